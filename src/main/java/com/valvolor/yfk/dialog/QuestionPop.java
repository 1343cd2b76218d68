/*
 * Popup with four choice rows, tv_first, tv_seced, tv_third and tv_other. A click on any of them
 * goes to the listener and then closes the popup. The height is fixed at y350 in init, and showAs
 * sets the width to that of the anchor.
 */
package com.valvolor.yfk.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.PopupWindow;

import com.valvolor.R;

public class QuestionPop extends PopupWindow implements View.OnClickListener {
	private View v;
	private View.OnClickListener listener;
	private Context context;

	public QuestionPop(Context context, View.OnClickListener listener) {
		this.setAnimationStyle(R.style.pop_animstyle);
		this.listener = listener;
		v = View.inflate(context, R.layout.pop_question, null);
		this.setContentView(v);
		this.context = context;
		init();
	}

	private void init() {
		Drawable background = context.getResources().getDrawable(R.drawable.bg_quesition_input);
		this.setOutsideTouchable(true);
		update();
		this.setBackgroundDrawable(background);
		float height = context.getResources().getDimension(R.dimen.y350);
		this.setHeight((int) height);
		v.findViewById(R.id.tv_first).setOnClickListener(this);
		v.findViewById(R.id.tv_seced).setOnClickListener(this);
		v.findViewById(R.id.tv_third).setOnClickListener(this);
		v.findViewById(R.id.tv_other).setOnClickListener(this);
	}

	public void showAs(View viewById) {
		// getWidth is 0 until the anchor has been laid out, so call showAs only after layout.
		this.setWidth(viewById.getWidth());
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		// The x offset comes from the content view's screen position, and the popup drops 10 px
		// below the anchor.
		this.showAsDropDown(viewById, location[0], 10);
	}

	@Override
	public void onClick(View v) {
		listener.onClick(v);
		dismiss();
	}
}
