/*
 * Item click handler for the download list screen that shows a long toast (Persian for
 * "downloading song...") whichever row is tapped; the position is not used.
 */
package com.prilanix.mediapack;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class DownloadItemClickListener implements AdapterView.OnItemClickListener {
    final DownloadListActivity activity;

    DownloadItemClickListener(DownloadListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Toast.makeText(activity, "درحال دانلود آهنگ...", Toast.LENGTH_LONG).show();
    }
}
