/*
 * Handles the first step of sign-up or password reset: requesting an SMS code for a phone number,
 * then passing the number and code on to SetPsdActivity. The register extra sets the mode for both
 * JudgePhoneEntity and the next screen. After a successful code request the code button is locked
 * and a countdown starts, posted as what=1000 messages to YzRegisterHandler, while setYzMsg and
 * restoreYz update the button.
 */
package com.valvolor.yfk.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ab.util.AbAppUtil;
import com.ab.util.AbStrUtil;
import com.alibaba.fastjson.JSONObject;
import com.valvolor.R;
import com.valvolor.yfk.Handler.YzRegisterHandler;
import com.valvolor.yfk.entity.JudgePhoneEntity;
import com.valvolor.yfk.http.HttpManager;

public class RegisterActivity extends BaseFramentActivity implements
		HttpManager.HttpResponseListener {
	private EditText etvPhone, etvYz;
	private RadioButton rbtnMsg;
	private HttpManager manager;
	private Boolean register;
	private JudgePhoneEntity judgeEntity;
	private YzRegisterHandler myHandler;
	private String title;

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		init(R.layout.activity_register);
	}

	@Override
	protected void initResource() {
		manager = new HttpManager(this, this);
		// getExtras() must be non-null here, so callers have to supply the register and title
		// extras.
		register = getIntent().getExtras().getBoolean("register");
		judgeEntity = new JudgePhoneEntity(register);
		// The channel name read from the application meta-data is sent as the tag with the code
		// request.
		String value = AbAppUtil.readMetaDataFromApplication(this, "UMENG_CHANNEL");
		judgeEntity.setTag(value);
		title = getIntent().getExtras().getString("title");
		myHandler = new YzRegisterHandler(this);
	}

	@Override
	protected void initWidget() {
		etvPhone = (EditText) findViewById(R.id.etv_phone);
		etvYz = (EditText) findViewById(R.id.etv_yzm);
		rbtnMsg = (RadioButton) findViewById(R.id.btn_yz);
		TextView tvTitle= (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(title);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_yz:
			JudgePhone();
			break;
		case R.id.btn_next:
			nextDo();
			break;
		}
	}

	private void JudgePhone() {
		String phone = etvPhone.getText().toString();
		// Clicking the radio button checks it, and the reset below runs on both branches, so it
		// shows as checked only once onSuccess confirms the code was sent.
		if (AbStrUtil.isMobileNo(phone)) {
			judgeEntity.setMobile(phone);
			manager.doPost(judgeEntity);
		} else {
			showMsg(R.string.phone_error_msg);
		}
 		rbtnMsg.setChecked(false);
	}

	private void nextDo() {
		String phone = etvPhone.getText().toString();
		String yz = etvYz.getText().toString();
		// The code is not verified here; it travels with the phone number to SetPsdActivity and is
		// sent along with the password there.
		if (AbStrUtil.isEmpty(phone) || AbStrUtil.isEmpty(yz)) {
			showMsg(R.string.empity_error);
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("phone", phone);
			bundle.putString("yz", yz);
			bundle.putBoolean("register", register);
			jumpActivity(SetPsdActivity.class, bundle);
		}
	}

	@Override
	public void onFailure(String content) {
		
	}

	@Override
	public void onSuccess(String content, String url) {
		JSONObject object = JSONObject.parseObject(content);
		if (object.getBoolean("status")) {
			rbtnMsg.setChecked(true);
			rbtnMsg.setEnabled(false);
			// Starts the countdown at 60; the button stays disabled until restoreYz enables it
			// again.
			myHandler.sendMessage(getMsgBy(60));
		} else {
			showMsg(object.getString("message"));
			rbtnMsg.setChecked(false);
		}
	}

	public void setYzMsg(int arg) {
		// Shows the remaining count and re-posts a message with the same arg after 1000 ms; this
		// method never changes arg itself.
		rbtnMsg.setText("(" + arg + ")重新获取");
		myHandler.sendMessageDelayed(getMsgBy(arg), 1000);
	}

	public void restoreYz() {
		rbtnMsg.setEnabled(true);
		rbtnMsg.setChecked(false);
		rbtnMsg.setText("获取验证码");
	}

	private Message getMsgBy(int arg) {
		Message message = new Message();
		message.what = 1000;
		message.arg1 = arg;
		return message;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending countdown messages so the handler no longer reaches this finished
		// activity.
		myHandler.removeMessages(1000);
		myHandler = null;
	}
}
