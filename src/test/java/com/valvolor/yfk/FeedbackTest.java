/*
 * Submits feedback from QuestionActivity to the server from TestSupport.server() and checks which
 * entries reach it. sent() finds an entry by its memo text, so each test marks its memo with its
 * own uid to keep entries apart. A send needs a logged-in MyApplication.USER and non-empty text,
 * and the category chosen in the popup becomes the entry's title.
 */
package com.valvolor.yfk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.valvolor.R;
import com.valvolor.server.StandInServer;
import com.valvolor.yfk.activity.LoginActivity;
import com.valvolor.yfk.activity.QuestionActivity;
import com.valvolor.yfk.common.MyApplication;
import com.valvolor.yfk.entity.UserEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Feedback. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetApp();
		server = TestSupport.server();
	}

	private JSONObject sent(String memo) {
		// Returns null when no entry has that memo; the second test relies on this to show that
		// nothing was sent.
		return server.feedback.stream().filter(f -> memo.equals(f.getString("memo"))).findFirst().orElse(null);
	}

	@Test
	public void chosenCategoryAndTextReachTheServer() throws Exception {
		UserEntity user = new UserEntity();
		user.setUid("fb-1");
		MyApplication.USER = user;
		QuestionActivity activity = Robolectric.buildActivity(QuestionActivity.class).setup().get();
		Button choice = (Button) activity.findViewById(R.id.btn_choice_question);
		choice.performClick();
		PopupWindow pop = shadowOf(activity.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		// In the category popup, tv_third is 使用问题. Choosing it closes the popup and writes the
		// label onto the choice button.
		pop.getContentView().findViewById(R.id.tv_third).performClick();
		assertFalse(pop.isShowing());
		assertEquals("使用问题", choice.getText().toString());

		((EditText) activity.findViewById(R.id.etv_qs)).setText("例句有错 fb-1");
		activity.findViewById(R.id.btn_commit_qusition).performClick();
		// A successful send finishes the activity, so waiting for isFinishing waits for the
		// request. The entry carries the chosen title, the fixed fromurl AndroidV1.5.0 and the
		// user's uid.
		TestSupport.idleUntil(() -> activity.isFinishing());
		JSONObject sent = sent("例句有错 fb-1");
		assertEquals("使用问题", sent.getString("title"));
		assertEquals("AndroidV1.5.0", sent.getString("fromurl"));
		assertEquals("fb-1", sent.getString("uid"));
	}

	@Test
	public void emptyTextOrNoUserSendsNothing() throws Exception {
		QuestionActivity activity = Robolectric.buildActivity(QuestionActivity.class).setup().get();
		// Empty text is rejected before login is checked, because this first click has neither
		// text nor a user and still gets the incomplete-form dialog.
		activity.findViewById(R.id.btn_commit_qusition).performClick();
		assertTrue(TestSupport.dialogShows("信息填写不全！"));
		TestSupport.clickDialogButton("知道了");

		((EditText) activity.findViewById(R.id.etv_qs)).setText("没有登录 fb-2");
		// With text but no user, the login dialog leads to LoginActivity while this screen stays
		// open and nothing is sent.
		activity.findViewById(R.id.btn_commit_qusition).performClick();
		assertTrue(TestSupport.dialogShows("需要登录才能使用此功能！"));
		TestSupport.clickDialogButton("登录");
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertFalse(activity.isFinishing());
		assertNull(sent("没有登录 fb-2"));
	}
}
