/*
 * Pages a list of grammar groups as catalog fragments, one group per page. The groups and the
 * history record arrive through setGrpData after construction, which also tells the pager to
 * refresh.
 */
package com.valvolor.yfk.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.valvolor.yfk.entity.GrammarsEntity;
import com.valvolor.yfk.entity.GrapHistoryEntity;
import com.valvolor.yfk.fragment.GrapCatalogFragment;
import com.valvolor.yfk.viewparger.JazzyViewPager;

import java.util.List;

public class FragmentPagerGrapAdapter extends FragmentStatePagerAdapter {

    private JazzyViewPager viewPager;
    private List<List<GrammarsEntity>> ltGraps;
    private GrapHistoryEntity historyGp;

    public FragmentPagerGrapAdapter(FragmentManager fm, JazzyViewPager mJazzyViewPager) {
        super(fm);
        this.viewPager = mJazzyViewPager;
    }

    public void setGrpData(List<List<GrammarsEntity>> ltGraps, GrapHistoryEntity historyGp) {
        this.ltGraps = ltGraps;
        this.historyGp = historyGp;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // Only position 0 receives the history record; every later page is built with null in its
        // place.
        return position == 0 ? GrapCatalogFragment.newInstance(ltGraps.get(position), historyGp) : GrapCatalogFragment.newInstance(ltGraps.get(position), null);
    }

    @Override
    public int getCount() {
        // Before setGrpData supplies the groups the count is 0, so the pager builds no pages and
        // getItem is not called on the null list.
        return ltGraps == null ? 0 : ltGraps.size();
    }
}
