/*
 * Shows one grammar entry: initResource loads it by the intent's "ID" extra and wraps it in a
 * GrapDetailFragment, which initWidget places in rlyout_content.
 */
package com.valvolor.yfk.activity;

import android.os.Bundle;
import android.view.View;

import com.valvolor.R;
import com.valvolor.yfk.db.DBOperate;
import com.valvolor.yfk.entity.GrammarsEntity;
import com.valvolor.yfk.fragment.GrapDetailFragment;

/**
 * 单个语法详情
 */
public class GrapSingleDetailActivity extends BaseFramentActivity {

	private GrapDetailFragment grapDetailFragment;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(R.layout.activity_grap_single_detail);
	}

	@Override
	protected void initResource() {
		// Requires extras with an "ID" string; getExtras returns null when the intent has none.
		Bundle bundle=getIntent().getExtras();
		String kownageId=bundle.getString("ID");
		GrammarsEntity grammarsEntity=DBOperate.getInstance().querySingleGrammarBys(kownageId);
		grapDetailFragment=GrapDetailFragment.newInstance(grammarsEntity);
		
	}

	@Override
	protected void initWidget() {
		// Runs after initResource, so the fragment already exists.
		setFragment(R.id.rlyout_content, grapDetailFragment);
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

}
