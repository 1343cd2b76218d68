/*
 * A FrameLayout that takes the activity's content out of the decor view, wraps it, and lets a
 * ViewDragHelper slide it horizontally when a drag starts at the left edge. Release decides
 * between settling off to the right and snapping back. settleRunnable advances the settle frame by
 * frame and finishes the activity only when the content ends at or past the right edge.
 * attachToActivity must run once the activity's content exists, and scrollToFinishActivity uses
 * the same settle path to close the activity without a gesture.
 */
package com.valvolor.yfk.swipeback;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps the content of an activity so that a drag from the left edge slides it away and finishes
 * the activity. The activity theme should be translucent so the activity below shows through.
 */
public class SwipeBackLayout extends FrameLayout {

	private final ViewDragHelper dragHelper;
	private Activity activity;
	private View content;
	private boolean enabled = true;
	/**
	 * Set on the first finish so that repeated settle frames at the right edge do not call finish
	 * again.
	 */
	private boolean finishing;

	// Drives settling from posted frames and finishes the activity once the content is off screen.
	private final Runnable settleRunnable = new Runnable() {
		@Override
		public void run() {
			// continueSettling returns true while the view is still moving, so the runnable posts
			// itself again for the next animation frame.
			if (dragHelper.continueSettling(true)) {
				ViewCompat.postOnAnimation(SwipeBackLayout.this, this);
			} else if (content != null && content.getLeft() >= getWidth()) {
				// Only a settle that ends at the right edge finishes; a snap back to 0 stops here
				// and does nothing.
				finishActivity();
			}
		}
	};

	public SwipeBackLayout(Context context) {
		super(context);
		dragHelper = ViewDragHelper.create(this, new DragCallback());
		// Only a touch on the left edge can start a capture.
		dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
	}

	public void attachToActivity(Activity activity) {
		this.activity = activity;
		TypedArray a = activity.getTheme().obtainStyledAttributes(
				new int[] { android.R.attr.windowBackground });
		// The theme's window background is moved onto the content, and the window itself becomes
		// transparent, so whatever lies behind shows through as the content slides. If the theme
		// has none, the resource id is 0 and the content gets no background.
		int background = a.getResourceId(0, 0);
		a.recycle();
		activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		// The decor view's first child is the content set by setContentView, so this must run
		// after the content exists.
		content = decor.getChildAt(0);
		decor.removeView(content);
		content.setBackgroundResource(background);
		addView(content);
		decor.addView(this);
	}

	public void setEnableGesture(boolean enable) {
		enabled = enable;
	}

	public void scrollToFinishActivity() {
		// Pushes the content to the right edge, then the settle loop finishes the activity once it
		// arrives.
		dragHelper.smoothSlideViewTo(content, getWidth(), 0);
		startSettling();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When disabled, nothing is intercepted, so touches go straight to the content.
		return enabled && dragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!enabled) {
			return false;
		}
		dragHelper.processTouchEvent(ev);
		// Returning true keeps the rest of the gesture coming to the helper.
		return true;
	}

	private void startSettling() {
		// Any pending post is removed first, so only one settle loop runs at a time.
		removeCallbacks(settleRunnable);
		ViewCompat.postOnAnimation(this, settleRunnable);
	}

	private void finishActivity() {
		if (finishing || activity == null) {
			return;
		}
		finishing = true;
		activity.finish();
		// No close animation is played, since the content has already slid away.
		activity.overridePendingTransition(0, 0);
	}

	private class DragCallback extends ViewDragHelper.Callback {
		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			// Only the content can be captured, and only by a pointer that went down on the left
			// edge.
			return child == content && dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			return getWidth();
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			// The drag is kept between 0 and the width. With a width of 1080, a left of -30
			// becomes 0 and a left of 1200 becomes 1080; the content never moves left of its
			// start.
			return Math.min(Math.max(left, 0), getWidth());
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			// Any rightward fling the helper reports finishes, and so does releasing past a third
			// of the width. With a width of 1080 the threshold is 360: a release at 400 finishes,
			// while a release at 300 with no rightward velocity snaps back to 0.
			boolean finish = xvel > 0 || releasedChild.getLeft() > getWidth() / 3;
			dragHelper.settleCapturedViewAt(finish ? getWidth() : 0, 0);
			startSettling();
		}
	}
}
