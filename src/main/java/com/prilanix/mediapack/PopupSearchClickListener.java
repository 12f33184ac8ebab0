/*
 * Popup menu search item: it shows a short toast, scrolls the pager to the search page and closes
 * the popup.
 */
package com.prilanix.mediapack;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

class PopupSearchClickListener implements View.OnClickListener {
    final MainActivity activity;

    private final PopupWindow popupWindow;

    PopupSearchClickListener(MainActivity activity, PopupWindow popupWindow) {
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View view) {
        Toast.makeText(activity.getApplicationContext(), "Let's Searcing..", Toast.LENGTH_SHORT).show();
        // Index 3 is the SearchFragment page in MediaPagerAdapter; true animates the scroll.
        activity.pager.setCurrentItem(3, true);
        popupWindow.dismiss();
    }
}
