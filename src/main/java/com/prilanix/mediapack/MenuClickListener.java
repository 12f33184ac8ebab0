/*
 * Shows the activity's freshly built menu popup as a drop-down under the tapped view, offset 40
 * pixels left and 18 pixels down.
 */
package com.prilanix.mediapack;

import android.view.View;

class MenuClickListener implements View.OnClickListener {
    final MainActivity activity;

    MenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.createMenuPopup().showAsDropDown(v, -40, 18);
    }
}
