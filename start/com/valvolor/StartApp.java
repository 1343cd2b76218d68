// The start: runs the app under Robolectric, its host here. It starts the stand-in server, launches the
// manifest's launcher activity as a fresh install, goes past the splash and intro into MainActivity,
// waits for the start-up update, prints the screen's texts and writes target/start.png.
package com.valvolor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvolor.server.StandInServer;
import com.valvolor.yfk.db.DBOperate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * NATIVE graphics mode makes Robolectric draw real pixels, which the screenshot at the end needs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Removing the database file makes the launch copy the bundled database again, as on a
		// fresh install.
		new File("/data/data/com.valvolor/databases/yfk.db").delete();
		new File("/data/data/com.valvolor").mkdirs();
		// The finally block stops the server even when a step throws, so the port is not left
		// bound.
		StandInServer server = StandInServer.start(8086);
		try {
			// The launcher intent comes from the manifest, so the start follows whatever activity
			// the manifest declares.
			Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage("com.valvolor");
			Activity welcome = launch(launch);
			// Two seconds of looper time takes the welcome screen past its splash to the intro
			// pager.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
			ViewPager intro = (ViewPager) welcome.findViewById(R.id.vp_welcom);
			// Jumps to the third intro page, where the start button is clicked, without animation.
			intro.setCurrentItem(2, false);
			shadowOf(Looper.getMainLooper()).idle();
			welcome.findViewById(R.id.btn_start_study).performClick();
			// The click only records an intent under Robolectric, so the next activity is built
			// from that intent.
			Activity main = launch(shadowOf(welcome).getNextStartedActivity());
			// Idles the looper and sleeps in turn until grammar points appear or fifteen seconds
			// pass. On timeout the run goes on and prints whatever counts are stored.
			long deadline = System.currentTimeMillis() + 15000;
			while (DBOperate.getInstance().queryGrapPoints().isEmpty() && System.currentTimeMillis() < deadline) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
			System.out.println("activity: " + main.getClass().getName());
			System.out.println("grammars stored: " + DBOperate.getInstance().queryAllGrammarBy().size()
					+ ", grammar points stored: " + DBOperate.getInstance().queryGrapPoints().size());
			printTexts(main.getWindow().getDecorView());
			View decor = main.getWindow().getDecorView();
			// The bitmap takes the decor view's laid-out size. The PNG path is relative to the
			// working directory, so target must already exist there.
			Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream("target/start.png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("screenshot: target/start.png");
		} finally {
			server.stop();
		}
	}

	private static Activity launch(Intent intent) throws ClassNotFoundException {
		// Builds the activity that the intent names by loading its class. asSubclass throws
		// ClassCastException if that class is not an Activity.
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static void printTexts(View view) {
		// isShown is false for a view hidden directly or through any ancestor, so a hidden subtree
		// prints nothing.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("text: " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
