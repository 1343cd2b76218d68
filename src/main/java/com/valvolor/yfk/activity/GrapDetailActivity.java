/*
 * Pages through the grammar entries from STUDY_DATA, starting at the entry that matches its
 * getPositionID, and records history. initResource builds historyGp, the list (passed in, or else
 * queried by style and id) and the start page, and initWidget uses them. Each selected page is
 * saved with addSigleHistory, and onDestroy saves the last selected one with addHistory; neither
 * happens in favorites mode.
 */
package com.valvolor.yfk.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.valvolor.R;
import com.valvolor.yfk.adapter.FragmentPagerAdapter;
import com.valvolor.yfk.common.MyApplication;
import com.valvolor.yfk.db.DBOperate;
import com.valvolor.yfk.entity.GrammarsEntity;
import com.valvolor.yfk.entity.GrapHistoryEntity;
import com.valvolor.yfk.entity.StudyParmsEntity;
import com.valvolor.yfk.viewparger.JazzyViewPager;

import java.util.ArrayList;
import java.util.List;

public class GrapDetailActivity extends BaseFramentActivity implements ViewPager.OnPageChangeListener{

	private List<GrammarsEntity> list;
	private JazzyViewPager vp;
	private FragmentPagerAdapter adapter;
	/**
	 * currentPosition starts at 0 and changes only in onPageSelected.
	 */
	private int currentPosition, startPosition;
	private GrapHistoryEntity historyGp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(R.layout.activity_grap_detail);
	}

	@Override
	protected void initResource() {
		StudyParmsEntity studyPram=MyApplication.STUDY_DATA;
		// historyGp must exist before parseGrapData, which reads its id and sets its style.
		historyGp = new GrapHistoryEntity();
		historyGp.setId(studyPram.getId());
		historyGp.setGrap(studyPram.getTitle());
		list=parseGrapData(studyPram);
		startPosition=getStartPosition(studyPram);
		saveHistory(startPosition);
	}

	private List<GrammarsEntity> parseGrapData(StudyParmsEntity studyPram) {
		List<GrammarsEntity> ltGrap=null;
		if (studyPram.getLtData()==null) {//未传入数据列表时从数据库查询
			historyGp.setStyle(studyPram.getStyle());
			ltGrap=DBOperate.getInstance().getGrapBy(studyPram.getStyle(),historyGp.getId());
		}else {
			ltGrap=studyPram.getLtData();
		}
		// A null result becomes an empty list, so the size checks below never see null.
		ltGrap=ltGrap==null?new ArrayList<GrammarsEntity>():ltGrap;
		return ltGrap;
	
	}
	
	private int getStartPosition(StudyParmsEntity studyPram) {
		int index=0;
		for (int i = 0; i < list.size(); i++) {
			// The last match wins and no match leaves 0; ids a, b, a with positionID a give 2.
			if (list.get(i).getId().equals(studyPram.getPositionID())) {
				index=i;
			}
		}
		return index;
	}
	

	@Override
	protected void initWidget() {
		vp = (JazzyViewPager) findViewById(R.id.vp);
		adapter = new FragmentPagerAdapter(fragmentManager, vp, list);
		vp.setAdapter(adapter);
		vp.setOnPageChangeListener(this);
		vp.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);
		// This start page was already saved to history in initResource.
		vp.setCurrentItem(startPosition);
		vp.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.x10));
		vp.setPageMarginDrawable(R.drawable.color_gray);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_home:
			jumpActivityFinish(MainActivity.class);
			break;

		default:
			break;
		}
	}
	


	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (!MyApplication.STUDY_DATA.isFavorete()) {
			// Guards the empty list, where position 0 has no entry.
			if (currentPosition < list.size()) {
				GrammarsEntity entity = list.get(currentPosition);
				DBOperate.getInstance().addHistory(historyGp, entity);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int position) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int position) {
		currentPosition = position;
		saveHistory(position);
	}
	
	private void saveHistory(int position) {
		// History is not recorded while browsing favorites, nor for an empty list.
		if (!MyApplication.STUDY_DATA.isFavorete() && position < list.size()) {
			DBOperate.getInstance().addSigleHistory(historyGp,
					list.get(position));
		}
	}


}
