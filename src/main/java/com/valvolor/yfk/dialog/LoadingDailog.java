/*
 * A dialog whose only content is a spinning ProgressBar; touching outside it does not dismiss it.
 */
package com.valvolor.yfk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 网络请求时的加载框
 */
public class LoadingDailog extends Dialog {

	public LoadingDailog(Context context) {
		super(context);
		setContentView(new ProgressBar(context));
		setCanceledOnTouchOutside(false);
	}
}
