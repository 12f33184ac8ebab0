/*
 * Click listener holding its MainActivity; onClick is empty, so clicks routed here do nothing.
 */
package com.prilanix.mediapack;

import android.view.View;

class MainClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    }


}
