/*
 * Pager listener that SlidingTabLayout.setViewPager installs. While a page scrolls it moves the
 * strip indicator and scrolls the bar in step. On a selection it marks only that tab selected, and
 * it snaps the bar when the last state received was idle. Each event is then passed on to
 * layout.pageChangeListener when one is set.
 */
package com.prilanix.mediapack;

import android.support.v4.view.ViewPager;
import android.view.View;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final SlidingTabLayout layout;

    private int scrollState;

    TabPageChangeListener(SlidingTabLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int tabStripChildCount = layout.tabStrip.getChildCount();
        // Positions outside the strip skip all work, including passing the event on.
        if (tabStripChildCount != 0 && position >= 0 && position < tabStripChildCount) {
            layout.tabStrip.setPosition(position, positionOffset);
            View selectedTitle = layout.tabStrip.getChildAt(position);
            // Scrolls by the part of the tab already swept: position 1, offset 0.5 and a 200px tab
            // give 100, so scrollToTab(1, 100).
            int extraOffset = selectedTitle != null ? (int)
                    (selectedTitle.getWidth() * positionOffset) : 0;

            layout.scrollToTab(position, extraOffset);
            if (layout.pageChangeListener != null) {
                layout.pageChangeListener.onPageScrolled(position, positionOffset,
                        positionOffsetPixels
                );
            }
        }
    }


    @Override
    public void onPageScrollStateChanged(int state) {
        // Kept so onPageSelected only snaps the strip when the last state received was idle.
        this.scrollState = state;
        if (layout.pageChangeListener != null) {
            layout.pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // During a drag or settle, onPageScrolled is already moving the strip, so only the idle
        // case snaps here.
        if (this.scrollState == ViewPager.SCROLL_STATE_IDLE) {
            layout.tabStrip.setPosition(position, 0.0f);
            layout.scrollToTab(position, 0);
        }

        // Exactly one tab, the selected one, ends with its selected flag set.
        for (int i = 0; i < layout.tabStrip.getChildCount(); i++) {
            layout.tabStrip.getChildAt(i).setSelected(position == i);
        }
        if (layout.pageChangeListener != null) {
            layout.pageChangeListener.onPageSelected(position);
        }
    }


}
