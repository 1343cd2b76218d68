package com.valvolor.yfk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.valvolor.R;
import com.valvolor.yfk.activity.MainActivity;
import com.valvolor.yfk.activity.WelcomActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Job 1: launch, database copy, intro on the first launch only. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.resetApp();
		TestSupport.DATABASE.delete();
	}

	@Test
	public void firstLaunchShowsIntroThenStartOpensMain() {
		WelcomActivity activity = Robolectric.buildActivity(WelcomActivity.class).setup().get();
		assertTrue(TestSupport.DATABASE.exists());
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(View.GONE, activity.findViewById(R.id.img_welcom).getVisibility());
		((ViewPager) activity.findViewById(R.id.vp_welcom)).setCurrentItem(2, false);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		activity.findViewById(R.id.btn_start_study).performClick();
		assertEquals(MainActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());

		WelcomActivity second = Robolectric.buildActivity(WelcomActivity.class).setup().get();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(MainActivity.class.getName(),
				shadowOf(second).getNextStartedActivity().getComponent().getClassName());
		assertTrue(second.isFinishing());
	}
}
