/*
 * Handles a tap on a movie row's cover image by writing the tapped view's context to the Android
 * log under the "CustomList imgDL" tag.
 */
package com.prilanix.mediapack;

import android.util.Log;
import android.view.View;

class CoverClickListener implements View.OnClickListener {
    final MovieListAdapter adapter;

    CoverClickListener(MovieListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        Log.i("CustomList imgDL",view.getContext().toString());
    }

}
