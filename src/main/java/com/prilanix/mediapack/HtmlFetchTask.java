package com.prilanix.mediapack;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads a web page as UTF-8 text. As a task, execute(urls).get() gives fetchHtml of the first url.
 */
public class HtmlFetchTask extends AsyncTask<String, Void, String> {

    /**
     * The page's text; any failure to read it, an error status included, is an IOException.
     */
    public static String fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line).append('\n');
            }
            reader.close();
            return builder.toString();
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Like fetch, but null when the page can't be read.
     */
    public static String fetchHtml(String url) {
        try {
            return fetch(url);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected String doInBackground(String... urls) {
        return fetchHtml(urls[0]);
    }
}
