/*
 * Robolectric tests that drive the login, registration and password-reset screens by typing into
 * fields and clicking buttons. The test server from TestSupport records users and sent codes under
 * the phone number. Each test checks toasts, the server's stored state, MyApplication.USER and
 * which screen was started next. Server answers arrive asynchronously, so the assertions wait with
 * TestSupport.idleUntil, and the code button's countdown is advanced by idling the main looper for
 * fixed durations.
 */
package com.valvolor.yfk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ab.util.AbSharedUtil;
import com.alibaba.fastjson.JSONObject;
import com.valvolor.R;
import com.valvolor.server.StandInServer;
import com.valvolor.yfk.activity.LoginActivity;
import com.valvolor.yfk.activity.MainActivity;
import com.valvolor.yfk.activity.RegisterActivity;
import com.valvolor.yfk.activity.SetPsdActivity;
import com.valvolor.yfk.common.MyApplication;
import com.valvolor.yfk.db.DBOperate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Login, register and password reset. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetApp();
		server = TestSupport.server();
	}

	private void addUser(String uid, String name, String password, String tel) {
		// The record is stored under the phone number, which is also how the tests later read a
		// changed password back.
		server.users.put(tel, new JSONObject().fluentPut("uid", uid).fluentPut("email", "").fluentPut("head", "")
				.fluentPut("username", name).fluentPut("password", password).fluentPut("tel", tel));
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The next screen that this one opened, built from the intent it sent. */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent it returns, so successive calls on the same
		// screen yield successive started screens.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// The screen is built from the intent that was actually sent, so extras such as the
		// register flag reach it.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Asks for a code and waits until the server keeps one for the phone. */
	private String requestCode(Activity activity, String phone) throws Exception {
		type(activity, R.id.etv_phone, phone);
		click(activity, R.id.btn_yz);
		// The request is asynchronous, and the code is read from the server, not from the screen.
		TestSupport.idleUntil(() -> server.codes.containsKey(phone));
		return server.codes.get(phone);
	}

	@Test
	public void passwordLoginStoresTheUser() throws Exception {
		addUser("101", "alice", "pw1", "13800000001");
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(activity, R.id.btn_login);
		// Empty fields are rejected on the screen before any request is sent.
		assertEquals(activity.getString(R.string.empity_error), toast());

		type(activity, R.id.etv_name, "alice");
		type(activity, R.id.etv_psd, "wrong");
		click(activity, R.id.btn_login);
		// A wrong password shows the server's message as a toast and leaves no user logged in.
		TestSupport.idleUntil(() -> "用户名或密码错误".equals(toast()));
		assertNull(MyApplication.USER);

		// A code asked for just before the login is answered as a code, the login as a login.
		click(activity, R.id.rbtn_login_phone);
		type(activity, R.id.etv_phone, "13800000001");
		click(activity, R.id.btn_yz);
		click(activity, R.id.rbtn_login_user);
		type(activity, R.id.etv_psd, "pw1");
		click(activity, R.id.btn_login);
		// The wait covers both the login and the countdown that the earlier code request started.
		TestSupport.idleUntil(() -> MyApplication.USER != null && !activity.findViewById(R.id.btn_yz).isEnabled());
		assertEquals("101", MyApplication.USER.getUid());
		assertEquals("alice", DBOperate.getInstance().getUserBy("101").getUsername());
		assertEquals("101", AbSharedUtil.getString(activity, "USER_ID"));
		// A successful login closes the screen and reports result code 1000 to its caller.
		assertEquals(1000, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void phoneLoginCodeCountsDownThenLogsIn() throws Exception {
		addUser("102", "bob", "pw2", "13800000002");
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(activity, R.id.rbtn_login_phone);
		assertEquals(View.GONE, activity.findViewById(R.id.llyout_login_user).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.llyout_login_phone).getVisibility());
		RadioButton yz = (RadioButton) activity.findViewById(R.id.btn_yz);
		// A number that is one digit short is rejected on the screen with phone_error_msg, with no
		// request sent.
		type(activity, R.id.etv_phone, "1380000000");
		click(activity, R.id.btn_yz);
		assertEquals(activity.getString(R.string.phone_error_msg), toast());
		// An unknown number: the server refuses and the button stays usable.
		type(activity, R.id.etv_phone, "13800000003");
		click(activity, R.id.btn_yz);
		TestSupport.idleUntil(() -> "该手机号未注册".equals(toast()));
		assertTrue(yz.isEnabled());

		String code = requestCode(activity, "13800000002");
		TestSupport.idleUntil(() -> !yz.isEnabled());
		assertEquals("(59)重新获取", yz.getText().toString());
		// One second of idle time moves the label down by one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("(58)重新获取", yz.getText().toString());
		assertFalse(yz.isEnabled());
		// Sixty more seconds run the countdown out, so the handler's restoreYz branch brings back
		// the original label and enables the button again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("获取验证码", yz.getText().toString());
		assertTrue(yz.isEnabled());

		// The code is still accepted after the countdown has ended.
		type(activity, R.id.etv_yzm, code);
		click(activity, R.id.btn_login);
		TestSupport.idleUntil(() -> MyApplication.USER != null);
		assertEquals("102", MyApplication.USER.getUid());
	}

	@Test
	public void registerSetsPasswordAndLogsIn() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.btn_register);
		RegisterActivity register = next(login, RegisterActivity.class);
		// The title tells that the register button opened the screen in registration mode.
		assertEquals("注册", ((TextView) register.findViewById(R.id.tv_title)).getText().toString());
		click(register, R.id.btn_next);
		assertEquals(register.getString(R.string.empity_error), toast());
		String code = requestCode(register, "13800000004");
		View yz = register.findViewById(R.id.btn_yz);
		TestSupport.idleUntil(() -> !yz.isEnabled());
		// This lets the register screen's countdown run out before the code is typed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertTrue(yz.isEnabled());
		type(register, R.id.etv_yzm, code);
		click(register, R.id.btn_next);
		SetPsdActivity setPsd = next(register, SetPsdActivity.class);
		// The register flag carries the mode on to the password screen.
		assertTrue(setPsd.getIntent().getBooleanExtra("register", false));

		click(setPsd, R.id.btn_determinal);
		assertEquals(setPsd.getString(R.string.empity_error), toast());
		type(setPsd, R.id.etv_psd, "pw4");
		type(setPsd, R.id.etv_psd_define, "pw5");
		click(setPsd, R.id.btn_determinal);
		assertEquals(setPsd.getString(R.string.psd_error), toast());
		// Mismatched passwords are refused on the screen, and the server holds no user for the
		// phone, so no register request reached it.
		assertFalse(server.users.containsKey("13800000004"));
		type(setPsd, R.id.etv_psd_define, "pw4");
		click(setPsd, R.id.btn_determinal);
		TestSupport.idleUntil(() -> MyApplication.USER != null);
		assertEquals("pw4", server.users.get("13800000004").getString("password"));
		// Registering also logs in: the new user's uid on the server matches MyApplication.USER.
		assertEquals(server.users.get("13800000004").getString("uid"), MyApplication.USER.getUid());
		assertEquals(MainActivity.class.getName(),
				shadowOf(setPsd).getNextStartedActivity().getComponent().getClassName());
		assertTrue(setPsd.isFinishing());
	}

	@Test
	public void resetShowsTheServerAnswerAndClosesOnlyOnSuccess() throws Exception {
		addUser("105", "carol", "old", "13800000005");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.btn_forget);
		RegisterActivity register = next(login, RegisterActivity.class);
		String code = requestCode(register, "13800000005");
		// The code goes on unchecked: a wrong one is refused by the server on the next screen.
		type(register, R.id.etv_yzm, code + "0");
		click(register, R.id.btn_next);
		SetPsdActivity wrong = next(register, SetPsdActivity.class);
		type(wrong, R.id.etv_psd, "new");
		type(wrong, R.id.etv_psd_define, "new");
		click(wrong, R.id.btn_determinal);
		TestSupport.idleUntil(() -> "验证码错误".equals(toast()));
		// A refused reset leaves the password screen open so the user can try again.
		assertFalse(wrong.isFinishing());

		// Going back to the same register screen and pressing next again opens a fresh password
		// screen.
		type(register, R.id.etv_yzm, code);
		click(register, R.id.btn_next);
		SetPsdActivity setPsd = next(register, SetPsdActivity.class);
		type(setPsd, R.id.etv_psd, "new");
		type(setPsd, R.id.etv_psd_define, "new");
		click(setPsd, R.id.btn_determinal);
		TestSupport.idleUntil(() -> "密码重置成功".equals(toast()));
		assertTrue(setPsd.isFinishing());
		assertEquals("new", server.users.get("13800000005").getString("password"));
		// A successful reset changes the stored password but logs nobody in.
		assertNull(MyApplication.USER);
	}
}
