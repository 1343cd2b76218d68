/*
 * Serves both as the data of one grammar point, filled through its setters, and as the request
 * that fetches them. The constructor sets the method path, which getUrl in BaseConnectEntity
 * appends to the base address. The inherited getParams is kept, so the request sends no query
 * parameters.
 */
package com.valvolor.yfk.entity;

import java.util.List;

/**
 * A grammar point, and the request that loads them all.
 */
public class GrammarPoints extends BaseConnectEntity {
	private String id;
	private String name;
	private String memo;
	private String kownledgeID;
	private List<String> ltKownledgeID;

	public GrammarPoints() {
		super.setMothed("AppYuFaKu/grammarPoints");
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getKownledgeID() {
		return kownledgeID;
	}

	public void setKownledgeID(String kownledgeID) {
		this.kownledgeID = kownledgeID;
	}

	public List<String> getLtKownledgeID() {
		return ltKownledgeID;
	}

	public void setLtKownledgeID(List<String> ltKownledgeID) {
		this.ltKownledgeID = ltKownledgeID;
	}

}
