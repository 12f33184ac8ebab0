package com.prilanix.mediapack;

import android.os.Binder;

/**
 * Returned to in-process clients so getService reaches the PlayerService.
 */
public class PlayerBinder extends Binder {
    final PlayerService activity;

    public PlayerBinder(PlayerService activity) {
        this.activity = activity;
    }

    PlayerService getService() {
        return activity;
    }
}
