package com.valvolor.yfk.swipeback;

/**
 * Implemented by activities that can be closed by swiping back through SwipeBackLayout.
 */
public interface SwipeBackActivityBase {
	/**
	 * @return the SwipeBackLayout of this activity
	 */
	public abstract SwipeBackLayout getSwipeBackLayout();

	/**
	 * Set whether banning sliding left
	 * 
	 * @param enable
	 */
	public abstract void setSwipeBackEnable(boolean enable);

	/**
	 * Scroll to the finish activity
	 * 
	 */
	public abstract void scrollToFinishActivity();

}
