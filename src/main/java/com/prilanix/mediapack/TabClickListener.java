/*
 * Moves the pager to the page whose tab was clicked. The match is by identity among the strip's
 * children, and a click on any other view is ignored.
 */
package com.prilanix.mediapack;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final SlidingTabLayout layout;

    TabClickListener(SlidingTabLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < layout.tabStrip.getChildCount(); i++) {
            if (v == layout.tabStrip.getChildAt(i)) {
                layout.viewPager.setCurrentItem(i);
                return;
            }
        }
    }
}
