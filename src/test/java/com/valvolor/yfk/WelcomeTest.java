/*
 * Tests a first launch of WelcomActivity with no database file. The bundled database is copied and
 * the splash image is hidden after two seconds. The intro pager scales pages while dragging and
 * marks the current page's indicator, and the start button opens MainActivity and finishes. A
 * second launch skips the intro and goes straight to MainActivity.
 */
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

/** Launch, database copy, intro (indicators, Accordion effect) on the first launch only. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.resetApp();
		// resetApp has already copied the bundled database, so it is deleted again to test the
		// copy done by the launch itself.
		TestSupport.DATABASE.delete();
	}

	@Test
	public void firstLaunchShowsIntroThenStartOpensMain() {
		WelcomActivity activity = Robolectric.buildActivity(WelcomActivity.class).setup().get();
		assertTrue(TestSupport.DATABASE.exists());
		// Advances the main looper clock two seconds, past the point where the splash image is
		// hidden.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(View.GONE, activity.findViewById(R.id.img_welcom).getVisibility());
		ViewPager vp = (ViewPager) activity.findViewById(R.id.vp_welcom);
		View left = vp.getChildAt(0);
		View right = vp.getChildAt(1);
		vp.beginFakeDrag();
		// Dragging left by a quarter width sets the current page to scale 0.75 and the next to
		// 0.25, each page's share of the screen.
		vp.fakeDragBy(-vp.getWidth() / 4f);
		assertEquals(0.75f, left.getScaleX(), 0.01f);
		assertEquals(0.25f, right.getScaleX(), 0.01f);
		vp.endFakeDrag();
		vp.setCurrentItem(2, false);
		// Once the pager settles away from the drag, that page's scale is back at 1.
		assertEquals(1f, right.getScaleX(), 0f);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// After the idle, only the third indicator uses the pressed drawable and the first is back
		// to normal.
		assertEquals(R.drawable.rbtn_welcom_p, shadowOf(activity.findViewById(R.id.rbtn_third)
				.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.rbtn_welcom_n, shadowOf(activity.findViewById(R.id.rbtn_first)
				.getBackground()).getCreatedFromResId());
		activity.findViewById(R.id.btn_start_study).performClick();
		assertEquals(MainActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());

		// The intro was already passed once, so this launch opens MainActivity directly after the
		// splash.
		WelcomActivity second = Robolectric.buildActivity(WelcomActivity.class).setup().get();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(MainActivity.class.getName(),
				shadowOf(second).getNextStartedActivity().getComponent().getClassName());
		assertTrue(second.isFinishing());
	}
}
