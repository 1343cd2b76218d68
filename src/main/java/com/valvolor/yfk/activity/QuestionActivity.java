/*
 * Collects a question category and a free-text question, then posts them for the logged-in user.
 * The category button opens QuestionPop, whose radio-button clicks come back into onClick and set
 * the button's label, and closing the popup swaps the arrow icon back. commitQuestion checks the
 * text and asks for login when MyApplication.USER is null. Otherwise it sends a QuestionEntity
 * through HttpManager, and onSuccess reads the reply and closes the screen when the post is
 * accepted.
 */
package com.valvolor.yfk.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.Toast;

import com.ab.util.AbAppUtil;
import com.ab.util.AbStrUtil;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.valvolor.R;
import com.valvolor.yfk.common.MyApplication;
import com.valvolor.yfk.dialog.QuestionPop;
import com.valvolor.yfk.entity.QuestionEntity;
import com.valvolor.yfk.http.HttpManager;

public class QuestionActivity extends BaseFramentActivity implements
		PopupWindow.OnDismissListener, HttpManager.HttpResponseListener, OnItemClickListener {
	private QuestionPop popQuestion;
	private Button btnChoice;
	private EditText etvQs;
	private HttpManager manager;
	private Toast toast;

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		init(R.layout.activity_question);
	}

	@Override
	protected void initResource() {
		// This activity is both the popup's click listener and its dismiss listener, so choices
		// made in the popup arrive in onClick's default branch.
		popQuestion = new QuestionPop(this, this);
		popQuestion.setOnDismissListener(this);
		manager = new HttpManager(this, this);
		// A toast with a custom view, centered with half the default offsets; it is the message
		// shown after a successful post.
		toast = new Toast(this);
		toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2,
				toast.getYOffset() / 2);
		toast.setView(View.inflate(this, R.layout.img_ths, null));
	}

	@Override
	protected void initWidget() {
		btnChoice = (Button) findViewById(R.id.btn_choice_question);
		etvQs = (EditText) findViewById(R.id.etv_qs);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_choice_question:
			showQuestionChoice(v);
			break;
		case R.id.btn_commit_qusition:
			commitQuestion();
			break;
		// Any id not matched above is cast to RadioButton, so only radio buttons may reach onClick
		// besides the three named views.
		default:
			String choice = ((RadioButton) v).getText().toString();
			btnChoice.setText(choice);
			break;
		}
	}

	private void showQuestionChoice(View v) {
		// Toggles the popup; onDismiss replaces the up arrow set here with the down arrow, so the
		// icon follows the popup state.
		if (popQuestion.isShowing()) {
			popQuestion.dismiss();
		} else {
			Drawable drawable = getResources().getDrawable(R.drawable.img_up);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			btnChoice.setCompoundDrawables(null, null, drawable, null);
			popQuestion.showAs(v);
		}
	}

	private void commitQuestion() {
		String qs = etvQs.getText().toString();
		if (AbStrUtil.isEmpty(qs)) {
			new AlertView("提示", "信息填写不全！", null, null, new String[] { "知道了" },
					this, AlertView.Style.Alert, null).setCancelable(true).show();
		} else {
			// This alert passes this activity as its listener, so onItemClick handles its two
			// buttons; the empty-text alert above has no listener.
			if (MyApplication.USER == null) {
				new AlertView("提示", "需要登录才能使用此功能！", null, null,
						new String[] { "继续使用", "登录" }, this, AlertView.Style.Alert,this).setCancelable(
						true).show();
			} else {
				QuestionEntity questionEntity = new QuestionEntity();
				// The title is whatever label the category button shows, which is its default text
				// if no choice was made.
				questionEntity.setTitle(btnChoice.getText().toString());
				questionEntity.setMemo(qs);
				// Version tag sent with the question, e.g. version name 2.3 gives AndroidV2.3.
				questionEntity.setFromurl("AndroidV"
						+ AbAppUtil.getVersionName(this));
				questionEntity.setUid(MyApplication.USER.getUid());
				manager.doPost(questionEntity);
			}
		}
	}

	@Override
	public void onDismiss() {
		Drawable drawable = getResources().getDrawable(R.drawable.img_down);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		btnChoice.setCompoundDrawables(null, null, drawable, null);
	}

	@Override
	public void onFailure(String content) {
		
	}

	@Override
	public void onSuccess(String content, String url) {
		JSONObject object = JSONObject.parseObject(content);
		// A data value of 1 means the server accepted the question.
		if (1 == object.getInteger("data")) {
			toast.show();
			finish();
		} else {
			showMsg(R.string.question_commit_error);
		}
	}

	@Override
	public void onItemClick(Object o, int position) {
		// Position 1 is the second button of the login alert; position 0 only closes the alert.
		if(position==1){
			jumpActivity(LoginActivity.class);
		}
	}
}
