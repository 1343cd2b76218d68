/*
 * Searches grammar entries as the user types. Each text change runs a fuzzy database query and
 * passes the results and the keyword to SearchAdapter, showing the no-result layout when nothing
 * matches. A term passed in the SEARCH extra is placed in the field on resume, which triggers the
 * same query. Tapping a result hands the whole result list to GrapDetailActivity through
 * MyApplication.STUDY_DATA.
 */
package com.valvolor.yfk.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ab.util.AbStrUtil;
import com.valvolor.R;
import com.valvolor.yfk.adapter.SearchAdapter;
import com.valvolor.yfk.common.MyApplication;
import com.valvolor.yfk.db.DBOperate;
import com.valvolor.yfk.entity.GrammarsEntity;
import com.valvolor.yfk.entity.StudyParmsEntity;
import com.nhaarman.listviewanimations.appearance.simple.ScaleInAnimationAdapter;

import java.util.List;

public class SearchActivity extends BaseFramentActivity implements
		TextWatcher, AdapterView.OnItemClickListener {
	private EditText etvInput;
	private ListView ltview;
	private SearchAdapter adapter;
	private RelativeLayout rlyoutNo;

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		init(R.layout.activity_search);
	}

	@Override
	protected void initResource() {
		adapter = new SearchAdapter(this);
	}

	@Override
	protected void initWidget() {
		ltview = (ListView) findViewById(R.id.ltview);
		rlyoutNo= (RelativeLayout) findViewById(R.id.rlyotu_no);
		etvInput = (EditText) findViewById(R.id.etv_search);
		// The list shows SearchAdapter through a scale-in animation wrapper, which has to be given
		// the ListView it animates.
		ScaleInAnimationAdapter scaleInAnimationAdapter = new ScaleInAnimationAdapter(adapter);
		scaleInAnimationAdapter.setAbsListView(ltview);
		ltview.setAdapter(scaleInAnimationAdapter);
		ltview.setOnItemClickListener(this);
		etvInput.addTextChangedListener(this);
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// setText fires afterTextChanged, so the prefilled term is searched at once; if the
			// extra is missing, the exception is caught and the field is left as it is.
			String search= getIntent().getExtras().getString("SEARCH").trim();
			if (!AbStrUtil.isEmpty(search)) {
				etvInput.setText(search);
				etvInput.setSelection(search.length());
			}
		} catch (Exception e) {
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.tv_commit://跳入问题反馈界面
			jumpActivity(QuestionActivity.class);
			break;
		}
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		String keyword = etvInput.getText().toString();
		// Empty input clears the list and shows the no-result layout without querying.
		if (AbStrUtil.isEmpty(keyword)) {
			adapter.setData(null, keyword);
			rlyoutNo.setVisibility(View.VISIBLE);
		} else {
			List<GrammarsEntity> ltData = DBOperate.getInstance().queryWordsFuzzy(keyword);
			if (ltData.size() == 0) {
				rlyoutNo.setVisibility(View.VISIBLE);
			}else{
				rlyoutNo.setVisibility(View.GONE);
			}
			adapter.setData(ltData, keyword);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}
	//点击条目跳入详情
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// The detail screen gets the full result list, not only the tapped item, and positionID
		// marks which entry to open.
		List<GrammarsEntity> ltGrap = adapter.getLtData();
		StudyParmsEntity studyParmsEntity = new StudyParmsEntity();
		studyParmsEntity.setId("1000");
		studyParmsEntity.setTitle("语法本");
		studyParmsEntity.setLtData(ltGrap);
		studyParmsEntity.setIsFavorete(true);
		studyParmsEntity.setPositionID(ltGrap.get(position).getId());
		// Stored in the static field before the jump, because the detail screen gets no extras
		// from here.
		MyApplication.STUDY_DATA = studyParmsEntity;
		jumpActivity(GrapDetailActivity.class);
	}

}
