/*
 * Builds the request that sets a password for a phone. The constructor's flag picks either the
 * register path or the resetPassword path, and getParams sends tel, code, password and tag as
 * query parameters on that URL. The flag is not stored, so an instance keeps the path it was built
 * with.
 */
package com.valvolor.yfk.entity;

import org.xutils.http.RequestParams;

/**
 * Sets the password of a phone with its code: a registration, or a password reset.
 */
public class SetPsdEntity extends BaseConnectEntity {
	private String tel;
	private String code;
	private String tag;
	private String password;

	public SetPsdEntity(boolean register) {
		super.setMothed(register ? "AppUser/register" : "AppUser/resetPassword");
	}

	@Override
	public RequestParams getParams() {
		RequestParams params = new RequestParams(super.getUrl());
		params.addQueryStringParameter("tel", tel);
		params.addQueryStringParameter("code", code);
		params.addQueryStringParameter("password", password);
		params.addQueryStringParameter("tag", tag);
		return params;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setPassword(String password) {
		this.password = password;
	}

}
