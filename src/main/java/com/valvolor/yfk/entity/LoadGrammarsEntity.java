/*
 * Builds the loadGrammars request, which sends a hashed auth_key and q_time as query parameters.
 */
package com.valvolor.yfk.entity;

import com.ab.util.AbMd5;

import org.xutils.http.RequestParams;

public class LoadGrammarsEntity extends BaseConnectEntity {
	private String auth_key;
	private String q_time;

	public LoadGrammarsEntity() {
		super.setMothed("AppYuFaKu/loadGrammars");
	}

	@Override
	public RequestParams getParams() {
		RequestParams params = new RequestParams(super.getUrl());
		// Sends the stored hash, so setAuth_key must run before getParams.
		params.addQueryStringParameter("auth_key", getAuth_key());
		params.addQueryStringParameter("q_time", getQ_time());
		return params;
	}

	public String getAuth_key() {
		return auth_key;
	}

	// Double MD5 of the key with the salt appended
	public void setAuth_key(String auth_key) {
		String first = AbMd5.MD5(auth_key + "YOUR_AUTH_SALT");
		String last = AbMd5.MD5(first);
		this.auth_key = last;
	}

	public String getQ_time() {
		return q_time;
	}

	public void setQ_time(String q_time) {
		this.q_time = q_time;
	}

}
