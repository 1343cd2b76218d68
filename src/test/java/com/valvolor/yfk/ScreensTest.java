/*
 * Drives three screens end to end: the settings row that opens AboutActivity with its name and
 * version, the left-edge swipe that finishes secondary screens but not MainActivity, and the
 * launch check in WelcomActivity. That check replaces the local database only when the bundled
 * copy carries a higher VERSION. Each test starts from a fresh bundled database filled by the
 * start-up update.
 */
package com.valvolor.yfk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.valvolor.R;
import com.valvolor.yfk.activity.AboutActivity;
import com.valvolor.yfk.activity.MainActivity;
import com.valvolor.yfk.activity.WelcomActivity;
import com.valvolor.yfk.db.DBOperate;
import com.valvolor.yfk.fragment.SetFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** About; swipe back; the bundled database upgrade. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.resetApp();
		TestSupport.fillDatabase();
	}

	@Test
	public void settingsOpenAboutWithNameAndVersion() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rbtn_set).performClick();
		// The tab switch does not attach SetFragment at once, so the test idles until it is there
		// before reaching into its view.
		TestSupport.idleUntil(() -> main.getSupportFragmentManager()
				.findFragmentById(R.id.rlyout_frgment) instanceof SetFragment);
		main.getSupportFragmentManager().findFragmentById(R.id.rlyout_frgment).getView()
				.findViewById(R.id.rlyout_about).performClick();
		assertEquals(AboutActivity.class.getName(), TestSupport.nextStarted(main));
		// Robolectric only records the started intent, so the About screen is built separately to
		// check its texts.
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertNotNull(TestSupport.findByText(about, "语法酷"));
		assertNotNull(TestSupport.findByText(about, "V1.5.0"));
	}

	/** Drags from x 2 px to toX, holds there (no fling) and lets go: did the screen close? */
	private static boolean closedBySwipe(Activity activity, float toX) {
		View decor = activity.getWindow().getDecorView();
		long t = SystemClock.uptimeMillis();
		// Each row is {offset in ms, x}: down at x 2, halfway by 20 ms, at toX by 40 ms, then
		// still at toX at 1000 ms. The lift-off speed is then near zero, so only the drag distance
		// can decide.
		float[][] moves = {{0, 2}, {20, toX / 2}, {40, toX}, {1000, toX}};
		for (int i = 0; i < moves.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			decor.dispatchTouchEvent(MotionEvent.obtain(t, t + (long) moves[i][0], action, moves[i][1], 200, 0));
		}
		// The up event has the same time and place as the last move, which keeps the velocity at
		// zero.
		decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, toX, 200, 0));
		// Lets any close animation that the swipe queued run before isFinishing is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		return activity.isFinishing();
	}

	@Test
	public void dragFromTheLeftEdgeClosesScreensButNotMain() throws Exception {
		// A 300 px drag closes About and an 80 px drag does not, so the close distance lies
		// between them; MainActivity ignores even 300 px.
		assertTrue(closedBySwipe(Robolectric.buildActivity(AboutActivity.class).setup().get(), 300));
		assertFalse(closedBySwipe(Robolectric.buildActivity(AboutActivity.class).setup().get(), 80));
		assertFalse(closedBySwipe(Robolectric.buildActivity(MainActivity.class).setup().get(), 300));
	}

	/** Adds a local row, sets the local VERSION (none when null), launches: is the row still there? */
	private static boolean launchKeepsLocalRows(Integer version) throws Exception {
		// Closing the handle first lets the test write the file directly, and lets the next
		// DBOperate read it afresh.
		TestSupport.closeDatabase();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(TestSupport.DATABASE.getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		ContentValues row = new ContentValues();
		row.put("name", "local");
		db.insert("History", null, row);
		db.delete("VERSION", null, null);
		if (version != null) {
			ContentValues values = new ContentValues();
			values.put("version", version);
			db.insert("VERSION", null, values);
		}
		db.close();
		// The inserted History row shows whether this launch overwrote the file: it is gone only
		// if the bundled copy was installed.
		Robolectric.buildActivity(WelcomActivity.class).setup();
		// Drops the handle opened during the launch, so getGpHistory reads the file as it now is.
		TestSupport.closeDatabase();
		return DBOperate.getInstance().getGpHistory().size() > 0;
	}

	@Test
	public void launchReplacesALocalDatabaseOnlyWhenTheBundledVersionIsHigher() throws Exception {
		// A local VERSION of 1 is kept together with the eight updated grammars. The bundled
		// version reads 1 below, so equal versions cause no copy.
		assertTrue(launchKeepsLocalRows(1));
		assertEquals(8, DBOperate.getInstance().queryAllGrammarBy().size());
		// A local VERSION of 0 is older: the file is replaced, and both the update's grammars and
		// the History row vanish.
		assertFalse(launchKeepsLocalRows(0));
		assertEquals(0, DBOperate.getInstance().queryAllGrammarBy().size());
		assertEquals(1, DBOperate.getInstance().getVersion());
		// A missing VERSION row is treated like an older one, and the file is replaced.
		assertFalse(launchKeepsLocalRows(null));
	}
}
