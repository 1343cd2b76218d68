package com.valvolor.yfk.dialog;

import android.app.Dialog;
import android.content.Context;

public abstract class BaseDialog extends Dialog {

	public BaseDialog(Context context) {
		super(context);
	}

	/**
	 * The layout is set before initResource and initWidget run.
	 */
	protected void init(int layoutId) {
		setContentView(layoutId);
		initResource();
		initWidget();
	}

	protected abstract void initResource();

	protected abstract void initWidget();
}
