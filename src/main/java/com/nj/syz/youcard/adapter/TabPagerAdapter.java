/*
 * Supplies pages to a tabbed pager, taking the page count and titles from the titles array and
 * each page's fragment from FragmentFactory, chosen by tabType.
 */
package com.nj.syz.youcard.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.nj.syz.youcard.factory.FragmentFactory;

public class TabPagerAdapter extends FragmentPagerAdapter {
    private String[] titles;
    private int tabType;

    public TabPagerAdapter(FragmentManager fm, String[] titles, int tabType) {
        super(fm);
        this.titles = titles;
        this.tabType = tabType;
    }


    @Override
    public Fragment getItem(int position) {
        // tabType 0 asks createAllyFragment and tabType 1 asks createCardMerchantFragment for the
        // page at this position; any other value returns null.
        return tabType == 0 ? FragmentFactory.createAllyFragment(position)
                : tabType == 1 ? FragmentFactory.createCardMerchantFragment(position)
                : null;
    }

    @Override
    public int getCount() {
        // The number of pages is the number of titles, so getItem and getPageTitle are only asked
        // for indexes inside the array.
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
