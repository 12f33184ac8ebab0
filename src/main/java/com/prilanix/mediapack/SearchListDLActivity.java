/*
 * Lists the download links of one article. onCreate reads the "cItem" position, looks up the
 * article id in SearchFragment.articleIds, and passes it and the list view to a SearchLinksTask on
 * the thread pool. loadDownloadLinks fetches the article page and fills downloadUrls and
 * fileNames, two lists matched by index.
 */
package com.prilanix.mediapack;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class SearchListDLActivity extends android.support.v7.app.AppCompatActivity {

    public String baseUrl = "http://www.myfaza2music.com";

    /**
     * Entry i pairs with fileNames entry i.
     */
    public ArrayList<String> downloadUrls = new ArrayList();

    public ArrayList<String> fileNames = new ArrayList();

    /**
     * Blocks on get() until the fetch finishes. Entries are appended and never cleared, so a
     * second call adds duplicates. Example: after the split, a fragment "/x/song.mp3\">..."
     * becomes the link "/x/song.mp3", and the file name is "song.mp3".
     */
    public void loadDownloadLinks(String articleId) throws InterruptedException, ExecutionException {
        HtmlFetchTask fetchTask = new HtmlFetchTask();

        String htmlSrc = fetchTask.execute(this.baseUrl + "/" + "article" + articleId + ".html").get();
        if (htmlSrc != null) {
            // Turning single quotes into double quotes lets one split pattern match href
            // attributes written with either quote.
            String htmlSource = htmlSrc.replace("'", "\"");
            for (String fragment : htmlSource.split("href=\"http://www.dl.myfaza2music.com")) {
                String link = fragment.split(">")[0];
                // the last character is the closing quote of the href
                int endindex = link.length() - 1;
                // Fragments that do not continue with a path, such as the text before the first
                // match, are skipped.
                if (link.startsWith("/")) {
                    String downloadUrl = "http://www.dl.myfaza2music.com" + link.substring(0, endindex);

                    this.downloadUrls.add(downloadUrl);
                    String[] pathParts = downloadUrl.split("/");
                    String filename = pathParts[pathParts.length - 1];

                    this.fileNames.add(filename);


                }

            }


        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_list_dl);
        // Defaults to 0 when the extra is missing, so the first article id is used.
        int articleIdIndex = getIntent().getIntExtra("cItem", 0);
        ListView listView = (ListView) findViewById(R.id.listSearchDL);
        // The links load off the UI thread; the list shows them once they are in.
        new SearchLinksTask(this, listView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                (String) SearchFragment.articleIds.get(articleIdIndex));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_list_dl, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item is consumed with no action.
        if (item.getItemId() == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
