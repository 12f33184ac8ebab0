/*
 * Search button handler that shows a short toast and smoothly scrolls the pager to index 3, the
 * SearchFragment page.
 */
package com.prilanix.mediapack;

import android.view.View;
import android.widget.Toast;

class SearchClickListener2 implements View.OnClickListener {
    final MainActivity activity;

    SearchClickListener2(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(activity.getApplicationContext(), "Let's Searcing..", Toast.LENGTH_SHORT).show();
        activity.pager.setCurrentItem(3, true);
    }
}
