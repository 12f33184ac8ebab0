/*
 * Opens the download list screen for a row's album icon, passing the row position as the "cItem"
 * extra from the tapped view's context.
 */
package com.prilanix.mediapack;

import android.content.Intent;
import android.view.View;

class OpenDownloadListListener implements View.OnClickListener {
    final DownloadItemAdapter adapter;

    private final int position;

    OpenDownloadListListener(DownloadItemAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent downloadListIntent = new Intent(view.getContext(), DownloadListActivity.class);
        downloadListIntent.putExtra("cItem", position);
        view.getContext().startActivity(downloadListIntent);
    }
}
