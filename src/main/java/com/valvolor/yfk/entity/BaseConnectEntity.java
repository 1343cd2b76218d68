package com.valvolor.yfk.entity;

import com.alibaba.fastjson.annotation.JSONField;

import org.xutils.http.RequestParams;

/**
 * Base of the request entities: the server's address plus the method.
 */
public class BaseConnectEntity {
	/**
	 * The app's server, here the stand-in on this machine.
	 */
	private static final String BASE_URL = "http://localhost:8086/";
	private String mothed;

	public String getMothed() {
		return mothed;
	}

	public void setMothed(String mothed) {
		this.mothed = mothed;
	}

	@JSONField(serialize = false)
	public String getUrl() {
		return BASE_URL + mothed;
	}

	/**
	 * A request with no parameters; entities that send some override this.
	 */
	@JSONField(serialize = false)
	public RequestParams getParams() {
		return new RequestParams(getUrl());
	}
}
