/*
 * Pages a fixed list of prebuilt views in a ViewPager. A page's view is added to the container
 * when the page is created, and the same view is removed when the page is destroyed.
 */
package com.nj.syz.youcard.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 继承于PagerAdapter的ViewPager适配器
 */

public class ViewPagerAdapter extends PagerAdapter {

    private List<View> views;

    /**
     * 构造方法 ，传入视图集。
     *
     * @param views 视图集合
     */
    public ViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return views != null ? views.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ((ViewPager) container).addView(views.get(position), 0);
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page object, so an identity comparison
        // matches a view to its page.
        return view == (View) object;
    }
}
