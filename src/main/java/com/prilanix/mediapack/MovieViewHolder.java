/*
 * Holds the child views of one movie row so MovieListAdapter can keep them on the row as its tag.
 */
package com.prilanix.mediapack;

import android.widget.ImageView;
import android.widget.TextView;

class MovieViewHolder {
    TextView titleText;
    TextView genreText;
    TextView imdbText;
    TextView qualityText;
    TextView sizeText;
    TextView timeText;
    TextView starsText;
    TextView summaryButton;


    ImageView coverImage;

}
