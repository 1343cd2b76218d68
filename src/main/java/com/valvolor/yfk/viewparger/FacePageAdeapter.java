/*
 * A PagerAdapter over a fixed list of views held by the adapter. instantiateItem adds the page's
 * view to the container and registers it with the JazzyViewPager at its position, and the view
 * itself serves as the page key, so isViewFromObject compares by identity.
 */
package com.valvolor.yfk.viewparger;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages a fixed list of views and registers each page with its JazzyViewPager.
 */
public class FacePageAdeapter extends PagerAdapter {

    private final JazzyViewPager viewPager;
    private List<View> views = new ArrayList<View>();

    public FacePageAdeapter(JazzyViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void setData(List<View> views) {
        // The list is copied, so later changes to the caller's list do not change the count behind
        // the pager's back; a null list throws here.
        this.views = new ArrayList<View>(views);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        // Registering lets the pager find this view when it scales pages during a scroll.
        viewPager.setObjectForPosition(view, position);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // This only detaches the view: it stays in the list and in the pager's map, and is added
        // back when the page is instantiated again.
        container.removeView((View) object);
    }
}
