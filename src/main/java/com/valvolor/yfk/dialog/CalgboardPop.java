/*
 * Popup menu for a grammar item whose rows appear only when the item has matching content. The
 * constructor inflates pop_cal_view and sets the animation, the background and dismissal on
 * outside touch. setData then decides which rows show and grows the popup height by one row for
 * each row shown. showAs anchors the popup below a view. A click on any row goes to the caller's
 * listener and then closes the popup. Width and height are set only in setData, so call it before
 * showAs.
 */
package com.valvolor.yfk.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.util.AbStrUtil;
import com.alibaba.fastjson.JSONObject;
import com.valvolor.R;
import com.valvolor.yfk.entity.DiscriminationEntity;
import com.valvolor.yfk.entity.ExamplanEntity;
import com.valvolor.yfk.entity.GrammarDetailEntity;
import com.valvolor.yfk.entity.GrammarsEntity;

import java.util.List;

public class CalgboardPop extends PopupWindow implements View.OnClickListener {
	private View v;
	private Context context;
	private View.OnClickListener listener;
	/**
	 * Running popup height in pixels: setData resets it to the base height and visibleDo adds one
	 * row height for each visible row.
	 */
	private float height;

	@SuppressWarnings("deprecation")
	public CalgboardPop(Context context, View.OnClickListener listener) {
		this.setAnimationStyle(R.style.pop_animstyle);
		v = View.inflate(context, R.layout.pop_cal_view, null);
		this.setContentView(v);
		this.listener = listener;
		this.context = context;
		this.setOutsideTouchable(true);
		Drawable background = context.getResources().getDrawable(R.drawable.bg_cal_pop);
		this.setBackgroundDrawable(background);
		update();
	}

	public void setData(GrammarsEntity item, GrammarDetailEntity detailEntity) {
		float width = context.getResources().getDimension(R.dimen.x178);
		this.setWidth((int) width);
		// Reset to the base on every call, so repeated setData calls do not keep growing the
		// popup; for example, with example sentences and similar words present but no notes or
		// discrimination, height = y70 + 2 × y78.
		height = context.getResources().getDimension(R.dimen.y70);
		// This row has no visibleDo check, so it takes clicks whatever the data holds.
		v.findViewById(R.id.tv_pop_jbsy).setOnClickListener(this);
		TextView tv_lj = (TextView) v.findViewById(R.id.tv_pop_lj);
		TextView tv_zy = (TextView) v.findViewById(R.id.tv_pop_zy);
		TextView tv_yhx = (TextView) v.findViewById(R.id.tv_pop_yhx);
		TextView tv_xjxs = (TextView) v.findViewById(R.id.tv_pop_xjxs);
		visibleDo(getSentence(detailEntity), tv_lj);
		// A marker, as in parseHx: the row shows when either note has text.
		visibleDo(AbStrUtil.isEmpty(detailEntity.getCnattention()) && AbStrUtil.isEmpty(detailEntity.getJpattention()) ? null : "ZY", tv_zy);
		visibleDo(parseHx(item), tv_yhx);
		visibleDo(item.getSimilarword(), tv_xjxs);
		// This must come after the visibleDo calls, because they add to height.
		this.setHeight((int) height);
	}

	private String parseHx(GrammarsEntity item) {
		// The row only needs a non-empty parsed list; a null or empty result hides the row.
		List<DiscriminationEntity> parseArray = JSONObject.parseArray(item.getDiscrimination(), DiscriminationEntity.class);
		if (parseArray != null && !(parseArray.size() == 0)) {
			return "HX";
		}
		return null;
	}

	/**
	 * Empty or null text hides the row; otherwise the row is shown, its height is added to the
	 * popup height and its clicks go to onClick.
	 */
	private void visibleDo(String msg, TextView tv) {
		if (AbStrUtil.isEmpty(msg)) {
			tv.setVisibility(View.GONE);
		} else {
			tv.setVisibility(View.VISIBLE);
			height += context.getResources().getDimension(R.dimen.y78);
			tv.setOnClickListener(this);
		}
	}

	private String getSentence(GrammarDetailEntity item) {
		// Stays empty when the example JSON parses to null or to an empty list, which hides the
		// example row.
		String res = "";
		List<ExamplanEntity> parseArray = JSONObject.parseArray(item.getExample(), ExamplanEntity.class);
		if (parseArray != null && !(parseArray.size() == 0)) {
			StringBuilder sb = new StringBuilder();
			for (ExamplanEntity e : parseArray) {
				// Each sentence is followed by a newline, so two examples give "a\nb\n".
				sb.append(e.getSentence() + "\n");
			}
			res = sb.toString();
		}
		return res;
	}

	public void showAs(View viewById) {
		this.showAsDropDown(viewById);
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onClick(v);
		}
		dismiss();
	}
}
