/*
 * Sends a search phrase to the music site in the background and shows the matching posts in the
 * search tab. doInBackground passes the phrase to runSearch and loadSearch, which store the POST
 * response body in resultHtml. On the UI thread showSearchResult parses that body into
 * SearchFragment's result names and article ids, then either refreshes the results or shows the
 * not-found state.
 */
package com.prilanix.mediapack;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class SearchTask extends AsyncTask{
    private Context context;
    private Activity activity;

    public String resultHtml;

    public SearchTask(Activity activity, Context context) {
        this.activity = activity;
        this.context  = context;
    }

    // Background tasks
    protected String runSearch(String... phrases){
        // Only the first phrase is searched, and at least one must be given.
        loadSearch(phrases[0]);
        return null;
    }

    /**
     * Do search
     */
    public void loadSearch(String phrase){
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        resultHtml=fetchSearchHtml(phrase);

    }
    protected void showSearchResult(String html){
        // the lists behind the result list change on the UI thread only
        if(resultHtml!=null){
            // A failed request arrives as an empty string, which parses to no posts, so
            // parseSearchResults sets resultHtml to null and the not-found branch below runs just
            // as it does for a null body.
            parseSearchResults(resultHtml);
        }
        if(resultHtml!=null){
            SearchFragment.updateResults();
            resultHtml=null;
        }else{
            SearchFragment.showNotFound();
        }
    }

    public String fetchSearchHtml(String phrase){
        // A missing response entity gives null, a failed request an empty string
        String html="";
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost request = new HttpPost("http://www.myfaza2music.com/search.html");
        try {

            List<NameValuePair> pairs = new ArrayList<NameValuePair>(1);
            // The phrase goes out as the form field query, URL-encoded in the request body.
            pairs.add(new BasicNameValuePair("query", phrase));
            request.setEntity(new UrlEncodedFormEntity(pairs));

            HttpResponse response=httpclient.execute(request);
            HttpEntity entity =response.getEntity();

            if (entity != null) {
                InputStream is = entity.getContent();
                String line;

                // The body is decoded as ISO-8859-1 and its line breaks become single spaces.
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
                StringBuilder sb = new StringBuilder();
                while ((line = reader.readLine()) != null)
                    sb.append(line + " ");
                return sb.toString();
            }
            html=null;
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        } finally {
            // The connection manager is shut down on every path, including the early return with
            // the body.
            httpclient.getConnectionManager().shutdown();
        }
        return html;
    }



    public void parseSearchResults(String html){

        String songTitle;
        // Both lists are cleared first, so a new search replaces the previous results and names
        // and ids stay index-aligned.
        SearchFragment.resultNames.clear();
        SearchFragment.articleIds.clear();

        String[] songs=html.split("file=article&amp;sid");
        boolean foundPosts=false;
        for(String s:songs){
            if(s.startsWith("=")){
                foundPosts=true;
                // The title is the text between "><b> and the closing </b></a></font><br> of the
                // result link.
                songTitle=s.split("\"><b>")[1].split("</b></a></font><br>")[0];
                SearchFragment.resultNames.add(songTitle);
                Log.i("SearchResultTitle", songTitle);

                // The id is the five characters after the =, e.g. =12345&amp;... gives 12345.
                songTitle=s.substring(1,6);
                SearchFragment.articleIds.add(songTitle);
                Log.i("SearchResultInfolink", songTitle);
            }
        }

        if(!foundPosts){
            resultHtml=null;
        }
        Log.i("Search","Finished");
    }

    @Override
    protected Object doInBackground(Object... params)
    {
        return runSearch((String[]) params);
    }

    @Override
    protected void onPreExecute()
    {
    }

    @Override
    protected void onPostExecute(Object result)
    {
        showSearchResult((String) result);

    }
}
