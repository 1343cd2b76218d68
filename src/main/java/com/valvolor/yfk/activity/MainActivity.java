/*
 * Home screen with four tabs swapped into rlyout_frgment. On start it posts LoadGrammarsEntity
 * with today's date and any saved UPDATE_TIME. A reply whose ret is not "0" stores msg as the new
 * UPDATE_TIME, runs AddGrpsTask on the reply and posts a GrammarPoints request, whose data rows
 * are each added to the database. Back asks for confirmation before killing the process.
 */
package com.valvolor.yfk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.ab.util.AbClickeUtils;
import com.ab.util.AbDateUtil;
import com.ab.util.AbSharedUtil;
import com.ab.util.AbStrUtil;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.valvolor.R;
import com.valvolor.yfk.common.AddGrpsTask;
import com.valvolor.yfk.db.DBOperate;
import com.valvolor.yfk.entity.GrammarPoints;
import com.valvolor.yfk.entity.LoadGrammarsEntity;
import com.valvolor.yfk.fragment.BaseFragment;
import com.valvolor.yfk.fragment.GrapBookFragment;
import com.valvolor.yfk.fragment.ProfessionFragment;
import com.valvolor.yfk.fragment.SearchFragment;
import com.valvolor.yfk.fragment.SetFragment;
import com.valvolor.yfk.http.HttpManager;

import java.util.List;

/**
 * 
 * 主页面
 *
 */
public class MainActivity extends BaseFramentActivity implements HttpManager.HttpResponseListener, OnItemClickListener {

	private BaseFragment searchFragment, setFragment, grapBookFragment;

	private HttpManager manager;
	/**
	 * The last accepted tab button, checked again when a click is rejected.
	 */
	private View currentTag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSwipeBackEnable(false);
		init(R.layout.activity_main);
	}

	@Override
	protected void initResource() {

		manager = new HttpManager(this, this);
		LoadGrammarsEntity lEntity = new LoadGrammarsEntity();
		String time = AbSharedUtil.getString(this, "UPDATE_TIME");
		lEntity.setAuth_key(AbDateUtil.getCurrentDate("yyyy-MM-dd"));
		// Without a saved time, q_time is left unset.
		if (!AbStrUtil.isEmpty(time)) {
			lEntity.setQ_time(time);
		}
		manager.doPost(lEntity);

	}

	@Override
	protected void initWidget() {
		searchFragment = new SearchFragment();
		setFragment = new SetFragment();
		grapBookFragment = new GrapBookFragment();
		setFragment(R.id.rlyout_frgment, searchFragment);
		currentTag = findViewById(R.id.rbtn_search);
	}

	@Override
	public void onClick(View v) {
		// The 600 ms window uses one static timestamp: with clicks at 0 and 400 ms the second is
		// rejected, and a third at 700 ms is accepted. A rejected click restores the check to the
		// tab whose fragment is still shown.
		if (AbClickeUtils.isFastDoubleClick(600)) {
			((RadioButton)currentTag).setChecked(true);
		} else {
			currentTag = v;
			switch (v.getId()) {
			case R.id.rbtn_search:
				setFragment(R.id.rlyout_frgment, searchFragment);
				break;
			case R.id.rbtn_prf:
				// This tab gets a new fragment on each click, while the other tabs reuse theirs.
				setFragment(R.id.rlyout_frgment, new ProfessionFragment());
				break;
			case R.id.rbtn_lg:
				setFragment(R.id.rlyout_frgment, grapBookFragment);
				break;
			case R.id.rbtn_set:
				setFragment(R.id.rlyout_frgment, setFragment);
				break;
			default:
				break;
			}
		}

	}

	@Override
	public void onFailure(String content) {
	}

	@Override
	public void onSuccess(String content, String url) {
		List<GrammarPoints> ltDataGps;
		GrammarPoints gPoints = new GrammarPoints();
		JSONObject object = JSONObject.parseObject(content);
		// A GrammarPoints instance supplies the URL that marks its own reply; any other URL is the
		// grammar load reply.
		if (gPoints.getMothed().equals(url)) {
			ltDataGps = JSONObject.parseArray(object.getString("data"), GrammarPoints.class);
			for (GrammarPoints grammarPoints : ltDataGps) {
				DBOperate operate=DBOperate.getInstance();
				operate.addGramarPoints(grammarPoints);
			}

		} else {
			// A missing ret also differs from "0" and triggers the update.
			if (!"0".equals(object.getString("ret"))) {
				AbSharedUtil.putString(this, "UPDATE_TIME", object.getString("msg"));
				new AddGrpsTask().execute(object, null, null);
				manager.setShowProg(false);
				manager.doPost(gPoints);
			}
		}
	}

	@Override
	public void onBackPressed() {
		new AlertView("提示", "确定要退出程序？", "取消", new String[] { "确定" }, null, this, AlertView.Style.ActionSheet, this)
				.show();
	}

	@Override
	public void onItemClick(Object o, int position) {
		switch (position) {
		// Position 0 is the "确定" button; it kills the process instead of finishing.
		case 0:
			android.os.Process.killProcess(android.os.Process.myPid());
			break;
			
		default:
			break;
		}
		

	}
}
