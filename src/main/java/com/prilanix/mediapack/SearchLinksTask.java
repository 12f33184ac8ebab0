package com.prilanix.mediapack;

import android.os.AsyncTask;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.concurrent.ExecutionException;

/**
 * Loads a search result's download links off the UI thread, then shows them in the activity's
 * list. It runs on the thread pool, since loadDownloadLinks waits for a task of the serial executor.
 */
class SearchLinksTask extends AsyncTask<String, Void, Void> {
    final SearchListDLActivity activity;

    private final ListView listView;

    SearchLinksTask(SearchListDLActivity activity, ListView listView) {
        this.activity = activity;
        this.listView = listView;
    }

    @Override
    protected Void doInBackground(String... articleIds) {
        // On failure the trace is printed and the list shows whatever was collected.
        try {
            activity.loadDownloadLinks(articleIds[0]);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e2) {
            e2.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        listView.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_list_item_1, activity.fileNames));
        listView.setOnItemClickListener(new ResultItemClickListener(activity));
    }
}
