/*
 * Tab bar for a ViewPager. It is a horizontal scroll view holding a single TabIndicatorView strip,
 * with one child view per pager page. setViewPager clears the strip and installs a
 * TabPageChangeListener on the pager, which moves the indicator, scrolls the bar and marks the
 * selected tab. It then builds the tabs, and TabClickListener turns tab clicks into page changes.
 * Because the pager's listener slot is taken, a client's own listener goes in pageChangeListener
 * and is called from there. Settings such as distributeEvenly only affect tabs built after they
 * are set.
 */
package com.prilanix.mediapack;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SlidingTabLayout extends HorizontalScrollView {
    /**
     * While zero, populateTabStrip builds default text tabs instead of inflating a layout.
     */
    private int tabLayoutResId;
    private int tabTextViewId;
    private boolean distributeEvenly;
    ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Optional content descriptions keyed by page position.
     */
    private SparseArray<String> tabContentDescriptions = new SparseArray();
    ViewPager viewPager;
    /**
     * 24dp in pixels; at density 2.0 this is 48px.
     */
    private int titleOffset;
    final TabIndicatorView tabStrip;


    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Lets the strip stretch to the full width when the tabs together are narrower than the
        // view.
        setFillViewport(true);
        this.titleOffset = (int) (24.0f * getResources().getDisplayMetrics().density);
        this.tabStrip = new TabIndicatorView(context);
        addView(this.tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setSelectedIndicatorColors(int... colors) {
        this.tabStrip.setColors(colors);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        this.tabStrip.setColorSource(tabColorizer);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * Passing null clears all tabs and leaves no pager attached; call the setters before this,
     * since tabs are built here.
     */
    public void setViewPager(ViewPager viewPager) {
        this.tabStrip.removeAllViews();
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
            populateTabStrip();
        }
    }

    /**
     * Builds a 12sp bold centred tab with the theme's selectable background for touch feedback,
     * upper-case text on API 14 and up, and 16dp padding on each side (48px at density 3.0).
     */
    protected TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        TypedValue outValue = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        textView.setBackgroundResource(outValue.resourceId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            textView.setAllCaps(true);
        }
        int padding = (int) (16.0f * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    private void populateTabStrip() {
        android.support.v4.view.PagerAdapter adapter = this.viewPager.getAdapter();
        OnClickListener tabClickListener = new TabClickListener(this);
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = null;
            TextView tabTitleView = null;
            // A custom layout is used only when a resource id is set, and its title view is looked
            // up by tabTextViewId.
            if (this.tabLayoutResId != 0) {
                tabView = LayoutInflater.from(getContext()).inflate(
                        this.tabLayoutResId, this.tabStrip, false
                );
                tabTitleView = (TextView) tabView.findViewById(tabTextViewId);
            }
            if (tabView == null) {
                tabView = createDefaultTabView(getContext());
            }
            // A default tab is itself a TextView, so it serves as its own title.
            if (tabTitleView == null && TextView.class.isInstance(tabView)) {
                tabTitleView = (TextView) tabView;
            }
            if (distributeEvenly) {
                // Width 0 with weight 1 makes every tab take an equal share of the strip; the cast
                // needs LinearLayout params, which default tabs have.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                lp.width = 0;
                lp.weight = 1.0f;
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                tabTitleView.setTextAppearance(MainActivity.activity,
                        android.R.style.TextAppearance_Small);
            }
            tabTitleView.setText(adapter.getPageTitle(i));
            // The selector colour list changes the text colour when a tab's selected flag is set.
            tabTitleView.setTextColor(getResources().getColorStateList(R.color.selector));
            // The font is loaded from assets once for each tab.
            Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/byekan.ttf");
            tabTitleView.setTypeface(font, Typeface.BOLD);
            tabView.setOnClickListener(tabClickListener);
            String desc = this.tabContentDescriptions.get(i, null);
            if (desc != null) {
                tabView.setContentDescription(desc);
            }
            this.tabStrip.addView(tabView);
            // Marks the pager's current page so its tab starts in the selected colour.
            if (i == this.viewPager.getCurrentItem()) {
                tabView.setSelected(true);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.viewPager != null) {
            // Brings the current page's tab into view when the bar is attached to a window.
            scrollToTab(this.viewPager.getCurrentItem(), 0);
        }
    }

    /**
     * Ignores an empty strip or an out-of-range index. The target is the tab's left edge plus
     * positionOffset, less titleOffset, so part of the previous tab stays visible; only tab 0 at
     * rest sits flush left. Example: tab 2 at left 300px, offset 0 and titleOffset 48 give
     * scrollTo(252).
     */
    final void scrollToTab(int tabIndex, int positionOffset) {
        int tabStripChildCount = this.tabStrip.getChildCount();
        if (tabStripChildCount != 0 && tabIndex >= 0 && tabIndex < tabStripChildCount) {
            View selectedChild = this.tabStrip.getChildAt(tabIndex);
            if (selectedChild != null) {
                int targetScrollX = selectedChild.getLeft() + positionOffset;
                if (tabIndex > 0 || positionOffset > 0) {
                    targetScrollX -= this.titleOffset;
                }
                scrollTo(targetScrollX, 0);
            }
        }
    }
}
