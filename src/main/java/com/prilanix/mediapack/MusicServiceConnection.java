/*
 * Bridges the player service binding to MainActivity by publishing the bound service in a static
 * field and keeping the activity's isBound flag in step with the connection.
 */
package com.prilanix.mediapack;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class MusicServiceConnection implements ServiceConnection {
    final MainActivity activity;

    MusicServiceConnection(MainActivity activity) {
        this.activity = activity;
    }

    //connect to the service
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast holds only if the bound service returns a PlayerBinder from onBind.
        PlayerBinder binder = (PlayerBinder) service;
        //get service
        MainActivity.playerService = binder.getService();
        // Set after playerService is assigned, so code that checks isBound finds the service
        // ready.
        activity.isBound = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Android calls this when the service is lost unexpectedly, not on unbindService; the
        // static playerService is left as it was.
        activity.isBound = false;
    }
}
