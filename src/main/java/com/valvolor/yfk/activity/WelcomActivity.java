/*
 * Splash screen and first-run guide. initResource opens DBCopyer, restores the saved user, records
 * the launch and posts a delayed message. When that message fires, a returning user goes straight
 * to MainActivity, while for a first-time user the splash image is hidden to reveal a three-page
 * pager. The page indicators and a start button on the last page react to page changes, and the
 * start button opens the main screen.
 */
package com.valvolor.yfk.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.ab.util.AbSharedUtil;
import com.ab.util.AbStrUtil;
import com.valvolor.R;
import com.valvolor.yfk.common.MyApplication;
import com.valvolor.yfk.db.DBCopyer;
import com.valvolor.yfk.db.DBOperate;
import com.valvolor.yfk.viewparger.FacePageAdeapter;
import com.valvolor.yfk.viewparger.JazzyViewPager;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class WelcomActivity extends BaseFramentActivity implements
		ViewPager.OnPageChangeListener {
	private JazzyViewPager vpWelcom;
	private FacePageAdeapter adapter;
	private ImageView[] rbtnLog;
	private ImageView imgWelcom;
	private boolean hasLaunchedBefore;
	private ImageButton btnStart;
	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setSwipeBackEnable(false);
		init(R.layout.activity_welcom);
		// Only logs the screen size; nothing else uses w or h.
		int w = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		int h = getWindow().getWindowManager().getDefaultDisplay().getHeight();
		myLog("w->" + w + " h->" + h);
	}

	@Override
	protected void initResource() {
		// DBCopyer is opened before DBOperate reads the user below.
		new DBCopyer(this).open();
		// The flag is read before true is written, so only the very first launch sees false and
		// every later launch skips the pager.
		hasLaunchedBefore = AbSharedUtil.getBoolean(this, "COMMIN", false);
		AbSharedUtil.putBoolean(this, "COMMIN", true);
		rbtnLog = new ImageView[3];
		// Fires handleMessage after 2000 ms; rbtnLog is allocated here because initWidget fills
		// it, so this must run first.
		handler.sendEmptyMessageDelayed(1, 2000);
		String uid = AbSharedUtil.getString(this, "USER_ID");
		if (!AbStrUtil.isEmpty(uid)) {
			// Restores the user saved under USER_ID from the local database, so later screens see
			// a logged-in user.
			MyApplication.USER = DBOperate.getInstance().getUserBy(uid);
		}
	}

	@Override
	protected void initWidget() {
		initConstantWidget();
		initWelcomView();
	}

	@Override
	protected void initConstantWidget() {
		rbtnLog[0] = (ImageView) findViewById(R.id.rbtn_first);
		rbtnLog[1] = (ImageView) findViewById(R.id.rbtn_secend);
		rbtnLog[2] = (ImageView) findViewById(R.id.rbtn_third);
		imgWelcom = (ImageView) findViewById(R.id.img_welcom);
		vpWelcom = (JazzyViewPager) findViewById(R.id.vp_welcom);
		// Marks the first indicator to match the pager's first page before any page change
		// arrives.
		rbtnLog[0].setHovered(true);
		vpWelcom.setOnPageChangeListener(this);
		vpWelcom.setTransitionEffect(JazzyViewPager.TransitionEffect.Accordion);
	}

	private void initWelcomView() {
		List<View> ltWelLog = new ArrayList<View>();
		View viewFirst = View.inflate(this, R.layout.welcom_first, null);
		View viewSecend = View.inflate(this, R.layout.welcom_secend, null);
		View viewThird = View.inflate(this, R.layout.welcom_third, null);
		ltWelLog.add(viewFirst);
		ltWelLog.add(viewSecend);
		ltWelLog.add(viewThird);
		// The start button lives inside the third page's layout, so it is looked up from that
		// inflated view rather than from the activity.
		btnStart = (ImageButton) viewThird.findViewById(R.id.btn_start_study);
		btnStart.setOnClickListener(this);
		adapter = new FacePageAdeapter(vpWelcom);
		adapter.setData(ltWelLog);
		vpWelcom.setAdapter(adapter);
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int arg0) {
		// Index 2 is the third and last page; its start button flips 720 degrees around the X axis
		// over 1000 ms.
		if (arg0 == 2) {
			ViewPropertyAnimator.animate(btnStart).setDuration(1000)
					.rotationX(720).start();
		}
		// Only the indicator matching the selected page gets the pressed background and the
		// slide-in; the others get the normal background.
		for (int i = 0; i < rbtnLog.length; i++) {
			if (arg0 == i) {
				rbtnLog[i].setBackgroundResource(R.drawable.rbtn_welcom_p);
				setTraslateAnimation(rbtnLog[i]);
			} else {
				rbtnLog[i].setBackgroundResource(R.drawable.rbtn_welcom_n);
			}
		}
	}

	private void setTraslateAnimation(ImageView img) {
		AnimatorSet set = new AnimatorSet();

		// Slides the indicator in from 200 px to the left while fading it in, both over 1000 ms.
		set.playTogether(ObjectAnimator.ofFloat(img, "translationX", -200, 0f),
				ObjectAnimator.ofFloat(img, "alpha", 0.0f, 1.0f)

		);
		set.setDuration(1000).start();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// hasLaunchedBefore is set in initResource, before this message can fire two seconds
			// later.
			if (hasLaunchedBefore) {
				jumpActivityFinish(MainActivity.class);
			}else{
				imgWelcom.setVisibility(View.GONE);
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A splash left early must not open the main screen later.
		handler.removeMessages(1);
	}

	@Override
	public void onClick(View v) {
		// Clicks from the start button land here and open the main screen, closing the splash.
		jumpActivityFinish(MainActivity.class);
	}

}
