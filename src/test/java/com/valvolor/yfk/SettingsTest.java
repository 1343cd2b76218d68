package com.valvolor.yfk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ab.util.AbSharedUtil;
import com.valvolor.R;
import com.valvolor.yfk.activity.LoginActivity;
import com.valvolor.yfk.activity.MainActivity;
import com.valvolor.yfk.common.MyApplication;
import com.valvolor.yfk.db.DBOperate;
import com.valvolor.yfk.dialog.TastImgDialog;
import com.valvolor.yfk.entity.UserEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The settings tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.resetApp();
		TestSupport.server();
	}

	private static MainActivity openSettings() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.rbtn_set).performClick();
		// Commits SetFragment at once instead of idling, so its views are reachable right after
		// this returns.
		activity.getSupportFragmentManager().executePendingTransactions();
		return activity;
	}

	@Test
	public void manualUpdateAnswersNewDataThenUpToDate() throws Exception {
		// The start-up update has already stored eight grammars; the manual update must leave that
		// count unchanged.
		TestSupport.fillDatabase();
		MainActivity activity = openSettings();
		// An older stored time: the server has newer rows.
		AbSharedUtil.putString(activity, "UPDATE_TIME", "2026-06-05 00:00:00");
		activity.findViewById(R.id.rlyout_upload).performClick();
		// The success dialog ends the wait. By then the stored time has moved forward to the value
		// that the start-up update wrote.
		TestSupport.idleUntil(() -> TestSupport.dialogShows(activity.getString(R.string.upload_suc)));
		assertEquals("2026-06-18 09:10:00", AbSharedUtil.getString(activity, "UPDATE_TIME"));
		assertEquals(8, DBOperate.getInstance().queryAllGrammarBy().size());

		TestSupport.clickDialogButton("确定");
		// With the time now current, a second run finds nothing newer and shows the up-to-date
		// message instead.
		activity.findViewById(R.id.rlyout_upload).performClick();
		TestSupport.idleUntil(() -> TestSupport.dialogShows(activity.getString(R.string.upload_exit)));
	}

	@Test
	public void logoutAsksThenClearsUserAndRowOpensLogin() {
		UserEntity user = new UserEntity();
		user.setUid("set-1");
		user.setUsername("tester");
		MyApplication.USER = user;
		MainActivity activity = openSettings();
		// The stored user id that a confirmed logout must remove.
		AbSharedUtil.putString(activity, "USER_ID", "set-1");
		TextView name = (TextView) activity.findViewById(R.id.tv_user);
		View exit = activity.findViewById(R.id.btn_exit);
		assertEquals("tester", name.getText().toString());

		exit.performClick();
		assertTrue(TestSupport.dialogShows("确定退出？"));
		// Cancel leaves the very same user object in place.
		TestSupport.clickDialogButton("取消");
		assertEquals(user, MyApplication.USER);

		exit.performClick();
		// Confirm clears the static user and the stored id and resets the label. It hides the
		// button with INVISIBLE, not GONE, so the layout keeps its space.
		TestSupport.clickDialogButton("确定");
		assertNull(MyApplication.USER);
		assertNull(AbSharedUtil.getString(activity, "USER_ID"));
		assertEquals("未登录", name.getText().toString());
		assertEquals(View.INVISIBLE, exit.getVisibility());
		// After logout, the login row still starts LoginActivity.
		activity.findViewById(R.id.rlyout_login).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void wxShowsTheImageAndCopiesTheAccount() {
		MainActivity activity = openSettings();
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		activity.findViewById(R.id.rlyout_wx).performClick();
		// One click both shows a TastImgDialog and puts the wx string resource on the clipboard.
		assertTrue(ShadowDialog.getLatestDialog() instanceof TastImgDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(activity.getString(R.string.wx), clipboard.getText().toString());
	}
}
