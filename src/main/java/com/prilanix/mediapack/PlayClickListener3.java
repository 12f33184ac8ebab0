/*
 * Play button handler for song rows that asks MusicFragment, through a static method, to show its
 * player bar for the row's position.
 */
package com.prilanix.mediapack;

import android.view.View;

class PlayClickListener3 implements View.OnClickListener {
    final DownloadItemAdapter adapter;

    private final int position;

    PlayClickListener3(DownloadItemAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        MusicFragment.showPlayerBar(position);
    }
}
