/*
 * Performs the first load of the music site's home page while the splash screen shows, then opens
 * MainActivity. In the background loadPageData fetches the page, runs parseSongs, parseArticles
 * and parseBanners, and points MainActivity's coverPaths, articleIds, titles, linksLoaded and
 * adPaths at the lists they produced, replacing earlier lists rather than appending. Covers and
 * banners missing from the albumimg cache on external storage are downloaded during parsing. On
 * the UI thread showPage starts MainActivity when the page loaded; otherwise it looks up the
 * splash views into the static fields and runs SplashErrorRunnable to show the retry state.
 */
package com.prilanix.mediapack;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class SplashLoader extends AsyncTask{

    private Context context;
    private Activity activity;
    public String pageHtml;
    public String baseUrl = "http://www.myfaza2music.com";
    public ArrayList songTitles = new ArrayList();
    public ArrayList songFlags = new ArrayList();
    /**
     * These views are set only on a failed load, just before SplashErrorRunnable reads them.
     */
    static TextView titleView;
    static Button retryButton;
    static ImageView wifiImage;
    static ProgressBar progressBar;

    public SplashLoader(Activity activity, Context context) {
        this.activity = activity;
        this.context  = context;
    }

    /**
     * Get image name from an image url
     */
    public static String imageNameFromUrl(String url) {
        // Keeps the file name's own case and drops everything from the first .jpg match, e.g.
        // Cover_A.JPG gives Cover_A; split treats .jpg as a regular expression whose dot matches
        // any character.
        String[] parts=url.split("/");
        String fileName=parts[parts.length-1];
        String[] nameParts = fileName.toLowerCase().split(".jpg");
        String imageName=fileName.substring(0, nameParts[0].length());

        return imageName;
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
            // A response without a positive declared length is not read, so the method returns
            // null.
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

    // Background tasks
    protected String runLoad(Activity... activities){
        loadPageData();
        // activities must hold at least one element; showPage uses the stored Activity to start
        // MainActivity or find the splash views.
        activity=activities[0];
        return null;
    }

    /**
     * Load the base HTML page and parse it to album titles and paths
     */
    public void loadPageData() {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            // The home page itself is fetched; a null result leaves MainActivity's lists untouched
            // and sends showPage to the error branch.
            pageHtml = HtmlFetchTask.fetchHtml(baseUrl);
            if(pageHtml!=null){
                MainActivity.coverPaths=parseSongs(pageHtml);
                MainActivity.articleIds=parseArticles(pageHtml);
                // MainActivity receives this task's own list objects, not copies, so titles and
                // linksLoaded are the lists parseSongs filled, one entry per cover.
                MainActivity.titles= songTitles;
                MainActivity.linksLoaded=songFlags;
                MainActivity.adPaths = parseBanners(pageHtml);
            }
    }

    protected void showPage(String html){
        if(pageHtml!=null){ //Loading is ok
            Intent i = new Intent(activity, MainActivity.class);
            activity.startActivity(i);
            pageHtml=null;

        }else { //There was errors in the running task

            // The views are found here, before the runnable is created, because
            // SplashErrorRunnable reads them through the static fields.
            titleView = (TextView) activity.findViewById(R.id.appp);
            retryButton = (Button) activity.findViewById(R.id.retrybt);
            progressBar=(ProgressBar)activity.findViewById(R.id.Splash_ProgressBar);
            wifiImage=(ImageView)activity.findViewById(R.id.imagewifi);

            // onPostExecute already runs on the UI thread, so runOnUiThread executes the runnable
            // at once.
            activity.runOnUiThread(new SplashErrorRunnable(this));
        }
    }


    /**
     * All picture paths
     */
    //These arrays hold the paths of the JPGs and text names to load to the grid view

    public ArrayList parseSongs(String html){
        ArrayList photoPaths = new ArrayList();
        String[] songs=html.split("<img src=\"includes");
        String songUrl;
        String songTitle,imgTitle;
        File file;
        //Create the cache directory
        CacheDirectories.createCacheDirs("com.prilanix.mediapack");

        for(String s:songs){
            songUrl = s.split("\">")[0];
            // Only image paths starting with /ti count as covers; path, title and a false flag are
            // added for each before its download is tried, so the three lists stay index-aligned.
            if(songUrl.startsWith("/ti")) {
                //<editor-fold defaultstate="collapsed" desc="Download the cover">
                imgTitle= imageNameFromUrl(songUrl);

                photoPaths.add("/Android/data/com.prilanix.mediapack/cache/albumimg/" + imgTitle+".jpg");
                songTitles.add(imgTitle);
                songFlags.add(false);


                songTitle=imgTitle+".jpg";
                Log.i("Song Title Added", songTitle);
                //DOWNLOAD THE COVER AND STORE


                File rootPath = Environment.getExternalStorageDirectory();
                file = new File(rootPath, "/Android/data/com.prilanix.mediapack/cache/albumimg/" + songTitle);
                // A cover already cached under its image name plus .jpg is not fetched again;
                // before fetching, escaped ampersands are unescaped and spaces percent-encoded.
                if (!file.exists()) {
                    songUrl = songUrl.replace("&amp;", "&");
                    songUrl = songUrl.replace(" ", "%20");
                    try {
                        Bitmap bm = downloadBitmap(baseUrl+"/includes" + songUrl);
                        if (bm == null)
                            continue; // no file, so a later load tries the cover again
                        FileOutputStream fOut = new FileOutputStream(file);

                        bm.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
                        fOut.flush();
                        fOut.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                //</editor-fold>
            }
        }

        return  photoPaths;
    }

    /**
     * All article ids
     */
    public ArrayList parseArticles(String html){
        ArrayList articleIds = new ArrayList();
        String[] posts=html.split("<span class=\"post-title\"><a href=\"artic");
        String articleUrl;
        CacheDirectories.createCacheDirs("com.prilanix.mediapack");

        for(String s:posts){
            // Pieces after a post-title marker that start with le are article links; restoring the
            // cut artic prefix turns le-7.html"... into the id article-7.
            if(s.startsWith("le")){
                articleUrl = s.split(".html\"")[0];
                articleIds.add("artic" + articleUrl);
            }
        }

        return  articleIds;
    }


    /**
     * All Advertisements
     */
    public ArrayList parseBanners(String html){
        ArrayList banners = new ArrayList();
        String[] links=html.split("<a target=\"_blank\" href=\"");
        String bannerUrl,url,img;
        String[] linkParts;

        CacheDirectories.createCacheDirs("com.prilanix.mediapack");

        //Banner images are downloaded from /images/uploads/Image/Banners2/ of the base url

        File file;

        for(String s:links){
            // Only new-tab links whose target starts with http are considered.
            if(s.startsWith("http")) {
                linkParts = s.split("/Image/Banners/");
                if (linkParts.length < 2 || !linkParts[0].contains("><img") || !linkParts[1].contains("\""))
                    continue; // a new-tab link that shows no banner image
                // url is the text before "><img, which for a link written href="T"><img is T with
                // its closing quote; img is the file name after /Image/Banners/ up to the next
                // quote, and the stored entry joins the two.
                url = linkParts[0].substring(0 ,linkParts[0].indexOf("><img"));
                img = linkParts[1].substring(0, linkParts[1].indexOf("\""));
                bannerUrl = url+img;
                Log.e("FULL Banner", bannerUrl);

                banners.add(bannerUrl);
                //Download and store the banner if it is not cached yet

                File rootPath = Environment.getExternalStorageDirectory();
                File cacheDir = new File(rootPath, "/Android/data/com.prilanix.mediapack/cache/albumimg/");
                file = new File(rootPath, "/Android/data/com.prilanix.mediapack/cache/albumimg/" + img);
                // img comes from the page, so the canonical-path check keeps writes inside the
                // cache folder; a cached file of two bytes or less counts as missing and is
                // fetched again.
                if (isInsideDir(cacheDir, file) && (!file.exists()||file.length()<=2)) {
                    //<editor-fold defaultstate="collapsed" desc="Download banner image">

                    bannerUrl = url;
                    bannerUrl = bannerUrl.replace("&amp;", "&");
                    bannerUrl = bannerUrl.replace(" ", "%20");
                    try {
                        // The image is fetched by file name from the site's own Banners2 folder,
                        // not from the link target.
                        Bitmap bm = downloadBitmap(baseUrl + "/images/uploads/Image/Banners2/"+img);
                        FileOutputStream fOut = new FileOutputStream(file);

                        bm.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
                        fOut.flush();
                        fOut.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //</editor-fold>
                }
            }
        }

        return  banners;
    }


    /**
     * Checks that the given file lies below the given directory
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            // The trailing separator stops a sibling such as albumimg2 from passing as inside
            // albumimg; if either path cannot be resolved the file counts as outside.
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected Object doInBackground(Object... params)
    {
        // The cast needs execute to be handed an Activity[] itself; separate Activity arguments
        // arrive as Object[] and fail it.
        return runLoad((Activity[]) params);
    }

    @Override
    protected void onPreExecute()
    {
    }

    @Override
    protected void onPostExecute(Object result)
    {
        showPage((String) result);

    }
}
