/*
 * Posted to the UI thread by DownloadLinksTask.refreshGrid; it redraws every visible cell of the
 * music grid through invalidateViews.
 */
package com.prilanix.mediapack;

import android.widget.GridView;

class InvalidateViewsRunnable implements Runnable {
			private final GridView gridView;

			InvalidateViewsRunnable(DownloadLinksTask downloadLinksTask, GridView gridView) {
				this.gridView=gridView;
			}

			@Override
			public void run() {
				gridView.invalidateViews();
				
			}
		}
