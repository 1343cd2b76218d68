/*
 * Drives the catalog and detail activities under Robolectric against the database that TestSupport
 * fills before each test. It checks pages, the two rows of tabs, history rows and how detail pages
 * are opened. Each test sets the shared static MyApplication.STUDY_DATA through study() before
 * building an activity, so the screen opens on that selection. Catalog lists are reached by asking
 * the pager adapter for a page's fragment and reading its ListView. Because the page count is not
 * there right after setup, openCatalog waits until the adapter has at least one page.
 */
package com.valvolor.yfk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valvolor.R;
import com.valvolor.yfk.activity.GrapCatalogDetailActivity;
import com.valvolor.yfk.activity.GrapDetailActivity;
import com.valvolor.yfk.activity.MainActivity;
import com.valvolor.yfk.common.MyApplication;
import com.valvolor.yfk.db.DBOperate;
import com.valvolor.yfk.entity.GrapHistoryEntity;
import com.valvolor.yfk.entity.StudyParmsEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The catalog and its two rows of tabs; the detail pager and its history. */
@RunWith(RobolectricTestRunner.class)
public class CatalogTest {

	/**
	 * Runs before each test, so every test starts from a reset app and a freshly filled database;
	 * the counts and names asserted below depend on that fill.
	 */
	@Before
	public void setUp() throws Exception {
		TestSupport.resetApp();
		TestSupport.fillDatabase();
	}

	/**
	 * Replaces STUDY_DATA with a new entity, so a position ID set by an earlier click does not
	 * carry over. Style 1 with id "0" is the whole list; 2 is a grammar point and 3 a level, as
	 * HomeTest shows.
	 */
	private static void study(int style, String id, String title) {
		MyApplication.STUDY_DATA = new StudyParmsEntity();
		MyApplication.STUDY_DATA.setStyle(style);
		MyApplication.STUDY_DATA.setId(id);
		MyApplication.STUDY_DATA.setTitle(title);
	}

	private static ViewPager openCatalog(GrapCatalogDetailActivity activity) throws Exception {
		ViewPager vp = (ViewPager) activity.findViewById(R.id.vp);
		// The lambda reads the adapter on every check, so the wait ends only once pages exist;
		// reading the count right after setup could see zero.
		TestSupport.idleUntil(() -> vp.getAdapter().getCount() > 0);
		return vp;
	}

