/*
 * Keeps the owning MusicFragment and is registered by it as the music grid's item-click listener;
 * its click handler takes no action.
 */
package com.prilanix.mediapack;

import android.view.View;
import android.widget.AdapterView;

class GridItemClickListener implements AdapterView.OnItemClickListener {
            final MusicFragment fragment;

			GridItemClickListener(MusicFragment musicFragment) {
				fragment = musicFragment;
			}

			@Override
            public void onItemClick(AdapterView<?> parent, final View view, int position,
                                    long id) {
            }
        }
