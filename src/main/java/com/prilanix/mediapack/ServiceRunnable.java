/*
 * Runnable that calls updateProgress on the given PlayerService each time it runs.
 */
package com.prilanix.mediapack;

class ServiceRunnable implements Runnable {
    final PlayerService service;

    ServiceRunnable(PlayerService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.updateProgress();
    }
}
