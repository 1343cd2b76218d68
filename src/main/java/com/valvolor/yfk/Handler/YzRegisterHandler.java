package com.valvolor.yfk.Handler;

import android.os.Handler;
import android.os.Message;

import com.valvolor.yfk.activity.RegisterActivity;

/**
 * Counts down the code button of RegisterActivity: message 1000 carries the seconds left in arg1.
 */
public class YzRegisterHandler extends Handler {
	private RegisterActivity activity;

	public YzRegisterHandler(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1000) {
			if (msg.arg1 > 0) {
				activity.setYzMsg(msg.arg1 - 1);
			} else {
				activity.restoreYz();
			}
		}
	}
}
