/*
 * Tests SearchActivity on the grammars filled by the update. Typed text filters the list and
 * colours the matched part of each word. A feedback panel shows when nothing matches or the box is
 * empty. A tap puts the whole result list and the tapped id into MyApplication.STUDY_DATA, which
 * GrapDetailActivity's pager reads. An extra named SEARCH pre-fills the box, trimmed, with the
 * cursor at its end.
 */
package com.valvolor.yfk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valvolor.R;
import com.valvolor.yfk.activity.GrapDetailActivity;
import com.valvolor.yfk.activity.QuestionActivity;
import com.valvolor.yfk.activity.SearchActivity;
import com.valvolor.yfk.common.MyApplication;
import com.valvolor.yfk.db.DBOperate;
import com.valvolor.yfk.entity.GrammarDetailEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The live search, its empty panel and the detail pager over the results. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.resetApp();
		TestSupport.fillDatabase();
	}

	/**
	 * Sets the text, then idles the main looper so that whatever the change queued has run before
	 * the list is read.
	 */
	private static ListView results(SearchActivity activity, String key) throws Exception {
		((EditText) activity.findViewById(R.id.etv_search)).setText(key);
		ListView list = (ListView) activity.findViewById(R.id.ltview);
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}

	@Test
	public void typingShowsColouredMatchesAndATapOpensTheDetailPagerOverThem() throws Exception {
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
		// わり matches only かわりに, and the single coloured span from 1 to 3 covers exactly わり within
		// it.
		ListView list = results(activity, "わり");
		assertEquals(1, list.getChildCount());
		assertEquals(View.GONE, activity.findViewById(R.id.rlyotu_no).getVisibility());
		Spanned word = (Spanned) ((TextView) list.getChildAt(0).findViewById(R.id.tv_words)).getText();
		assertEquals("かわりに", word.toString());
		ForegroundColorSpan[] spans = word.getSpans(0, word.length(), ForegroundColorSpan.class);
		assertEquals(1, spans.length);
		assertEquals(1, word.getSpanStart(spans[0]));
		assertEquals(3, word.getSpanEnd(spans[0]));
		// A row's second line is the Japanese explanation followed by the Chinese one. Both come
		// from the first entry in the JSON knowledge field of the grammar with id 2.
		GrammarDetailEntity detail = JSONObject.parseArray(DBOperate.getInstance()
				.querySingleGrammarBys("2").getKownLedge(), GrammarDetailEntity.class).get(0);
		assertEquals(detail.getJpexplain() + detail.getCnexplain(),
				((TextView) list.getChildAt(0).findViewById(R.id.tv_ys)).getText().toString());

		list = results(activity, "に");
		assertEquals(5, list.getAdapter().getCount());
		// Taps the fourth of five results. The pager later gets all five and opens on index 3, the
		// tapped one.
		list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
		assertEquals(GrapDetailActivity.class.getName(), TestSupport.nextStarted(activity));
		assertEquals(5, MyApplication.STUDY_DATA.getLtData().size());
		String id = MyApplication.STUDY_DATA.getLtData().get(3).getId();
		assertEquals(id, MyApplication.STUDY_DATA.getPositionID());
		ViewPager vp = (ViewPager) Robolectric.buildActivity(GrapDetailActivity.class).setup().get().findViewById(R.id.vp);
		assertEquals(5, vp.getAdapter().getCount());
		assertEquals(3, vp.getCurrentItem());
		// Opening the detail pager this way leaves the history table empty.
		assertEquals(0, DBOperate.getInstance().getGpHistory().size());
	}

	@Test
	public void noMatchOrNoTextShowsTheFeedbackPanelAndAnExtraPrefillsTheSearch() throws Exception {
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
		ListView list = results(activity, "ぬぬ");
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rlyotu_no).getVisibility());
		// A match hides the panel again, so its visibility follows each new query.
		results(activity, "たび");
		assertEquals(View.GONE, activity.findViewById(R.id.rlyotu_no).getVisibility());
		// An empty box lists nothing rather than every grammar.
		list = results(activity, "");
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rlyotu_no).getVisibility());
		activity.findViewById(R.id.tv_commit).performClick();
		assertEquals(QuestionActivity.class.getName(), TestSupport.nextStarted(activity));

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
		// The trailing blank is trimmed, leaving たびに with the cursor at 3, its end.
		intent.putExtra("SEARCH", "たびに ");
		SearchActivity prefilled = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		EditText input = (EditText) prefilled.findViewById(R.id.etv_search);
		assertEquals("たびに", input.getText().toString());
		assertEquals(3, input.getSelectionStart());
		// The pre-filled text runs the search at once and gives one result.
		assertEquals(1, ((ListView) prefilled.findViewById(R.id.ltview)).getAdapter().getCount());
	}
}
