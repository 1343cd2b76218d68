/*
 * Shows a grammar catalogue as pages of a JazzyViewPager, kept in step with two rows of radio
 * buttons. initResource starts FindGrpsDataTask, and findGrpSuc stores the groups, builds the
 * first row and hands the pages to the adapter. Page 0 belongs to the "全" button (id 0). First-row
 * id k stands for ltGrapTag.get(k - 1), whose pages run from getIndex() + 1 for getGrap().length
 * pages, and second-row ids equal page positions. Clicks move the pager, and onPageSelected moves
 * the buttons after swipes.
 */
package com.valvolor.yfk.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valvolor.R;
import com.valvolor.yfk.adapter.FragmentPagerGrapAdapter;
import com.valvolor.yfk.common.FindGrpsDataTask;
import com.valvolor.yfk.common.MyApplication;
import com.valvolor.yfk.entity.GrammarsEntity;
import com.valvolor.yfk.entity.Grap50Entity;
import com.valvolor.yfk.entity.GrapHistoryEntity;
import com.valvolor.yfk.entity.StudyParmsEntity;
import com.valvolor.yfk.listener.TraversalGrpListener;
import com.valvolor.yfk.viewparger.JazzyViewPager;

import java.util.List;

/**
 * 语法详情
 *
 */

public class GrapCatalogDetailActivity extends BaseFramentActivity implements ViewPager.OnPageChangeListener,
		TraversalGrpListener {
	private JazzyViewPager vp;
	private RadioGroup groupFirst, groupSecend;
	private FragmentPagerGrapAdapter adapter;
	private StudyParmsEntity studyParm;
	private List<Grap50Entity> ltGrapTag;
	private HorizontalScrollView scrollView;
	/**
	 * True only while a click is moving the pager, so onPageSelected leaves both rows alone during
	 * that move.
	 */
	private boolean isClick;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(R.layout.activity_grap_cat_detail);

	}

	@Override
	protected void initResource() {
		studyParm = MyApplication.STUDY_DATA;
		// ltGrapTag stays null until findGrpSuc runs, and the button rows stay empty until then.
		new FindGrpsDataTask(this, this).execute(null, null, null);
	}

	@Override
	protected void initWidget() {
		initConstantWidget();
	}

	@Override
	protected void initConstantWidget() {
		vp = (JazzyViewPager) findViewById(R.id.vp);
		vp.setOnPageChangeListener(this);
		vp.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);
		groupFirst = (RadioGroup) findViewById(R.id.group);
		groupSecend = (RadioGroup) findViewById(R.id.rlyout_tag);
		((TextView) findViewById(R.id.tv_name)).setText(studyParm.getTitle());
		scrollView = (HorizontalScrollView) findViewById(R.id.scll_h);
		// Created without data; setGrpData in findGrpSuc fills it.
		adapter = new FragmentPagerGrapAdapter(fragmentManager, vp);
		vp.setAdapter(adapter);
		
	}

	@SuppressLint("InflateParams")
	private void initPreWidget() {
		groupFirst.removeAllViews();
		int position = 0;
		RadioButton viewTop = (RadioButton) View.inflate(GrapCatalogDetailActivity.this,
				R.layout.rbtn_grp_detail, null);
		viewTop.setText("全");
		// Button ids equal their position: with three groups the first row gets ids 0 to 3, and id
		// k is looked up as ltGrapTag.get(k - 1).
		viewTop.setId(position);
		viewTop.setChecked(true);
		viewTop.setOnClickListener(this);
		groupFirst.addView(viewTop);
		for (Grap50Entity entity : ltGrapTag) {
			position++;
			RadioButton view = (RadioButton) View.inflate(GrapCatalogDetailActivity.this,
					R.layout.rbtn_grp_detail, null);
			view.setText(entity.getPreGrap());
			view.setId(position);
			// A false tag marks a first-row button and second-row buttons carry true; showSecnedUi
			// reads the tag to tell them apart.
			view.setTag(false);
			view.setOnClickListener(this);
			groupFirst.addView(view);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			showSecnedUi(v);
			break;
		}

	}

	private void showSecnedUi(View v) {
		if (v.getId() == 0) {
			groupSecend.setVisibility(View.GONE);
			vp.setCurrentItem(0);

		} else {
			isClick = true;
			groupSecend.setVisibility(View.VISIBLE);
			if (Boolean.valueOf(v.getTag().toString())) {
				// A second-row id is already a page position.
				vp.setCurrentItem(v.getId());
			} else {
				// A first-row button jumps to its group's first page (index 4 gives page 5) and
				// rebuilds the second row for that group.
				vp.setCurrentItem(ltGrapTag.get(v.getId() - 1).getIndex() + 1);
				initSecnedWidget(v);
			}
			isClick = false;
		}
	}

	@SuppressLint("InflateParams")
	private void initSecnedWidget(View v) {
		groupSecend.removeAllViews();
		int mlId = ltGrapTag.get(v.getId() - 1).getIndex();
		int num = 0;
		for (String detailTag : ltGrapTag.get(v.getId() - 1).getGrap()) {
			num++;
			RadioButton view = (RadioButton) View.inflate(GrapCatalogDetailActivity.this,
					R.layout.rbtn_grp_caltalg_senced, null);
			// Zero width with weight 1 shares the row equally among the buttons.
			view.setLayoutParams(new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.WRAP_CONTENT, 1));
			// Ids run from index + 1 to index + length: index 4 with three details gives 5, 6 and
			// 7, the same pages onPageSelected maps back to this group.
			view.setId(mlId + num);
			view.setOnClickListener(this);
			view.setText(detailTag);
			view.setTag(true);
			if (num == 1) {
				view.setChecked(true);
			}
			groupSecend.addView(view);
		}
	}

	@Override
	public void onPageScrollStateChanged(int index) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		if (!isClick) {
			// Page 0 hides the second row, checks "全" and scrolls the first row back to its start.
			if (position == 0) {
				groupSecend.setVisibility(View.GONE);
				RadioButton rbtnFirst = (RadioButton) groupFirst.findViewById(position);
				rbtnFirst.setChecked(true);
				scrollView.scrollTo(0, 0);
			} else {
				int num = 0;
				for (Grap50Entity entity : ltGrapTag) {
					num++;
					// Finds the group that owns this page; index 4 with three details owns pages 5
					// to 7, and num is then that group's first-row id.
					if (position > entity.getIndex()
							&& position <= (entity.getIndex() + entity.getGrap().length)) {
						RadioButton rbtnFirst = (RadioButton) groupFirst.findViewById(num);
						initSecnedWidget(rbtnFirst);
						// The second row was just rebuilt for this group, so a button whose id
						// equals the page position exists.
						RadioButton rbtnSecend = (RadioButton) groupSecend.findViewById(position);
						rbtnSecend.setChecked(true);
						rbtnFirst.setChecked(true);
						// Scrolls the horizontal bar so the checked first-row button sits at its
						// left edge.
						scrollView.scrollTo((int) rbtnFirst.getX(), 0);
						groupSecend.setVisibility(View.VISIBLE);
					}

				}
			}
		}

	}

	@Override
	public void findGrpSuc(List<List<GrammarsEntity>> ltGraps,
			GrapHistoryEntity historyGp,
			List<Grap50Entity> lt50) {
		ltGrapTag = lt50;
		// ltGrapTag must be set before initPreWidget iterates it.
		initPreWidget();
		adapter.setGrpData(ltGraps, historyGp);

	}

}
