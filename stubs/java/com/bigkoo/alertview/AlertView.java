// Stand-in for the AlertView library, which no registry serves: a plain dialog with the members the app calls.
package com.bigkoo.alertview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AlertView {
	public enum Style {
		ActionSheet, Alert
	}

	private final Dialog dialog;
	private final LinearLayout content;
	private final OnItemClickListener listener;

	public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
			Context context, Style style, OnItemClickListener listener) {
		this.listener = listener;
		dialog = new Dialog(context);
		content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		addText(context, title);
		addText(context, msg);
		int position = 0;
		for (String[] items : new String[][] { destructive, others }) {
			if (items != null) {
				for (String item : items) {
					addButton(context, item, position++);
				}
			}
		}
		if (cancel != null) {
			addButton(context, cancel, -1);
		}
		dialog.setContentView(content);
		dialog.getWindow().setGravity(style == Style.ActionSheet ? Gravity.BOTTOM : Gravity.CENTER);
	}

	private void addText(Context context, String text) {
		if (text != null) {
			TextView tv = new TextView(context);
			tv.setText(text);
			content.addView(tv);
		}
	}

	/**
	 * position -1 is the cancel button, which only closes.
	 */
	private void addButton(Context context, String text, final int position) {
		Button button = new Button(context);
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// In this stub the cancel button closes without calling the listener. The
				// AlertView library instead passes position -1 to onItemClick.
				if (listener != null && position >= 0) {
					listener.onItemClick(AlertView.this, position);
				}
			}
		});
		content.addView(button);
	}

	public AlertView setCancelable(boolean isCancelable) {
		dialog.setCancelable(isCancelable);
		dialog.setCanceledOnTouchOutside(isCancelable);
		return this;
	}

	public void show() {
		dialog.show();
	}
}
