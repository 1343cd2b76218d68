/*
 * Opens GrapSingleDetailActivity with an "ID" extra for one grammar from the filled database,
 * waits for its detail fragment in rlyout_content, and checks what the page shows and where its
 * taps lead. Fields are read by view id through text(). The tests cover the explanation tabs, the
 * coloured key span in the connection line, the section popup and the scroll position it sets, the
 * notes block, and the look-alike and word links that start other activities. Every test goes
 * through open() and then page(), so the fragment exists before any view is looked up.
 */
package com.valvolor.yfk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ab.util.AbViewUtil;
import com.alibaba.fastjson.JSONArray;
import com.valvolor.R;
import com.valvolor.yfk.activity.GrapSingleDetailActivity;
import com.valvolor.yfk.activity.SearchActivity;
import com.valvolor.yfk.db.DBOperate;
import com.valvolor.yfk.entity.GrammarsEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The grammar detail (GrapDetailFragment) shown by GrapSingleDetailActivity. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

	@Before
	public void setUp() throws Exception {
		// Grammars 1, 2 and 5 opened below come from this fill; the second test copies grammar 1
		// into a new row.
		TestSupport.resetApp();
		TestSupport.fillDatabase();
	}

	/**
	 * The detail reads the grammar ID from the "ID" string extra. setup() runs create, start and
	 * resume, but the fragment may not be attached yet when it returns.
	 */
	private static ActivityController<GrapSingleDetailActivity> open(String id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GrapSingleDetailActivity.class);
		intent.putExtra("ID", id);
		return Robolectric.buildActivity(GrapSingleDetailActivity.class, intent).setup();
	}

	private static View page(GrapSingleDetailActivity activity) throws Exception {
		// The fragment is attached to rlyout_content after setup, so this idles until it is found
		// and only then takes its view.
		TestSupport.idleUntil(() -> activity.getSupportFragmentManager()
				.findFragmentById(R.id.rlyout_content) != null);
		return activity.getSupportFragmentManager().findFragmentById(R.id.rlyout_content).getView();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void fieldsTabsColouredKeyAndSectionPopup() throws Exception {
		ActivityController<GrapSingleDetailActivity> controller = open("5");
		View page = page(controller.get());
		assertEquals("ように", text(page, R.id.tv_first));
		assertEquals("N4", text(page, R.id.tv_three));
		ViewGroup tabs = (ViewGroup) page.findViewById(R.id.gp_choice);
		assertEquals(2, tabs.getChildCount());
		// Tab buttons use their index as view id, so ids 0 and 1 are the first and second
		// explanation.
		RadioButton one = (RadioButton) tabs.findViewById(0);
		RadioButton two = (RadioButton) tabs.findViewById(1);
		assertEquals("说明1", one.getText().toString());
		assertEquals("说明2", two.getText().toString());
		// Only the key word is coloured in the connection line: one ForegroundColorSpan from the
		// index of ように to the end of the text, here 12 to 15.
		String follow = "动词辞书形／ない形 ＋ ように";
		assertEquals(follow, text(page, R.id.tv_jx));
		Spanned jx = (Spanned) ((TextView) page.findViewById(R.id.tv_jx)).getText();
		Object[] spans = jx.getSpans(0, jx.length(), ForegroundColorSpan.class);
		assertEquals(1, spans.length);
		assertEquals(follow.indexOf("ように"), jx.getSpanStart(spans[0]));
		assertEquals(follow.length(), jx.getSpanEnd(spans[0]));
		assertTrue(text(page, R.id.tv_jx_j).startsWith("ある状態になること"));
		assertTrue(text(page, R.id.tv_jx_c).startsWith("表示为了达到某种状态"));

		// The second tab swaps the connection, Japanese and Chinese texts to the second
		// explanation and unchecks the first. The pause and resume below check that the choice
		// survives onPause and onResume.
		two.performClick();
		assertEquals("动词普通形／名词の ＋ ように", text(page, R.id.tv_jx));
		assertTrue(text(page, R.id.tv_jx_j).startsWith("前の内容と同じ様子で"));
		assertFalse(one.isChecked());
		controller.pause().resume();
		assertEquals("动词普通形／名词の ＋ ように", text(page, R.id.tv_jx));

		// In this grammar's section popup the look-alike row is hidden. The examples entry closes
		// the popup and scrolls the page to 5 dp above the examples block.
		page.findViewById(R.id.btn_catl).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		assertEquals(View.GONE, pop.getContentView().findViewById(R.id.tv_pop_yhx).getVisibility());
		pop.getContentView().findViewById(R.id.tv_pop_lj).performClick();
		assertFalse(pop.isShowing());
		View examples = page.findViewById(R.id.llyout_lj);
		ViewGroup scroll = (ViewGroup) page.findViewById(R.id.scrollview);
		// bottom is the furthest scrollY allowed, content height minus viewport height, and the
		// target is capped there. For example, with examples at 900 px, 5 dp as 10 px and bottom
		// 600, the page scrolls to 600, not 890.
		int bottom = scroll.getChildAt(0).getHeight() - scroll.getHeight();
		assertEquals(Math.min((int) (examples.getY() - AbViewUtil.dip2px(controller.get(), 5)), bottom),
				scroll.getScrollY());
	}

	@Test
	public void notesBlockAndPopupRowHideWhenBothNotesAreMissing() throws Exception {
		DBOperate db = DBOperate.getInstance();
		// Copies grammar 1 under ID 9 with cnattention and jpattention removed from the first
		// entry of its kownLedge JSON, so the missing notes are the only difference.
		GrammarsEntity item = db.querySingleGrammarBys("1");
		JSONArray details = JSONArray.parseArray(item.getKownLedge());
		details.getJSONObject(0).fluentRemove("cnattention").fluentRemove("jpattention");
		item.setId("9");
		item.setKownLedge(details.toJSONString());
		db.addGrammar(item);
		View page = page(open("9").get());
		// With both notes gone, the notes block and the notes row of the section popup are both
		// GONE.
		assertEquals(View.GONE, page.findViewById(R.id.llyout_zy).getVisibility());
		page.findViewById(R.id.btn_catl).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals(View.GONE, pop.getContentView().findViewById(R.id.tv_pop_zy).getVisibility());
	}

	@Test
	public void lookAlikesAndWordsOpenTheirScreens() throws Exception {
		GrapSingleDetailActivity activity = open("2").get();
		View page = page(activity);
		// Grammar 2 hides the sc view and lists look-alikes in pairs inside llyout_yhx. In the
		// first pair the grammar itself (かわりに) is plain, non-clickable text and only ものの can be
		// tapped.
		assertEquals(View.GONE, page.findViewById(R.id.sc).getVisibility());
		ViewGroup item = (ViewGroup) ((ViewGroup) page.findViewById(R.id.llyout_yhx)).getChildAt(0);
		assertEquals("かわりに", ((TextView) item.getChildAt(0)).getText().toString());
		assertFalse(item.getChildAt(0).isClickable());
		assertEquals("ものの", ((TextView) item.getChildAt(1)).getText().toString());
		// Tapping a look-alike opens another single detail with that grammar's ID as the "ID"
		// extra, here 6 for ものの.
		item.getChildAt(1).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(GrapSingleDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("6", next.getStringExtra("ID"));

		// Similar words (llyout_jsc) and related words (llyout_glc) open SearchActivity with the
		// tapped word as the "SEARCH" extra; related child 1 is ながら.
		ViewGroup similar = (ViewGroup) page.findViewById(R.id.llyout_jsc);
		similar.getChildAt(0).performClick();
		next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("かわって", next.getStringExtra("SEARCH"));
		ViewGroup related = (ViewGroup) page.findViewById(R.id.llyout_glc);
		related.getChildAt(1).performClick();
		assertEquals("ながら", shadowOf(activity).getNextStartedActivity().getStringExtra("SEARCH"));

		// For grammar 1 the whole look-alike title block is GONE.
		View plain = page(open("1").get());
		assertEquals(View.GONE, plain.findViewById(R.id.llyout_yhx_tp).getVisibility());
	}
}
