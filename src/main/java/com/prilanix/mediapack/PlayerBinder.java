/*
 * Binder that carries the PlayerService given at construction; getService returns it to a bound
 * client.
 */
package com.prilanix.mediapack;

import android.os.Binder;

public class PlayerBinder extends Binder {
    final PlayerService service;

    public PlayerBinder(PlayerService service) {
        this.service = service;
    }

    PlayerService getService() {
        return service;
    }
}
