package com.prilanix.mediapack;

/**
 * Runnable wrapper that calls updateProgress on its PlayerService.
 */
class ServiceRunnable implements Runnable {
    final PlayerService activity;

    ServiceRunnable(PlayerService activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateProgress();
    }
}
