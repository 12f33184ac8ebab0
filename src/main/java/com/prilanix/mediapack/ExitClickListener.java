/*
 * Shuts the app down from the menu popup: it closes the popup, stops the progress updater, stops
 * and unbinds the player service, stops the player and then finishes the activity.
 */
package com.prilanix.mediapack;

import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;

class ExitClickListener implements View.OnClickListener {
    final MainActivity activity;

    private final PopupWindow popupWindow;

    ExitClickListener(MainActivity activity, PopupWindow popupWindow) {
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {


        popupWindow.dismiss();
        activity.stopProgressUpdater();
        activity.stopService(activity.playerIntent);
        // Uses the same connection object that bound the service; unbindService throws
        // IllegalArgumentException if that connection is not registered.
        activity.unbindService(activity.serviceConnection);
        MainActivity.stopPlayer();
        activity.finish();
        Log.i("MainAct", "click EXIT");


    }
}
