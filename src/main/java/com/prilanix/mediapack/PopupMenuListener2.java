/*
 * Click listener for one shown menu popup: it keeps the main activity and that popup, and a tap
 * starts ContactUsActivity over the activity before closing the popup.
 */
package com.prilanix.mediapack;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

/**
 * The menu's contact item: opens ContactUsActivity and dismisses the popup.
 */
class PopupMenuListener2 implements View.OnClickListener {
    final MainActivity activity;

    private final PopupWindow popupWindow;

    PopupMenuListener2(MainActivity activity, PopupWindow popupWindow) {
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, ContactUsActivity.class));
        popupWindow.dismiss();
    }
}
