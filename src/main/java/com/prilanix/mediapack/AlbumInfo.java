/*
 * Loads album details when constructed: it fetches the page at baseUrl and fills album, artist and
 * cover from the first suitable cover image on it. The constructor passes the page text to
 * fetchAlbumInfo. That method splits the text at image tags whose src begins with "includes",
 * keeps paths starting with "/ti", and stops at the first one whose jpg is not yet in the album
 * image cache under external storage. That image's dash-separated id gives album and artist, and
 * downloadBitmap loads the cover over HTTP. dataLoaded is true only when such an image was found;
 * an IOException from the fetch leaves every field at its default.
 */
package com.prilanix.mediapack;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AlbumInfo {

    public String baseUrl = "http://www.myfaza2music.com";
    public String artist = "Unknown";
    public String album = "Unknown";
    public Bitmap cover = null;
    public boolean dataLoaded = false;

    public AlbumInfo() {
        try {
            String html = HtmlFetchTask.fetch(this.baseUrl);
            this.dataLoaded = fetchAlbumInfo(html);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Throws IllegalStateException, with a hint about the write permission, when the directory is
     * absent and mkdirs cannot create it; an existing directory is left untouched.
     */
    public static void ensureDirectory(File path) {
        if (!path.exists() && !path.mkdirs()) {
            StringBuilder errorMsg = new StringBuilder();

            errorMsg.append("Check if you've added permissions in AndroidManifest.xml: \n");
            errorMsg.append("<uses-permission android:name=\"android.permission.WRITE_EXTERNAL_STORAGE\"/> \n");
            throw new IllegalStateException(errorMsg.toString());
        }
    }

    /**
     * Returns the last path segment cut where its lower-cased form first matches the regex ".jpg",
     * keeping the original case; for example "/tiles/Abc-Def.JPG" gives "Abc-Def", and a name with
     * no match comes back whole.
     */
    public static String extractImageId(String src) {
        String[] pathParts = src.split("/");
        String filename = pathParts[pathParts.length - 1];

        String[] nameParts = filename.toLowerCase().split(".jpg");
        // The name is lower-cased only for the split, so this length indexes the same characters
        // in the original file name.
        int nameLength = nameParts[0].length();
        return filename.substring(0, nameLength);
    }

    public static void createAlbumCacheDirs(String appPackageName) {

        File root = Environment.getExternalStorageDirectory();
        Log.e(null, Environment.getExternalStorageDirectory().toString());
        // Each call to ensureDirectory can throw, so a failure on albumimg means albuminfo is
        // never attempted.
        ensureDirectory(new File(root, "/Android/data/" + appPackageName + "/cache/albumimg/"));
        ensureDirectory(new File(root, "/Android/data/" + appPackageName + "/cache/albuminfo/"));
    }

    public static Bitmap downloadBitmap(String url) {

        Bitmap bmp = null;

        try {
            URL imageUrl = new URL(url);
            HttpURLConnection urlCon = (HttpURLConnection) imageUrl.openConnection();
            urlCon.setDoInput(true);
            urlCon.connect();
            // getContentLength is -1 when the server sends no length, so such responses, like
            // empty ones, return null without being read.
            if (urlCon.getContentLength() > 0) {
                InputStream is = urlCon.getInputStream();
                BufferedInputStream bis = new BufferedInputStream(is);
                // decodeStream returns null when the bytes are not a decodable image, so callers
                // must expect a null cover even without an exception.
                bmp = BitmapFactory.decodeStream(bis);
                Log.e("BITmAP", "bistmat OK");
                bis.close();
                is.close();
            }

            urlCon.disconnect();
        } catch (IOException e) {
            e.printStackTrace();

            Log.e("Hub", "Error getting the image from server : " + e.getMessage().toString());
        }


        return bmp;
    }


    public boolean fetchAlbumInfo(String htmlSrc){
        if (htmlSrc != null) {
            // After splitting, each fragment except the first begins with the image path that
            // followed "includes" in a src attribute.
            String[] fragments = htmlSrc.split("<img src=\"includes");

            createAlbumCacheDirs("com.prilanix.mediapack");

            for (String fragment : fragments) {
                // Keeps only the path up to the closing quote of the src attribute.
                String imgPath = fragment.split("\">")[0];
                if (imgPath.startsWith("/ti")) {
                    String imgId = extractImageId(imgPath);
                    // For id "Album-Artist" idParts is ["Album","Artist"]; an id with no dash sets
                    // only album, and "-Artist" leaves album as "Unknown".
                    String idParts[] = imgId.split("-");

                    String imgFile = imgId + ".jpg";
                    File root = Environment.getExternalStorageDirectory();

                    // only the first cover that is not cached yet is loaded
                    File coverFile = new File(root, "/Android/data/" + "com.prilanix.mediapack" + "/cache/albumimg/" + imgFile);
                    if (!coverFile.exists()) {
                        if (idParts[0].length() > 0) {
                            this.album = idParts[0];
                        }
                        if (idParts.length > 1) {
                            this.artist = idParts[1];
                        }
                        // imgPath begins with "/", so this rebuilds the "/includes/..." path that
                        // the split removed.
                        String imageUrl = this.baseUrl + "/includes" + imgPath;
                        this.cover = downloadBitmap(imageUrl);
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
