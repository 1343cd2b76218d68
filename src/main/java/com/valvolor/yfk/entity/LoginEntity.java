/*
 * Builds the login request: the constructor sets the method path, and getParams adds query
 * parameters to the URL from BaseConnectEntity. The psd flag, fixed at construction but changeable
 * through setPsd, picks which credentials are sent. The setters only store values, so they must be
 * called before getParams.
 */
package com.valvolor.yfk.entity;

import org.xutils.http.RequestParams;

/**
 * Login by name and password (psd true) or by phone and code.
 */
public class LoginEntity extends BaseConnectEntity {
	private boolean psd;
	private String username;
	private String password;
	private String tel;
	private String code;
	private String tag;

	public LoginEntity(boolean psd) {
		super.setMothed("AppUser/login");
		this.psd = psd;
	}

	@Override
	public RequestParams getParams() {
		RequestParams params = new RequestParams(super.getUrl());
		// Only the chosen set is added; fields of the other set are left out even when they have
		// been filled.
		if (psd) {
			params.addQueryStringParameter("username", username);
			params.addQueryStringParameter("password", password);
		} else {
			params.addQueryStringParameter("tel", tel);
			params.addQueryStringParameter("code", code);
			params.addQueryStringParameter("tag", tag);
		}
		return params;
	}

	public boolean isPsd() {
		return psd;
	}

	public void setPsd(boolean psd) {
		this.psd = psd;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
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

}
