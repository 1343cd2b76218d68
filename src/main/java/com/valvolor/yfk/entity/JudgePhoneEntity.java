package com.valvolor.yfk.entity;

import org.xutils.http.RequestParams;

/**
 * Asks the server to send a code to the phone, for a registration or for an existing account.
 */
public class JudgePhoneEntity extends BaseConnectEntity {
	private boolean register;
	private String mobile;
	private String tag;

	public JudgePhoneEntity(boolean register) {
		super.setMothed("AppUser/sendCode");
		this.register = register;
	}

	@Override
	public RequestParams getParams() {
		RequestParams params = new RequestParams(super.getUrl());
		params.addQueryStringParameter("mobile", mobile);
		params.addQueryStringParameter("tag", tag);
		params.addQueryStringParameter("register", register ? "1" : "0");
		return params;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

}
