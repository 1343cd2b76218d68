/*
 * A vertical LinearLayout holding a ScrollView, whose column puts a header container above the
 * content view. The intercept step watches for a downward drag that starts while the ScrollView is
 * at the top and then takes over the gesture. From then on, each move sets the header's layout
 * height from the drag distance, and release or cancel animates the height back to the first
 * measured value. The zooming flag is shared by both touch methods. pullStartHeight lets a new
 * pull continue from wherever a running return animation stopped.
 */
package com.valvolor.yfk.pullZoomView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A ScrollView with a header on top of its content. Pulling down while the ScrollView is at the
 * top stretches the header; on release it animates back to its original height.
 */
public class PullToZoomScrollViewEx extends LinearLayout implements IPullToZoom<ScrollView> {
	private static final long RETURN_DURATION = 200;

	private final ScrollView scrollView;
	private final LinearLayout scrollContainer;
	private final FrameLayout headerContainer;
	private final int touchSlop;
	private View zoomView;
	private View contentView;
	/**
	 * A value of -1 means the header has not been measured yet. startZoom captures the height
	 * once, and returnHeader animates back to it.
	 */
	private int headerHeight = -1;
	/**
	 * This is the header height when the current pull began, so pulling during a return animation
	 * continues from the partly shrunk height.
	 */
	private int pullStartHeight;
	private float downY;
	private boolean zooming;
	private ValueAnimator returnAnimator;

	public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// The distance in pixels that a downward drag must exceed before zooming starts, so taps
		// and small movements still reach the ScrollView.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		scrollView = new ScrollView(context);
		scrollContainer = new LinearLayout(context);
		scrollContainer.setOrientation(VERTICAL);
		headerContainer = new FrameLayout(context);
		// The header goes in first, so content added later through setScrollContentView sits below
		// it and scrolls with it.
		scrollContainer.addView(headerContainer, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		scrollView.addView(scrollContainer, new ScrollView.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setZoomView(View view) {
		if (zoomView != null) {
			// Replacing a zoom view removes the old one first, so the container holds at most one
			// zoom view set here.
			headerContainer.removeView(zoomView);
		}
		zoomView = view;
		headerContainer.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	public void setScrollContentView(View view) {
		if (contentView != null) {
			scrollContainer.removeView(contentView);
		}
		contentView = view;
		scrollContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			// Every gesture records its start here, and pull measures from it, so the touch slop
			// already crossed counts toward the stretch.
			downY = ev.getY();
		} else if (action == MotionEvent.ACTION_MOVE && !zooming && scrollView.getScrollY() == 0
				&& ev.getY() - downY > touchSlop) {
			startZoom();
			pull(ev.getY());
		}
		// Returning true steals the rest of the gesture from the ScrollView, which then receives
		// ACTION_CANCEL, and the later events go to onTouchEvent.
		return zooming;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!zooming) {
			// Outside a pull, the touch falls back to LinearLayout's default handling.
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			pull(ev.getY());
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The flag is cleared before the animation starts, so the next drag can begin a new
			// pull even while the header is still shrinking.
			zooming = false;
			returnHeader();
			break;
		}
		return true;
	}

	private void startZoom() {
		if (headerHeight < 0) {
			// The height is measured only once; later pulls keep this first value even if the
			// header's content changes size.
			headerHeight = headerContainer.getMeasuredHeight();
		}
		if (returnAnimator != null) {
			// Cancelling the return animation stops it from writing heights while the finger does;
			// the pull then starts from where the animation left off.
			returnAnimator.cancel();
		}
		int current = headerContainer.getLayoutParams().height;
		// The layout height is negative, such as WRAP_CONTENT, until setHeaderHeight first writes
		// a pixel value, so the measured height is used in that case.
		pullStartHeight = current >= 0 ? current : headerHeight;
		zooming = true;
	}

	private void pull(float y) {
		// The header grows by half of the finger's distance. With a start height of 300 and the
		// finger 100 px below downY, the header becomes 350. Moving above downY counts as 0, so
		// the header never shrinks below its start height during a pull.
		setHeaderHeight(pullStartHeight + (int) (Math.max(0, y - downY) / 2));
	}

	private void returnHeader() {
		// The animation runs from the current layout height to headerHeight in RETURN_DURATION ms.
		// Afterwards the height stays a fixed pixel value rather than WRAP_CONTENT.
		returnAnimator = ValueAnimator.ofInt(headerContainer.getLayoutParams().height, headerHeight);
		returnAnimator.setDuration(RETURN_DURATION);
		returnAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setHeaderHeight((Integer) animation.getAnimatedValue());
			}
		});
		returnAnimator.start();
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams params = headerContainer.getLayoutParams();
		params.height = height;
		// The params are set again so the changed height triggers a new layout pass.
		headerContainer.setLayoutParams(params);
	}

	/**
	 * These answers are constants, and nothing in this class changes them.
	 */
	@Override
	public boolean isParallax() {
		return true;
	}

	@Override
	public boolean isPullToZoomEnabled() {
		return true;
	}

	@Override
	public boolean isHideHeader() {
		return false;
	}

	@Override
	public View getHeaderView() {
		// This returns the container whose height changes, not the zoom view inside it.
		return headerContainer;
	}

	@Override
	public View getZoomView() {
		return zoomView;
	}

	@Override
	public ScrollView getPullRootView() {
		return scrollView;
	}

	@Override
	public boolean isZooming() {
		return zooming;
	}

	@Override
	public void handleStyledAttributes(TypedArray a) {
		// This view defines no styled attributes.
	}
}
