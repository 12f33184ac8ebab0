/*
 * Supplies the indicator colour for a tab position; SlidingTabLayout hands it to its strip through
 * setCustomTabColorizer.
 */
package com.prilanix.mediapack;

public interface TabColorizer {
    int getIndicatorColor(int position);
}
