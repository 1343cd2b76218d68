/*
 * Builds the grammarFavorites request from op, uid and kid.
 */
package com.valvolor.yfk.entity;

import org.xutils.http.RequestParams;

public class FavoriteEntity extends BaseConnectEntity {
	private String op;
	private String kid;
	private String uid;
	/**
	 * Local state only: getParams does not send it.
	 */
	private boolean check;

	public FavoriteEntity() {
		super.setMothed("AppYuFaKu/grammarFavorites");
	}

	@Override
	public RequestParams getParams() {
		// The query has exactly the three fields op, uid and kid; null fields are passed to
		// RequestParams as they are.
		RequestParams params = new RequestParams(super.getUrl());
		params.addQueryStringParameter("op", op);
		params.addQueryStringParameter("uid", uid);
		params.addQueryStringParameter("kid", kid);
		return params;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public String getOp() {
		return op;
	}

	public void setOp(String op) {
		this.op = op;
	}

	public String getKid() {
		return kid;
	}

	public void setKid(String kid) {
		this.kid = kid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

}
