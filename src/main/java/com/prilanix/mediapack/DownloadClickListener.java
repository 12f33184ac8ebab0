/*
 * Opens the download list screen for one song row, sending the row position captured at bind time
 * as the integer extra "cItem".
 */
package com.prilanix.mediapack;

import android.content.Intent;
import android.util.Log;
import android.view.View;

class DownloadClickListener implements View.OnClickListener {
    final DownloadItemAdapter adapter;

    private final int position;

    DownloadClickListener(DownloadItemAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Log.i("CustomList imgDL",view.getContext().toString());
        Intent downloadListIntent = new Intent(view.getContext(), DownloadListActivity.class);
        // The receiving activity reads "cItem" as a list index, so the position must match the row
        // the adapter bound.
        downloadListIntent.putExtra("cItem",position);
        view.getContext().startActivity(downloadListIntent);
    }
}
