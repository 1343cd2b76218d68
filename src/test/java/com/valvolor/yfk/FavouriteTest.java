/*
 * Checks the favourite check box on the single detail and on the rows of the grammar book tab in
 * MainActivity, against the server from TestSupport.server() and its per-user favourites map.
 * Login state is the static MyApplication.USER; without a user, both the box and the refresh
 * button show a login dialog. onServer reads a user's set on the server and favourite reads the
 * flag on the stored grammar, so each step can check both sides. Server results arrive after the
 * click, so each change is awaited with TestSupport.idleUntil.
 */
package com.valvolor.yfk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.valvolor.R;
import com.valvolor.server.StandInServer;
import com.valvolor.yfk.activity.GrapDetailActivity;
import com.valvolor.yfk.activity.GrapSingleDetailActivity;
import com.valvolor.yfk.activity.LoginActivity;
import com.valvolor.yfk.activity.MainActivity;
import com.valvolor.yfk.common.MyApplication;
import com.valvolor.yfk.db.DBOperate;
import com.valvolor.yfk.entity.UserEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** The favourite box of the detail and the grammar book. */
@RunWith(RobolectricTestRunner.class)
public class FavouriteTest {

	/**
	 * Replaced after stopServer in the first test, so onServer always reads the current server
	 * through this field.
	 */
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetApp();
		server = TestSupport.server();
	}

	private static UserEntity user(String uid) {
		UserEntity user = new UserEntity();
		user.setUid(uid);
		return user;
	}

	private boolean onServer(String uid, String id) {
		// getOrDefault with an empty set makes a user with no favourites answer false instead of
		// failing on a missing key.
		return server.favourites.getOrDefault(uid, Set.of()).contains(id);
	}

	private static boolean favourite(String id) {
		// The local side of a favourite: the isFavDate flag of the stored grammar row.
		return DBOperate.getInstance().querySingleGrammarBys(id).isFavDate();
	}

	@Test
	public void boxNeedsLoginThenAddsAndDeletesOnServer() throws Exception {
		TestSupport.fillDatabase();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GrapSingleDetailActivity.class);
		GrapSingleDetailActivity activity = Robolectric.buildActivity(GrapSingleDetailActivity.class,
				intent.putExtra("ID", "3")).setup().get();
		CheckBox box = (CheckBox) activity.findViewById(R.id.cbox_fv);
		// With no user, the click shows the login dialog and the box stays unchecked.
		box.performClick();
		assertTrue(TestSupport.dialogShows("需要登录才能使用此功能"));
		assertFalse(box.isChecked());

		// "去登录" opens the login screen; its result 1000 retries the favourite.
		TestSupport.clickDialogButton("去登录");
		ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		// USER is set before the result is delivered, so the retried favourite request runs as
		// fav-1 and lands in that user's server set.
		MyApplication.USER = user("fav-1");
		shadowOf(activity).receiveResult(login.intent, 1000, null);
		TestSupport.idleUntil(() -> box.isChecked());
		assertTrue(onServer("fav-1", "3"));
		assertTrue(favourite("3"));

		// A request that fails leaves the box showing the stored state.
		TestSupport.stopServer();
		// Counting toasts before the click lets the wait end on the failure toast instead of after
		// a fixed delay.
		int toasts = ShadowToast.shownToastCount();
		box.performClick();
		TestSupport.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
		assertTrue(box.isChecked());
		// A new server starts empty, so the favourite added earlier is put back by hand before the
		// delete is tried.
		server = TestSupport.server();
		server.favourites.put("fav-1", new LinkedHashSet<>(List.of("3")));

		box.performClick();
		TestSupport.idleUntil(() -> !favourite("3"));
		assertFalse(onServer("fav-1", "3"));
		assertFalse(box.isChecked());
	}

	@Test
	public void bookListsServerFavouritesAndRowBoxDeletes() throws Exception {
		TestSupport.fillDatabase();
		// 9 has no row in this database yet, so the list leaves it out.
		server.favourites.put("book-1", new LinkedHashSet<>(List.of("2", "9", "5")));
		MyApplication.USER = user("book-1");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// rbtn_lg switches to the grammar book, and executePendingTransactions attaches its
		// fragment at once so that ltview can be found.
		activity.findViewById(R.id.rbtn_lg).performClick();
		activity.getSupportFragmentManager().executePendingTransactions();
		ListView listView = (ListView) activity.findViewById(R.id.ltview);
		// The list shows 2 rows for three server IDs because 9 is skipped, and both listed
		// grammars are also marked favourite in the local database.
		TestSupport.idleUntil(() -> listView.getAdapter().getCount() == 2);
		assertTrue(favourite("2") && favourite("5"));
		// The ListView has no row children until it is measured and laid out, so it is given an
		// exact 480 by 800 size.
		listView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		listView.layout(0, 0, 480, 800);
		View row = listView.getChildAt(0);
		TextView content = (TextView) row.findViewById(R.id.tv_content);
		CheckBox box = (CheckBox) row.findViewById(R.id.cbox_fv);
		assertEquals("かわりに", content.getText().toString());
		assertTrue(box.isChecked());

		// The row box clears the local flag at once but removes it from the server only later, so
		// the local check comes first and the server check waits; grammar 5 is untouched.
		box.performClick();
		assertFalse(favourite("2"));
		TestSupport.idleUntil(() -> !onServer("book-1", "2"));
		assertTrue(onServer("book-1", "5"));

		// Tapping the row text opens the detail pager on grammar 2 with STUDY_DATA marked as
		// coming from the favourites.
		content.performClick();
		assertEquals(GrapDetailActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals("2", MyApplication.STUDY_DATA.getPositionID());
		assertTrue(MyApplication.STUDY_DATA.isFavorete());
	}

	@Test
	public void refreshLoggedOutAsksForLoginAndGuideShowsOnce() throws Exception {
		// No fill and no user here, so only the guide overlay and the login prompt are exercised.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.rbtn_lg).performClick();
		activity.getSupportFragmentManager().executePendingTransactions();
		View guide = activity.findViewById(R.id.rlyout_guid);
		assertEquals(View.VISIBLE, guide.getVisibility());
		// One tap hides the guide for good.
		guide.performClick();
		assertEquals(View.GONE, guide.getVisibility());

		activity.findViewById(R.id.btn_refresh).performClick();
		assertTrue(TestSupport.dialogShows("需要登录才能使用此功能"));
		TestSupport.clickDialogButton("去登录");
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// The sleep leaves time for the dismissal to be remembered, so the second MainActivity's
		// book tab starts with the guide gone.
		Thread.sleep(600);
		MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
		second.findViewById(R.id.rbtn_lg).performClick();
		second.getSupportFragmentManager().executePendingTransactions();
		assertEquals(View.GONE, second.findViewById(R.id.rlyout_guid).getVisibility());
	}
}
