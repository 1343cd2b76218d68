/*
 * Checks the home tab (SearchFragment) and the grammar points tab (ProfessionFragment) of
 * MainActivity over the database that TestSupport fills. home() waits until a fragment sits in
 * rlyout_frgment and returns its view, and it is reused after switching tabs. Level buttons and
 * grammar point rows set the shared MyApplication.STUDY_DATA before starting
 * GrapCatalogDetailActivity. The five recent slots show history written through DBOperate and
 * reopen GrapDetailActivity. The pull-to-zoom header is driven with synthetic touch events.
 */
package com.valvolor.yfk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valvolor.R;
import com.valvolor.yfk.activity.GrapCatalogDetailActivity;
import com.valvolor.yfk.activity.GrapDetailActivity;
import com.valvolor.yfk.activity.MainActivity;
import com.valvolor.yfk.activity.SearchActivity;
import com.valvolor.yfk.common.MyApplication;
import com.valvolor.yfk.db.DBOperate;
import com.valvolor.yfk.entity.GrammarsEntity;
import com.valvolor.yfk.entity.GrapHistoryEntity;
import com.valvolor.yfk.fragment.ProfessionFragment;
import com.valvolor.yfk.pullZoomView.PullToZoomScrollViewEx;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

/** The home screen (SearchFragment); the grammar points (ProfessionFragment). */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.resetApp();
		TestSupport.fillDatabase();
	}

	private static View home(MainActivity activity) throws Exception {
		// The fragment is added after setup, so this idles until rlyout_frgment holds one.
		TestSupport.idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.rlyout_frgment) != null);
		return activity.getSupportFragmentManager().findFragmentById(R.id.rlyout_frgment).getView();
	}

	@Test
	public void levelButtonsOpenCatalogAndSearchBarOpensSearch() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		View home = home(activity);
		// The N3 button sets style 3, id "3" and title N3, the same selection that CatalogTest
		// builds by hand.
		home.findViewById(R.id.btn_n3).performClick();
		assertEquals(GrapCatalogDetailActivity.class.getName(), TestSupport.nextStarted(activity));
		assertEquals(3, MyApplication.STUDY_DATA.getStyle());
		assertEquals("3", MyApplication.STUDY_DATA.getId());
		assertEquals("N3", MyApplication.STUDY_DATA.getTitle());
		home.findViewById(R.id.btn_search).performClick();
		assertEquals(SearchActivity.class.getName(), TestSupport.nextStarted(activity));
	}

	@Test
	public void recentItemsShowTheFiveNewestAndReopenTheDetailThere() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		View home = home(activity);
		// With no history written yet, clicking the first slot starts nothing.
		home.findViewById(R.id.tv_first).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());

		DBOperate db = DBOperate.getInstance();
		// Writes recent history for grammars 1 to 6 in order, each under its level with style 3.
		// The sleep gives each write a later time so the newest is read first.
		for (int id = 1; id <= 6; id++) {
			GrammarsEntity item = db.querySingleGrammarBys(String.valueOf(id));
			GrapHistoryEntity history = new GrapHistoryEntity();
			history.setGrap("N" + item.getLevel());
			history.setId(item.getLevel());
			history.setStyle(3);
			db.addSigleHistory(history, item);
			Thread.sleep(3);
		}
		// Pausing and resuming makes the home page read history again. Only the five newest show,
		// newest first, so grammar 6 (ものの) fills the first slot and grammar 1 drops out.
		controller.pause().resume();
		int[] slots = {R.id.tv_first, R.id.tv_secend, R.id.tv_third, R.id.tv_fourth, R.id.tv_fifth};
		String[] names = {"ものの", "ように", "ながら", "たびに", "かわりに"};
		for (int i = 0; i < 5; i++) {
			assertEquals(names[i], ((TextView) home.findViewById(slots[i])).getText().toString());
		}
		// The fourth slot is grammar 3 (たびに). The detail opens at item 1 of the N3 pager, since N3
		// pages hold かわりに and then たびに.
		home.findViewById(R.id.tv_fourth).performClick();
		assertEquals(GrapDetailActivity.class.getName(), TestSupport.nextStarted(activity));
		assertEquals("3", MyApplication.STUDY_DATA.getPositionID());
		GrapDetailActivity detail = Robolectric.buildActivity(GrapDetailActivity.class).setup().get();
		assertEquals(1, ((ViewPager) detail.findViewById(R.id.vp)).getCurrentItem());
	}

	@Test
	public void pullDownAtTheTopStretchesTheHeaderAndReleaseRestoresIt() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		PullToZoomScrollViewEx scroll = (PullToZoomScrollViewEx) home(activity).findViewById(R.id.scll);
		View header = scroll.getHeaderView();
		int height = header.getHeight();
		assertTrue(height > 0);
		// The finger goes down at y 10 and moves to 110 and then 210; this 200 px drag from the
		// top grows the header by 100 px.
		long t = SystemClock.uptimeMillis();
		scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 110, 0));
		scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 210, 0));
		assertEquals(height + 100, header.getLayoutParams().height);
		scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 210, 0));
		// After release the header returns to its height over time, and idling the main looper for
		// 300 ms lets it finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(height, header.getLayoutParams().height);
	}

	@Test
	public void grammarPointsShowCountsAndOpenTheirCatalog() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// rbtn_prf swaps in ProfessionFragment. The wait checks the fragment's type because home()
		// would also find the earlier home fragment.
		activity.findViewById(R.id.rbtn_prf).performClick();
		TestSupport.idleUntil(() -> activity.getSupportFragmentManager()
				.findFragmentById(R.id.rlyout_frgment) instanceof ProfessionFragment);
		ListView list = (ListView) home(activity).findViewById(R.id.ltview);
		TestSupport.idleUntil(() -> list.getChildCount() == 3);
		// Each row shows a grammar point name and its grammar count, 3 + 2 + 2 over the filled
		// database.
		String[][] rows = {{"时间", "3"}, {"逆接", "2"}, {"结果・目的", "2"}};
		for (int i = 0; i < 3; i++) {
			assertEquals(rows[i][0], ((TextView) list.getChildAt(i).findViewById(R.id.tv_content)).getText().toString());
			assertEquals(rows[i][1], ((TextView) list.getChildAt(i).findViewById(R.id.tv_sum)).getText().toString());
		}
		// Row 1 (逆接) opens its catalog as style 2. getGrapBy with that style and id lists ものの
		// before かわりに.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals(GrapCatalogDetailActivity.class.getName(), TestSupport.nextStarted(activity));
		assertEquals(2, MyApplication.STUDY_DATA.getStyle());
		assertEquals("逆接", MyApplication.STUDY_DATA.getTitle());
		List<GrammarsEntity> catalog = DBOperate.getInstance().getGrapBy(2, MyApplication.STUDY_DATA.getId());
		assertEquals("ものの", catalog.get(0).getShowkey());
		assertEquals("かわりに", catalog.get(1).getShowkey());
	}
}
