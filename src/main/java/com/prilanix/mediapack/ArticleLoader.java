/*
 * Loads one more page of the music site's article list in the background and appends what it finds
 * to the shared lists in MainActivity. doInBackground hands its Activity array to runLoad, which
 * takes the page number from MainActivity.albumPage and calls loadArticlePage; that fetches the
 * HTML, runs parseSongs, which downloads missing covers into external storage, then parseArticles.
 * Each cover adds one entry at the same position to MainActivity.coverPaths, titles and
 * linksLoaded, so those lists stay index-aligned as pages accumulate. On the UI thread showPage
 * then starts a DownloadLinksTask when the page loaded, or only hides the loading bar otherwise.
 */
package com.prilanix.mediapack;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class ArticleLoader extends AsyncTask{

    private Context context;
    Activity activity;
    private int pageNumber;
    public String pageHtml;
    private String baseUrl = "http://www.myfaza2music.com";
    public ArrayList songTitles = new ArrayList();
    public ArrayList songFlags = new ArrayList();

    public ArticleLoader(Activity activity, Context context,int pageNumber) {
        this.activity = activity;
        this.context  = context;
        this.pageNumber  = pageNumber;

    }

    /**
     * Ensures the given directory exists
     *
     * @throws IllegalStateException if cannot create target directory
     */
    public static void ensureDirectory(File target) {
        if (!target.exists()) {
            if (!target.mkdirs()) {
                throw new IllegalStateException(
                        "Check if you've added permissions in AndroidManifest.xml: \n" +
                                "<uses-permission android:name=\"android.permission.WRITE_EXTERNAL_STORAGE\"/> \n"
                );
            }
        }
    }

    /**
     * Creates the album image cache and album info cache dirs.
     */
    public static void createCacheDirs(String packageName) {
        final File SDCardRoot = Environment.getExternalStorageDirectory();
       Log.e(null, Environment.getExternalStorageDirectory().toString());
        // Both cache folders sit under the external storage root, so albumimg resolves to
        // <root>/Android/data/<packageName>/cache/albumimg.
        ensureDirectory(new File(SDCardRoot,"/Android/data/"+packageName+"/cache/albumimg/" ));
        ensureDirectory(new File(SDCardRoot,"/Android/data/"+packageName+"/cache/albuminfo/"));

    }

    /**
     * Get image name from an image url
     */
    public static String getImageName(String url) {
        // split takes a regular expression, so the dot in ".jpg" matches any character; the text
        // before the first match is cut on "/" and its last segment returned, e.g.
        // "/tim/a/cover.jpg" gives "cover".
        String[] tokens=url.split(".jpg")[0].split("/");
        int l=tokens.length;
        return tokens[l - 1];
    }

    /**
     * Utility function to fetch an image from given link
     * @param url image url
     * @return the one fetched bitmap or null if there were errors
     */
    public static Bitmap downloadBitmap(String url) {

        Bitmap bitmap = null;
        try {
            URL newurl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) newurl.openConnection();
            connection.setDoInput(true);
            connection.connect();
            int length = connection.getContentLength();
            // getContentLength returns -1 when the server sends no length, so such a response,
            // like an empty one, is never read and the method returns null.
            if(length>0){
                InputStream input = connection.getInputStream();
                BufferedInputStream bis = new BufferedInputStream(input);
                bitmap = BitmapFactory.decodeStream(bis);
                Log.e("BITmAP","bistmat OK");
                bis.close();
                input.close();
            }
            connection.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("Hub","Error getting the image from server : " + e.getMessage().toString());
        }
        return bitmap;
    }
    @Override
    protected void onPreExecute()
    {
    }
    // Background tasks
    protected String runLoad(Activity... activities){
        // The page number passed to the constructor is replaced by the page MainActivity currently
        // asks for.
        pageNumber=MainActivity.albumPage;
        loadArticlePage();

        // The caller must pass at least one Activity; showPage later uses it to start the next
        // task or reach the UI thread.
        activity=activities[0];
        return null;
    }

    /**
     * Load the article page with the current page number and parse it to album titles and paths
     */
    public void loadArticlePage(){
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            // Pages are addressed as /article-topic0-page<n>.html, so page 3 fetches
            // /article-topic0-page3.html; a null result skips both parsers.
            pageHtml= HtmlFetchTask.fetchHtml(baseUrl+"/article-topic0-page"+pageNumber+".html");
            if(pageHtml!=null){
                parseSongs(pageHtml);
                parseArticles(pageHtml);
            }
    }

    protected void showPage(String html){
        // The html argument is the null that runLoad returns, so success is judged by pageHtml
        // alone.
        if(pageHtml!=null){ //Loading is ok
            DownloadLinksTask t = new DownloadLinksTask(activity, this.context);
            // A task built on the line above is still PENDING, so execute runs on every successful
            // load.
            if (t.getStatus() != AsyncTask.Status.RUNNING) {
                t.execute(new Activity[]{activity});
            }
            MusicFragment.rootView.findViewById(R.id.Progres_loadingmore).setVisibility(View.INVISIBLE);
        }else{
            // Called from onPostExecute, which already runs on the UI thread, so the runnable
            // executes at once.
            activity.runOnUiThread(new ProgressHideRunnable(this));
        }
    }

    public void parseSongs(String html){
        File file;
        String songUrl;
        String songTitle,imgTitle;

        ArrayList photoPaths = new ArrayList();
        // Every piece after the first starts right after an <img src="includes marker; the text
        // before its first "> is the image path relative to /includes.
        String[] songs=html.split("<img src=\"includes");
        //Create the cache directory
        createCacheDirs("com.prilanix.mediapack");
        //parse the HTML
        for(String s:songs){
            songUrl = s.split("\">")[0];
            if(songUrl.length()>0){

                if(songUrl.startsWith("/ti")) {
                    Log.e("FULL URL", baseUrl + "/includes" + songUrl);

                    imgTitle=getImageName(songUrl);
                    photoPaths.add("/Android/data/com.prilanix.mediapack/cache/albumimg/" + imgTitle + ".jpg");
                    // Path, title and a false flag are added to the shared lists together, keeping
                    // them index-aligned even when the cover download below fails.
                    MainActivity.coverPaths.add("/Android/data/com.prilanix.mediapack/cache/albumimg/" + imgTitle + ".jpg");

                    songTitles.add(imgTitle);
                    MainActivity.titles.add(imgTitle);
                    songFlags.add(false);
                    MainActivity.linksLoaded.add(false);

                    //DOWNLOAD THE COVER AND STORE
                    songTitle=imgTitle+".jpg";
                    Log.i(null, songTitle);


                    // Find right path for downloads
                    File rootPath = Environment.getExternalStorageDirectory();
                    file = new File(rootPath,"/Android/data/com.prilanix.mediapack/cache/albumimg/" + songTitle);
                    // A cover already in the cache under its image name plus .jpg is not fetched
                    // again; before fetching, escaped ampersands are unescaped and spaces
                    // percent-encoded.
                    if(!file.exists()){
                        songUrl = songUrl.replace("&amp;", "&");
                        songUrl = songUrl.replace(" ","%20");
                        try {
                            Bitmap bm = downloadBitmap(baseUrl+"/includes" + songUrl);
                            if (bm == null)
                                continue; // no file, so a later load tries the cover again
                            FileOutputStream fOut = new FileOutputStream(file);

                            bm.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
                            fOut.flush();
                            fOut.close();
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

    }

    public void parseArticles(String html){
        ArrayList articleIds = new ArrayList();
        // Each post title link begins with href="artic, so the marker cuts the page into one piece
        // per post; pieces that start with le are the article links.
        String[] posts=html.split("<span class=\"post-title\"><a href=\"artic");
        String articleUrl;

        createCacheDirs("com.prilanix.mediapack");

        //parse the HTML
        for(String s:posts){
            if(s.startsWith("le")){
                // The text before .html" plus the restored artic prefix gives the id, e.g. a piece
                // le-42.html">... yields article-42.
                articleUrl = s.split(".html\"")[0];
                Log.e("FULL URL", "artic"+articleUrl);
                articleIds.add("artic"+articleUrl);
                MainActivity.articleIds.add("artic"+articleUrl);
            }
        }
    }

    @Override
    protected Object doInBackground(Object... params)
    {
        // The cast only holds when execute was handed an Activity[] itself, which Java then uses
        // as the varargs array; separate Activity arguments arrive as Object[] and fail it.
        return runLoad((Activity[]) params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        showPage((String) result);

    }
}
