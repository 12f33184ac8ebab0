/*
 * Click handler that closes the popup window it was built with, so any button wired to it
 * dismisses that one popup when tapped.
 */
package com.prilanix.mediapack;

import android.view.View;
import android.widget.PopupWindow;

class DismissPopupClickListener implements View.OnClickListener {
    final MainActivity activity;
    private final PopupWindow popupWindow;

    DismissPopupClickListener(MainActivity activity, PopupWindow popupWindow) {
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
    }
}
