/*
 * Template for screens: init sets the layout, then calls initResource before initWidget, so data
 * is ready before views are looked up.
 */
package com.valvolor.yfk.activity;

import android.view.View;

public abstract class BaseFramentActivity extends BaseFragmentToolsActivity implements View.OnClickListener{
	
	protected void init(int layoutId) {
		setContentView(layoutId);
		initResource();
		initWidget();
	}

	
	/**
	 * 接收数据
	 */
	protected abstract void initResource();

	/**
	 * 加载内容
	 */
	protected abstract void initWidget();

	/**
	 * 监听子类不需要手动完成
	 */
	protected void initConstantWidget() {};
}
