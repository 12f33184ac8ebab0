package com.prilanix.mediapack;

import android.support.v4.app.Fragment;

/**
 * Page order is fixed by the switch in getItem(int) and by titles; both must list the same four pages at
 * indices 0 to 3.
 */
public class MediaPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    /**
     * Must equal titles.length and the number of cases in getItem(int), or pages come back null or
     * titles overflow.
     */
    final int pageCount = 4; //تعداد دسته بندی های ما
    private String[] titles;

    public MediaPagerAdapter(android.support.v4.app.FragmentManager fm) {
        super(fm);
        this.titles = new String[]{"موزیک", "فیلم", "درحال پخش", "جستجو"};
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment = null;
        switch (i) {
            case 0:
                fragment = new MusicFragment();
                fragment.setRetainInstance(true);// to retain data
                break;
            case 1:
                fragment = new MoviesFragment();
                fragment.setRetainInstance(true);// to retain data
                break;
            case 2:
                fragment = new PlayerFragment();
                fragment.setRetainInstance(true);// to retain data
                break;
            case 3:
                fragment = new SearchFragment();
                fragment.setRetainInstance(true);// to retain data
                break;
        }
        return fragment;
    }

    //count of views
    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public CharSequence getPageTitle(int i) {
        // Throws ArrayIndexOutOfBoundsException for an index outside 0 to 3.
        return titles[i];
    }
}
