package com.valvolor.yfk.pullZoomView;

import android.content.res.TypedArray;
import android.view.View;

/**
 * 下拉放大基础类
 * 
 * @param <T> View类型
 */
public interface IPullToZoom<T extends View> {
	/**
	 * 获取是否Parallax
	 *
	 * @return 是否Parallax
	 */
	boolean isParallax();

	/**
	 * 获取是否PullToZoom
	 *
	 * @return 是否PullToZoom
	 */
	boolean isPullToZoomEnabled();

	/**
	 * 获取是否HideHeader
	 *
	 * @return 是否HideHeader
	 */
	boolean isHideHeader();

	/**
	 * 获取头部View
	 *
	 * @return View
	 */
	View getHeaderView();

	/**
	 * 获取缩放View
	 *
	 * @return View
	 */
	View getZoomView();

	/**
	 * 获取拉动View
	 *
	 * @return View
	 */
	T getPullRootView();

	/**
	 * 是否正处于缩放状态
	 *
	 * @return 是否正处于缩放状态
	 */
	boolean isZooming();

	/**
	 * 处理样式属性
	 *
	 * @param a 样式属性
	 */
	void handleStyledAttributes(TypedArray a);
}