	private static ListView list(ViewPager vp, int page) {
		// Takes the list from the page fragment's view; getView is null until that fragment has
		// been created, so call this only after openCatalog.
		Fragment fragment = (Fragment) vp.getAdapter().instantiateItem(vp, page);
		return (ListView) fragment.getView().findViewById(R.id.ltview);
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	@Test
	public void catalogPagesFollowTheKanaTableAndTheTabRowsFollowThePager() throws Exception {
		study(1, "0", "全部");
		GrapCatalogDetailActivity activity = Robolectric.buildActivity(GrapCatalogDetailActivity.class).setup().get();
		ViewPager vp = openCatalog(activity);
		RadioGroup first = (RadioGroup) activity.findViewById(R.id.group);
		RadioGroup second = (RadioGroup) activity.findViewById(R.id.rlyout_tag);
		// There are 46 pages: page 0 is the whole list and the rest follow the kana table. The
		// first row has 11 buttons, the first being the whole list and one for each kana row.
		assertEquals(46, vp.getAdapter().getCount());
		assertEquals(8, list(vp, 0).getAdapter().getCount());
		assertEquals(11, first.getChildCount());
		assertEquals("か", text(first.getChildAt(2)));

		// A first-row button jumps to the first page of its kana row. か is index 2, and pages 1 to
		// 5 hold the あ row, so か lands on page 6. It also shows a second row of that row's five
		// kana with the first one checked.
		first.getChildAt(2).performClick();
		assertEquals(6, vp.getCurrentItem());
		assertEquals(View.VISIBLE, second.getVisibility());
		assertEquals(5, second.getChildCount());
		assertEquals("か", text(second.getChildAt(0)));
		assertEquals("こ", text(second.getChildAt(4)));
		assertTrue(((RadioButton) second.getChildAt(0)).isChecked());
		// Second-row buttons step one page each, so index 1 gives page 6 + 1 = 7.
		second.getChildAt(1).performClick();
		assertEquals(7, vp.getCurrentItem());

		// Moving the pager updates both rows. Page 16 checks first-row index 4 (た) and the
		// second-row button whose view id is 16, so second-row view ids equal page numbers.
		vp.setCurrentItem(16);
		assertTrue(((RadioButton) first.getChildAt(4)).isChecked());
		assertEquals("た", text(second.findViewById(16)));
		assertTrue(((RadioButton) second.findViewById(16)).isChecked());
		// Page 38 ends the three-kana や row (pages 36 to 38), so index 8 of the first row is
		// checked and the short row still maps ids to pages.
		vp.setCurrentItem(38);
		assertTrue(((RadioButton) first.getChildAt(8)).isChecked());
		assertEquals("よ", text(second.findViewById(38)));
		assertTrue(((RadioButton) second.findViewById(38)).isChecked());

		// Going back to the whole list at page 0 hides the second row, because page 0 belongs to
		// no kana row.
		first.getChildAt(0).performClick();
		assertEquals(0, vp.getCurrentItem());
		assertEquals(View.GONE, second.getVisibility());
	}

	@Test
	public void headerRowResumesTheLastItemStudiedAndItemsOpenTheDetailPager() throws Exception {
		// A history row for the whole-list selection (style 1, id "0") pointing at grammar 4 is
		// stored before the activity is built, so the header shows it on the first load.
		DBOperate db = DBOperate.getInstance();
		GrapHistoryEntity history = new GrapHistoryEntity();
		history.setGrap("全部");
		history.setId("0");
		history.setStyle(1);
		db.addHistory(history, db.querySingleGrammarBys("4"));
		study(1, "0", "全部");
		GrapCatalogDetailActivity activity = Robolectric.buildActivity(GrapCatalogDetailActivity.class).setup().get();
		ViewPager vp = openCatalog(activity);
		ListView all = list(vp, 0);
		// The single header view is the resume row at position 0, ahead of the ordinary rows.
		assertEquals(1, all.getHeaderViewsCount());
		assertEquals("ながら", text(all.getChildAt(0).findViewById(R.id.tv_history_name)));
		// Clicking the header starts GrapDetailActivity with the position ID of the stored
		// grammar, 4. Clicking an ordinary row sets that row's own grammar ID instead.
		all.performItemClick(all.getChildAt(0), 0, 0);
		assertEquals(GrapDetailActivity.class.getName(), TestSupport.nextStarted(activity));
		assertEquals("4", MyApplication.STUDY_DATA.getPositionID());
		all.performItemClick(all.getChildAt(3), 3, 3);
		assertEquals("3", MyApplication.STUDY_DATA.getPositionID());

		vp.setCurrentItem(6);
		// Page 6 holds the か entries, and its first row is grammar 2 (かわりに); the click is made
		// with a null view.
		list(vp, 6).performItemClick(null, 0, 0);
		assertEquals("2", MyApplication.STUDY_DATA.getPositionID());
		// Built after the click, the detail pager opens on item 1 rather than 0, so it finds
		// grammar 2 within the list it pages through.
		GrapDetailActivity detail = Robolectric.buildActivity(GrapDetailActivity.class).setup().get();
		assertEquals(1, ((ViewPager) detail.findViewById(R.id.vp)).getCurrentItem());
	}

	@Test
	public void detailPagerWritesRecentAndStudyHistoryAndGoesHome() throws Exception {
		// Level N3 (style 3, id "3") has two grammars in the filled database, so the pager below
		// has two pages.
		study(3, "3", "N3");
		ActivityController<GrapDetailActivity> controller = Robolectric.buildActivity(GrapDetailActivity.class).setup();
		GrapDetailActivity activity = controller.get();
		DBOperate db = DBOperate.getInstance();
		// Opening the detail records page 0 in recent history straight away, so one entry (かわりに)
		// exists before any paging.
		assertEquals(1, db.getGpHistory().size());
		assertEquals("かわりに", db.getGpHistory().get(0).getName());
		ViewPager vp = (ViewPager) activity.findViewById(R.id.vp);
		assertEquals(2, vp.getAdapter().getCount());
		// The short sleeps keep history writes made one after another from sharing a millisecond;
		// get(0) is expected to be the newest.
		Thread.sleep(3);
		vp.setCurrentItem(1);
		assertEquals("たびに", db.getGpHistory().get(0).getName());
		Thread.sleep(3);
		vp.setCurrentItem(0);
		vp.setCurrentItem(1);
		// Going back to page 0 and then to page 1 again still leaves two entries, so revisiting a
		// grammar does not add another recent row.
		assertEquals(2, db.getGpHistory().size());

		// Home starts MainActivity and finishes this screen.
		activity.findViewById(R.id.btn_home).performClick();
		assertEquals(MainActivity.class.getName(), TestSupport.nextStarted(activity));
		assertTrue(activity.isFinishing());
		// The N3 study history is read only after the lifecycle has run down to destroy. It holds
		// the last page shown: たびに, history id 3, style 3.
		controller.pause().stop().destroy();
		GrapHistoryEntity last = db.lastStudyHistoryBy("N3");
		assertEquals("たびに", last.getName());
		assertEquals("3", last.getHistory_id());
		assertEquals(3, last.getStyle());

		// A grammar point whose grammars are not stored yet opens an empty pager.
		study(2, "[{\"kownledgeID\":\"9\"}]", "空");
		// Here the id is a JSON array naming kownledgeID 9, which the filled database lacks, so
		// the adapter has zero pages instead of failing.
		GrapDetailActivity empty = Robolectric.buildActivity(GrapDetailActivity.class).setup().get();
		assertEquals(0, ((ViewPager) empty.findViewById(R.id.vp)).getAdapter().getCount());
	}
}
