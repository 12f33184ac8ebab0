/*
 * Click handler that deliberately does nothing, for views that should take taps without any
 * effect.
 */
package com.prilanix.mediapack;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final MainActivity activity;

    NoOpClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // intentionally does nothing
    }
}
