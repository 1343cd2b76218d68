/*
 * Splits a grammar pattern string on ">>>" markers into parts and also keeps a copy with the
 * markers removed.
 */
package com.valvolor.yfk.entity;

public class Grap50Entity {
	private String[] grap;
	private String preGrap;
	private int id;
	private String orginalGrap;
	private int index;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getOrginalGrap() {
		return orginalGrap;
	}

	public void setOrginalGrap(String orginalGrap) {
		this.orginalGrap = orginalGrap;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String[] getGrap() {
		return grap;
	}

	/**
	 * Example: "ab>>>cd" gives grap ["ab", "cd"], preGrap "ab" and orginalGrap "abcd"; only the
	 * split uses the trimmed input, so outer spaces remain in orginalGrap.
	 */
	public void setGrap(String grap) {
		this.grap = grap.trim().split(">>>");
		setPreGrap(this.grap[0]);
		setOrginalGrap(grap.replaceAll(">>>", ""));
	}

	public String getPreGrap() {
		return preGrap;
	}

	public void setPreGrap(String preGrap) {
		this.preGrap = preGrap;
	}

}
