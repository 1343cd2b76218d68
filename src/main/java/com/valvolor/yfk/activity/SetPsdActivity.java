/*
 * Final step of sign-up or password reset. It takes the phone number and code from
 * RegisterActivity, checks that the two password fields match, and posts a SetPsdEntity. The
 * register extra decides the request mode, whether the channel tag is sent, and how the reply is
 * read.
 */
package com.valvolor.yfk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbAppUtil;
import com.ab.util.AbStrUtil;
import com.alibaba.fastjson.JSONObject;
import com.valvolor.R;
import com.valvolor.yfk.common.MyApplication;
import com.valvolor.yfk.entity.SetPsdEntity;
import com.valvolor.yfk.entity.UserEntity;
import com.valvolor.yfk.http.HttpManager;

public class SetPsdActivity extends BaseFramentActivity implements
		HttpManager.HttpResponseListener {
	private EditText etvPsd, etvPsdDefine;
	private SetPsdEntity setPsdEntity;
	private HttpManager manager;
	private boolean register;

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		init(R.layout.activity_set_psd);
	}

	@Override
	protected void initResource() {
		String phone = getIntent().getExtras().getString("phone");
		String yz = getIntent().getExtras().getString("yz");
		// Defaults to false, so a missing flag is treated as a password reset.
		register = getIntent().getExtras().getBoolean("register", false);
		setPsdEntity = new SetPsdEntity(register);
		setPsdEntity.setTel(phone);
		setPsdEntity.setCode(yz);
		if (register) {
			String value = AbAppUtil.readMetaDataFromApplication(this,
					"UMENG_CHANNEL");
			setPsdEntity.setTag(value);
		}
		manager = new HttpManager(this, this);
	}

	@Override
	protected void initWidget() {
		TextView tvPhone = (TextView) findViewById(R.id.tv_phone);
		etvPsd = (EditText) findViewById(R.id.etv_psd);
		etvPsdDefine = (EditText) findViewById(R.id.etv_psd_define);
		tvPhone.setText("手机号码：" + setPsdEntity.getTel());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_determinal:
			setPsdDo();
			break;
		}
	}

	private void setPsdDo() {
		String psd = etvPsd.getText().toString();
		String psdDefine = etvPsdDefine.getText().toString();
		// Both fields must be filled in and identical before anything is sent.
		if (AbStrUtil.isEmpty(psd) || AbStrUtil.isEmpty(psdDefine)) {
			showMsg(R.string.empity_error);
		} else {
			if (!psd.equals(psdDefine)) {
				showMsg(R.string.psd_error);
			} else {
				setPsdEntity.setPassword(psd);
				manager.doPost(setPsdEntity);
			}
		}
	}

	@Override
	public void onFailure(String content) {

	}

	@Override
	public void onSuccess(String content, String url) {
		JSONObject object = JSONObject.parseObject(content);
		// The two modes read different reply fields: registration reads a string status and a data
		// object, while reset reads an integer ret and a msg text.
		if (register) {
			String status = object.getString("status");
			if("1".equals(status)){
				Toast.makeText(this, R.string.reg_suc, Toast.LENGTH_SHORT).show();
				// The new user becomes the logged-in user, and the main screen replaces this one.
				MyApplication.USER = JSONObject.parseObject(object.getString("data"),UserEntity.class);
				jumpActivityFinish(MainActivity.class);
			}else{
				showMsg(object.getString("message"));
			}
		} else {
			int status = object.getInteger("ret");
			// The server message is shown whatever ret is; only ret 1 closes the screen.
			showMsg(object.getString("msg"));
			if (1 == status) {
				finish();
			}
		}
	}

}
