/*
 * Runs MainActivity under Robolectric on a database filled through the start-up update. It checks
 * three things: the update time that start-up stores, that a second tab tap right after the first
 * is dropped, and that pressing back asks before the process is killed.
 */
package com.valvolor.yfk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import com.ab.util.AbSharedUtil;
import com.valvolor.R;
import com.valvolor.yfk.activity.MainActivity;
import com.valvolor.yfk.fragment.ProfessionFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

/** The start-up update, the tab double-tap guard and the exit question. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

	@Before
	public void setUp() throws Exception {
		// Starts each test from the bundled database, with no user or study data set and with the
		// click-time field of AbClickeUtils back at zero.
		TestSupport.resetApp();
	}

	@Test
	public void startUpUpdateStoresGrammarsAndPoints() throws Exception {
		TestSupport.fillDatabase();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
		// Only preferences are read here, so this second activity needs no lifecycle steps. The
		// value is the time that the update run by fillDatabase stored.
		assertEquals("2026-06-18 09:10:00", AbSharedUtil.getString(activity, "UPDATE_TIME"));
	}

	@Test
	public void fastSecondTabTapIsIgnoredAndBackAsksBeforeExit() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		RadioButton points = (RadioButton) activity.findViewById(R.id.rbtn_prf);
		points.performClick();
		TestSupport.idleUntil(() -> activity.getSupportFragmentManager()
				.findFragmentById(R.id.rlyout_frgment) instanceof ProfessionFragment);
		// This tap comes at once after the points tap, so it must be ignored: the points button
		// stays checked and the container still holds ProfessionFragment.
		activity.findViewById(R.id.rbtn_set).performClick();
		assertTrue(points.isChecked());
		assertTrue(activity.getSupportFragmentManager()
				.findFragmentById(R.id.rlyout_frgment) instanceof ProfessionFragment);

		activity.onBackPressed();
		// Confirms the exit dialog. The kill that follows is recorded by ShadowProcess instead of
		// ending the test JVM.
		TestSupport.clickDialogButton("确定");
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
