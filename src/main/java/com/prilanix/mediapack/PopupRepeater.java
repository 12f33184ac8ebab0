/*
 * Runnable that shows an ad popup centred on the activity's pager each time it runs and schedules
 * the activity's progress updater after a delay that grows by 3000 ms per run.
 */
package com.prilanix.mediapack;

import android.view.Gravity;
import android.widget.PopupWindow;

class PopupRepeater implements Runnable {
    final MainActivity activity;
    PopupRepeater(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run () {
        try {
            // The delay accumulates, so if it starts at 0 the first run waits 3000 ms, the second
            // 6000 ms and so on.
            activity.delay += 3000;
            PopupWindow popupAd = activity.createAdPopup();
            popupAd.showAtLocation(activity.pager, Gravity.CENTER, 0, 0);
        } finally {
            // In finally, so the next callback is posted even if building or showing the popup
            // throws.
            activity.handler.postDelayed(activity.progressUpdater, activity.delay);
        }
    }
}
