/*
 * Switches the splash screen to its connection-failure state, using the views SplashLoader stored
 * in its static fields; those must be assigned before this runs.
 */
package com.prilanix.mediapack;

import android.view.View;

class SplashErrorRunnable implements Runnable{
    final SplashLoader loader;

    SplashErrorRunnable(SplashLoader loader)
    {
        this.loader = loader;

    }

    @Override
    public void run()
    {
        SplashLoader.wifiImage.setVisibility(View.VISIBLE);
        SplashLoader.titleView.setText("اتصال برقرار نشد");
        SplashLoader.retryButton.setText("Retry...");
        SplashLoader.retryButton.setVisibility(1);
        SplashLoader.progressBar.setVisibility(View.INVISIBLE);


    }
}
