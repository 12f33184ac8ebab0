/*
 * Runnable that calls the activity's runProgressUpdater each time it runs on a handler.
 */
package com.prilanix.mediapack;

class RefreshRunnable implements Runnable {
    final MainActivity activity;

    RefreshRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runProgressUpdater();
    }
}
