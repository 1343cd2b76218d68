package com.valvolor.yfk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ab.util.AbClickeUtils;
import com.valvolor.server.StandInServer;
import com.valvolor.yfk.activity.MainActivity;
import com.valvolor.yfk.common.MyApplication;
import com.valvolor.yfk.db.DBCopyer;
import com.valvolor.yfk.db.DBOperate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Shared steps of the tests: a clean device, waiting on the main looper, finding views by text. */
public final class TestSupport {
	public static final File DATABASE = new File("/data/data/com.valvolor/databases/yfk.db");

	private static StandInServer server;

	private TestSupport() {
	}

	/** The stand-in server on the port that BaseConnectEntity names, started once and kept running. */
	public static StandInServer server() throws Exception {
		if (server == null) {
			server = StandInServer.start(8086);
		}
		return server;
	}

	/** Stops the stand-in server, as if it were out of reach; server() starts a new one. */
	public static void stopServer() {
		server.stop();
		server = null;
	}

	/** Fills the database through the app's own start-up update: MainActivity and the server. */
	public static void fillDatabase() throws Exception {
		server();
		Robolectric.buildActivity(MainActivity.class).setup();
		idleUntil(() -> DBOperate.getInstance().queryAllGrammarBy().size() == 8
				&& DBOperate.getInstance().queryGrapPoints().size() == 3);
	}

	/** Installs the bundled database afresh and clears the statics that outlive a test. */
	public static void resetApp() throws Exception {
		new File("/data/data/com.valvolor").mkdirs();
		closeDatabase();
		DATABASE.delete();
		new DBCopyer(RuntimeEnvironment.getApplication()).open();
		MyApplication.USER = null;
		MyApplication.STUDY_DATA = null;
		Field lastClick = AbClickeUtils.class.getDeclaredField("lastClickTime");
		lastClick.setAccessible(true);
		lastClick.set(null, 0L);
	}

	/** As a new process would: no DBOperate handle open on the file. */
	public static void closeDatabase() throws Exception {
		Field loader = DBOperate.class.getDeclaredField("loader");
		loader.setAccessible(true);
		if (loader.get(null) != null) {
			((DBOperate) loader.get(null)).close();
			loader.set(null, null);
		}
	}

	/** Runs the main looper until the condition holds, failing after ten seconds. */
	public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		long deadline = System.nanoTime() + 10_000_000_000L;
		while (!condition.getAsBoolean()) {
			if (System.nanoTime() > deadline) {
				fail("condition not reached");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** The visible view of the tree that shows exactly this text, or null. */
	public static View findByText(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = findByText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static View findByText(Activity activity, String text) {
		return findByText(activity.getWindow().getDecorView(), text);
	}

	/** The class name of the latest activity that this one started. */
	public static String nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	/** Whether the latest dialog shows this text. */
	public static boolean dialogShows(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && findByText(dialog.getWindow().getDecorView(), text) != null;
	}

	/** Clicks the button of the latest dialog (an AlertView) that shows this text. */
	public static void clickDialogButton(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		findByText(dialog.getWindow().getDecorView(), text).performClick();
	}
}
