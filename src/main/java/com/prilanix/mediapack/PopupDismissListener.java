/*
 * On click, shows the popup returned by activity.createAdPopup centred over activity.pager, then
 * dismisses the popup this listener was created with.
 */
package com.prilanix.mediapack;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements View.OnClickListener {
    final MainActivity activity;
    private final PopupWindow popupWindow;

    PopupDismissListener(MainActivity activity, PopupWindow popupWindow) {
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View view) {
        // The new popup is shown before the old one is dismissed.
        activity.createAdPopup().showAtLocation(activity.pager, Gravity.CENTER, 0, 0);
        popupWindow.dismiss();
    }
}
