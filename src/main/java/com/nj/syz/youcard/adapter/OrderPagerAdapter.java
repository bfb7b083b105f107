/*
 * Serves a fixed list of fragments as pager pages, pairing page i with fragments.get(i) and
 * titles.get(i).
 */
package com.nj.syz.youcard.adapter;

import java.util.List;

public class OrderPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    private List<android.support.v4.app.Fragment> fragments;
    private List<String> titles;

    public OrderPagerAdapter(android.support.v4.app.FragmentManager fm, List<android.support.v4.app.Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public android.support.v4.app.Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count follows titles, so fragments must hold at least as many entries as
        // titles.
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // For any position below titles.size() the modulo leaves it unchanged; with 4 titles,
        // position 2 gives titles.get(2).
        return titles.get(position % titles.size());
    }
}
