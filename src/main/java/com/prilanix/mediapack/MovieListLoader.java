/*
 * Fetches the download-film category page in the background, turns each post into a MovieInfo and
 * hands the list to the movie grid on the UI thread. loadMovieList cuts the HTML at each post
 * heading link and passes every piece that starts with www to parseMovie, which fills the fields
 * it finds and caches the poster under the movieimg folder of external storage. The results
 * collect in loadedMovies; onPostExecute then calls showPage, which replaces MainActivity.movies
 * with them and rebinds the grid through MoviesFragment.
 */
package com.prilanix.mediapack;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class MovieListLoader extends AsyncTask{

    private Context context;
    private Activity activity;
    public String pageHtml;
    public String baseUrl="http://www.film2movie.biz/category/download-film";
    public ArrayList titles=new ArrayList();
    public ArrayList flags=new ArrayList();
    public ArrayList<MovieInfo> loadedMovies=new ArrayList<MovieInfo>();
    public MovieListLoader(Activity activity, Context context) {
        this.activity = activity;
        this.context  = context;
    }

    /**
     * Get image name from an image url
     */
    public static String imageNameFromUrl(String url) {
        // The last path segment is the file name; the lower-cased copy only finds where .jpg
        // starts, and that length cuts the original so its case survives, e.g.
        // .../up/Big-Movie_2.JPG gives Big-Movie_2.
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
            // Unlike ArticleLoader.downloadBitmap, the body is read whatever content length the
            // server reports; any IOException yields null.
            URL newurl = new URL(Uri.parse(url).toString());
            HttpURLConnection connection = (HttpURLConnection) newurl.openConnection();
            connection.setDoInput(true);
            connection.connect();
            int length = connection.getContentLength();

            InputStream input = connection.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(input);
            bitmap = BitmapFactory.decodeStream(bis);
            bis.close();
            input.close();

            connection.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("Hub","Error getting the image from server : " + e.getMessage().toString());
        }
        return bitmap;
    }

    // Background tasks
    protected String runLoad(Activity... activities){
        loadMovieList();
        // activities must hold at least one element.
        activity=activities[0];
        return null;
    }

    /**
     * Load the movie list page and parse it to movie entries
     */

    public void loadMovieList() {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            pageHtml = HtmlFetchTask.fetchHtml(baseUrl);
            if (pageHtml != null) {

                String movies[]=pageHtml.split("<h2><a href=\"http://");
                MovieInfo movie;
                CacheDirectories.createCacheDirs("com.prilanix.mediapack");

                for(String m:movies){
                    if(m.startsWith("www")){
                        movie=parseMovie(m);
                        // Every post piece yields an entry, even when no marker matched and all
                        // fields keep MovieInfo's "-" defaults.
                        loadedMovies.add(movie);
                    }
                }
            }
    }

    protected void showPage(String html){
        if(pageHtml!=null){ //Loading is ok
            // The grid's list changes on the UI thread only; a new load replaces what an earlier one gave.
            MainActivity.movies.clear();
            MainActivity.movies.addAll(loadedMovies);
            // bindGridView runs after the list holds the new movies, so the grid reads the
            // complete result.
            MoviesFragment.bindGridView();
            // Clearing pageHtml makes a second showPage call on this instance do nothing.
            pageHtml=null;
        }
    }

    public MovieInfo parseMovie(String m){
        MovieInfo movie=new MovieInfo();

        // Each field is found the same way: split on the literal text before the value and, if it
        // occurs, keep the text up to the closing markup; a missing marker leaves the field at
        // "-".
        String[] parts=m.split("<strong><span style=\"color: #ffffff;\">");
        if(parts.length>1){
            movie.setName(parts[1].split("</span></strong>")[0]);
        }

        parts=m.split("ژانر : <span style=\"color: #fa5705;\">");
        if(parts.length>1){
            movie.setGenre(parts[1].split("</span>")[0]);
        }

        parts=m.split("<br /> کیفیت : ");
        if(parts.length>1){
            movie.setQuality(parts[1].split("<img class=\"alignnone\"")[0]);
        }

        parts=m.split("<br /> حجم : ");
        if(parts.length>1){
            movie.setSize(parts[1].split("<br />")[0]);
        }

        parts=m.split("<p>مدت زمان :");
        if(parts.length>1){
            movie.setDuration(parts[1].split("<br />")[0]);
        }

        parts=m.split("ستارگان : <span style=\"color: #fa5705;\">");
        if(parts.length>1){
            movie.setRating(parts[1].split("</span><br />")[0]);
        }

        parts=m.split("خلاصه داستان :</strong></div> <div style=\"background-color: #f3f3f3; width: 508px; text-align: right; margin-top: 1px;\">");
        if(parts.length>1){
            movie.setSynopsis(parts[1].split("</div>")[0]);
        }

        // Description gets the text between the first and second slash of the piece, which begins
        // with the post link's host, so this is that link's first path segment.
        parts=m.split("/");
        if(parts.length>1){
            parts[1].split("</div>");
            movie.setDescription(parts[1]);
        }

        //Finally, check if images present
        parts=m.split("border-width: 1.5px;\" src=\"");
        // A missing poster marker becomes a single empty part, which fails the http check below
        // and leaves image path and title at "-".
        parts=parts.length>1 ? parts[1].split("\"") : new String[]{""};

        if( parts[0].startsWith("http")){
            // Get title and image and put in files
            String imgName= imageNameFromUrl(parts[0]);

            // The image path is set before any download, so it is present even when the poster
            // could not be fetched.
            movie.setImagePath("/Android/data/com.prilanix.mediapack/cache/movieimg/" + imgName + ".jpg");
            // Underscores and hyphens become spaces and the name is upper-cased, e.g. Big-Movie_2
            // becomes BIG MOVIE 2.
            movie.setTitle(imgName.replace("_"," ").replace("-"," ").toUpperCase());

            String imgTitle=imgName+".jpg";
            Log.i("Title Movie Added", imgTitle);

            File rootPath = Environment.getExternalStorageDirectory();
            File  file = new File(rootPath, "/Android/data/com.prilanix.mediapack/cache/movieimg/" + imgTitle);
            if (!file.exists()) {
                parts[0] = parts[0].replace("&amp;", "&");
                parts[0] = parts[0].replace(" ", "%20");
                try {
                    Bitmap bm = downloadBitmap(parts[0]);
                    if (bm == null)
                        return movie; // no file, so a later load tries the cover again
                    Log.e("Movie IMAGE PATH", parts[0] + "OK");

                    FileOutputStream fOut = new FileOutputStream(file);

                    bm.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
                    fOut.flush();
                    fOut.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return movie;
    }


    @Override
    protected Object doInBackground(Object... params)
    {
        // The cast needs execute to be handed an Activity[] itself, as with ArticleLoader.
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
