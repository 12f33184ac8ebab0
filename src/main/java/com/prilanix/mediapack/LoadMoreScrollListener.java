/*
 * Endless-scroll hook for the music grid. When EndlessScrollListener asks for more items, it shows
 * a Persian toast and the loading spinner. It then advances the shared page counter and starts an
 * ArticleLoader for the new page.
 */
package com.prilanix.mediapack;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

class LoadMoreScrollListener extends EndlessScrollListener {
    	final MusicFragment fragment;

				LoadMoreScrollListener(MusicFragment musicFragment) {
					fragment = musicFragment;
				}

				@Override
				public boolean onLoadMore(int page, int totalItemsCount) {
					Toast.makeText(fragment.getActivity(),
							"درحال دریافت اطلاعات...", Toast.LENGTH_LONG)
							.show();
					ProgressBar bar=(ProgressBar)MusicFragment.rootView.findViewById(R.id.Progres_loadingmore);
					bar.setVisibility(View.VISIBLE);
					// The counter goes up before the loader starts, so the loader gets the next
					// page: after page 1 it asks for page 2.
					MainActivity.albumPage++;
					new ArticleLoader(fragment.getActivity(),MusicFragment.appContext,MainActivity.albumPage).execute(new Activity[]{MainActivity.activity});
					return true;	
				}}
