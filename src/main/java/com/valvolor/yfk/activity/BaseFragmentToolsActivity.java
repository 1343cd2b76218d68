/*
 * Base activity for the app's screens, giving them fragment swapping, navigation, short toasts,
 * debug logging and swipe-to-go-back. onCreate gets the support fragment manager and builds a
 * SwipeBackLayout. onPostCreate runs after the subclass has set its content and moves that content
 * into the layout, so the SwipeBackActivityBase methods act on an attached layout only from then
 * on.
 */
package com.valvolor.yfk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.widget.Toast;

import com.valvolor.yfk.swipeback.SwipeBackActivityBase;
import com.valvolor.yfk.swipeback.SwipeBackLayout;

/**
 * 页面跳转、提示及滑动返回的基础类
 */
public abstract class BaseFragmentToolsActivity extends FragmentActivity implements SwipeBackActivityBase {
	protected FragmentManager fragmentManager;
	private SwipeBackLayout swipeBackLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragmentManager = getSupportFragmentManager();
		swipeBackLayout = new SwipeBackLayout(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// This must run after the subclass's setContentView, because attachToActivity takes the
		// decor view's first child as the content to drag.
		swipeBackLayout.attachToActivity(this);
	}

	/**
	 * Replaces whatever the container shows with the fragment.
	 */
	protected void setFragment(int containerId, Fragment fragment) {
		fragmentManager.beginTransaction().replace(containerId, fragment).commit();
	}

	protected void jumpActivity(Class<?> cls) {
		jumpActivity(cls, null);
	}

	protected void jumpActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	protected void jumpActivityFinish(Class<?> cls) {
		jumpActivity(cls);
		// The next screen is started before this one finishes, so this screen drops out of the
		// back stack.
		finish();
	}

	protected void showMsg(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	protected void showMsg(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	protected void myLog(String msg) {
		// The tag is the concrete subclass's simple name, not this base class's, so each screen's
		// lines can be told apart.
		Log.d(getClass().getSimpleName(), msg);
	}

	@Override
	public SwipeBackLayout getSwipeBackLayout() {
		return swipeBackLayout;
	}

	@Override
	public void setSwipeBackEnable(boolean enable) {
		// When disabled, the layout neither intercepts nor handles touches, so edge drags reach
		// the content as usual.
		swipeBackLayout.setEnableGesture(enable);
	}

	@Override
	public void scrollToFinishActivity() {
		swipeBackLayout.scrollToFinishActivity();
	}
}
