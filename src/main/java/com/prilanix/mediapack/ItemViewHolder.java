/*
 * Holds the child views of one song row so DownloadItemAdapter can keep them on the row as its
 * tag.
 */
package com.prilanix.mediapack;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class ItemViewHolder {
    ProgressBar progressBar;
    TextView titleText;
    ImageView downloadButton;
    ImageView playButton;
    ImageView coverImage;
    ImageView albumIcon;
    View infoLayout;

}
