/*
 * Supplies one detail page per grammar entry to a JazzyViewPager. The list is kept by reference,
 * so the page count follows its current size.
 */
package com.valvolor.yfk.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.valvolor.yfk.entity.GrammarsEntity;
import com.valvolor.yfk.fragment.BaseFragment;
import com.valvolor.yfk.fragment.GrapDetailFragment;
import com.valvolor.yfk.viewparger.JazzyViewPager;

import java.util.List;

public class FragmentPagerAdapter extends FragmentStatePagerAdapter {

    private JazzyViewPager viewPager;
    private List<GrammarsEntity> list;

    public FragmentPagerAdapter(FragmentManager fm, JazzyViewPager mJazzyViewPager, List<GrammarsEntity> list) {
        super(fm);
        this.list = list;
        this.viewPager = mJazzyViewPager;
    }

    @Override
    public Fragment getItem(int position) {
        // Each new page fragment is registered with the pager under its position before it is
        // returned. The pager calls this when a page needs a fresh fragment.
        BaseFragment fragment = GrapDetailFragment.newInstance(list.get(position));
        viewPager.setObjectForPosition(fragment, position);
        return fragment;
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
