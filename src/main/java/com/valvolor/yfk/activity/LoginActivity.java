/*
 * Logs a user in by name and password or by phone and SMS code. The two mode buttons switch
 * loginEntity.isPsd and the visible layout, loginDo picks the matching fields, and loginJudge
 * checks them and posts loginEntity. A code request posts judgeEntity, and onSuccess tells the two
 * replies apart by URL; a successful login stores the user and returns result 1000. The code
 * button counts down through YzLoginHandler messages built by getMsgBy.
 */
package com.valvolor.yfk.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.ab.util.AbAppUtil;
import com.ab.util.AbSharedUtil;
import com.ab.util.AbStrUtil;
import com.alibaba.fastjson.JSONObject;
import com.valvolor.R;
import com.valvolor.yfk.Handler.YzLoginHandler;
import com.valvolor.yfk.common.MyApplication;
import com.valvolor.yfk.db.DBOperate;
import com.valvolor.yfk.entity.JudgePhoneEntity;
import com.valvolor.yfk.entity.LoginEntity;
import com.valvolor.yfk.entity.UserEntity;
import com.valvolor.yfk.http.HttpManager;

/**
 * 登录
 *
 */
public class LoginActivity extends BaseFramentActivity implements HttpManager.HttpResponseListener {
	private LinearLayout llyoutUser, llyoutPhone;
	private LoginEntity loginEntity;
	private HttpManager manager;
	private YzLoginHandler myHandler;
	private EditText etvName, etvPsd, etvPhone, etvYz;
	private RadioButton rbtnMsg;
	/**
	 * Request for an SMS code; its getMothed value identifies its reply in onSuccess.
	 */
	private JudgePhoneEntity judgeEntity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(R.layout.activity_login);
	}

	@Override
	protected void initResource() {
		judgeEntity=new JudgePhoneEntity(false);
		judgeEntity.setTag(AbAppUtil.readMetaDataFromApplication(this, "UMENG_CHANNEL"));
		manager = new HttpManager(this, this);
		loginEntity = new LoginEntity(true);
		myHandler = new YzLoginHandler(this);
	}

	@Override
	protected void initWidget() {
		llyoutUser = (LinearLayout) findViewById(R.id.llyout_login_user);
		llyoutPhone = (LinearLayout) findViewById(R.id.llyout_login_phone);
		etvName = (EditText) findViewById(R.id.etv_name);
		etvPsd = (EditText) findViewById(R.id.etv_psd);
		etvPhone = (EditText) findViewById(R.id.etv_phone);
		etvYz = (EditText) findViewById(R.id.etv_yzm);
		rbtnMsg = (RadioButton) findViewById(R.id.btn_yz);

	}

	@Override
	public void onClick(View v) {
		// Only the register and forget-password cases use this bundle.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_register:
			bundle.putString("title", "注册");
			// The same RegisterActivity serves both flows, told apart by the register flag and the
			// title.
			bundle.putBoolean("register", true);
			jumpActivity(RegisterActivity.class, bundle);
			break;
		case R.id.rbtn_login_user:
			loginEntity.setPsd(true);
			llyoutUser.setVisibility(View.VISIBLE);
			llyoutPhone.setVisibility(View.GONE);
			break;
		case R.id.rbtn_login_phone:
			loginEntity.setPsd(false);
			llyoutUser.setVisibility(View.GONE);
			llyoutPhone.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_yz:
			JudgePhone();
			break;
		case R.id.btn_forget:
			bundle.putString("title", "找回密码");
			bundle.putBoolean("register", false);
			jumpActivity(RegisterActivity.class, bundle);
			break;
			case R.id.btn_login:
				loginDo();
				break;
			default:
			break;
		}

	}

	private void loginDo() {
		String name=etvName.getText().toString();
		String psd=etvPsd.getText().toString();
		String phone=etvPhone.getText().toString();
		String code=etvYz.getText().toString();
		// All four fields are read, but only the pair for the current mode is checked and sent.
		if (loginEntity.isPsd()) {
			loginJudge(name,psd);
		}else {
			loginJudge(phone,code);
		}
		
		
		
	}

	private void loginJudge(String parm1,String parm2) {
		// If either value is empty, an error shows and nothing is sent.
		if (AbStrUtil.isEmpty(parm1)||AbStrUtil.isEmpty(parm2)) {
			showMsg(R.string.empity_error);
		}else {
			if (loginEntity.isPsd()) {
				loginEntity.setUsername(parm1);
				loginEntity.setPassword(parm2);
			}else {
				loginEntity.setTel(parm1);
				loginEntity.setCode(parm2);
				// Only phone login carries the channel tag.
				loginEntity.setTag(AbAppUtil.readMetaDataFromApplication(this, "UMENG_CHANNEL"));
			}
			manager.doPost(loginEntity);
		}
		
	}

	@Override
	public void onFailure(String content) {
	}

	@Override
	public void onSuccess(String content, String url) {
		JSONObject object = JSONObject.parseObject(content);
		// Any reply whose URL is not the code request's is handled as a login reply.
		if (url.equals(judgeEntity.getMothed())) {
			if (object.getBoolean("status")) {
				rbtnMsg.setChecked(true);
				rbtnMsg.setEnabled(false);
				// Starts the countdown at 60; the button stays disabled until restoreYz.
				myHandler.sendMessage(getMsgBy(60));
			} else {
				showMsg(object.getString("message"));
				rbtnMsg.setChecked(false);
			}
		}else {
			if (object.getBoolean("status")) {
				// The user is parsed into MyApplication.USER, saved to the database, and its uid
				// kept under "USER_ID"; result 1000 is set before finishing.
				MyApplication.USER=JSONObject.parseObject(object.getString("data"), UserEntity.class);
				DBOperate.getInstance().addUser(MyApplication.USER);
				AbSharedUtil.putString(this, "USER_ID", MyApplication.USER.getUid());
				setResult(1000, null);
				finish();

			} else {
				showMsg(object.getString("message"));
			}
		}
		
		

	}

	private void JudgePhone() {
		String phone = etvPhone.getText().toString();
		// An invalid number shows a message and posts nothing.
		if (AbStrUtil.isMobileNo(phone)) {
			judgeEntity.setMobile(phone);
			manager.doPost(judgeEntity);
		} else {
			showMsg(R.string.phone_error_msg);
		}
		// Unchecked in every case; only a successful code reply checks it again.
		rbtnMsg.setChecked(false);
	}

	public void setYzMsg(int arg) {
		rbtnMsg.setText("(" + arg + ")重新获取");
		// Shows the count and reposts the same count to YzLoginHandler after one second.
		myHandler.sendMessageDelayed(getMsgBy(arg), 1000);
	}

	public void restoreYz() {
		rbtnMsg.setEnabled(true);
		rbtnMsg.setChecked(false);
		rbtnMsg.setText("获取验证码");
	}

	private Message getMsgBy(int arg) {
		Message message = new Message();
		// what 1000 is the code that removeMessages uses in onDestroy.
		message.what = 1000;
		message.arg1 = arg;
		return message;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending countdown messages so none arrive after the activity is destroyed.
		myHandler.removeMessages(1000);
		myHandler=null;
		
	}
}
