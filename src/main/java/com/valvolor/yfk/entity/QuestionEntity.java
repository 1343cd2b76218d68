/*
 * Builds the feedback request. The fields uid, title, memo and fromurl come from the setters,
 * while op is always "add" and type is always the app's fixed label.
 */
package com.valvolor.yfk.entity;

import org.xutils.http.RequestParams;

public class QuestionEntity extends BaseConnectEntity {
	private String uid;
	private String title;
	private String memo;
	private String fromurl;

	public QuestionEntity() {
		super.setMothed("AppYuFaKu/feedback");
	}

	@Override
	public RequestParams getParams() {
		RequestParams params = new RequestParams(super.getUrl());
		// Fixed operation; this entity only ever adds feedback.
		params.addQueryStringParameter("op", "add");
		params.addQueryStringParameter("uid", uid);
		params.addQueryStringParameter("title", title);
		params.addQueryStringParameter("memo", memo);
		params.addQueryStringParameter("fromurl", fromurl);
		// Constant type label sent with every feedback request, whatever the other fields hold.
		params.addQueryStringParameter("type", "语法酷APP");
		return params;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getFromurl() {
		return fromurl;
	}

	public void setFromurl(String fromurl) {
		this.fromurl = fromurl;
	}

}
