/*
 * Holds one grammar entry as strings, extends BaseConnectEntity and is Serializable. CalgboardPop
 * uses discrimination and similarword to decide which popup rows appear. favDate is stored as a
 * boolean but set from a string.
 */
package com.valvolor.yfk.entity;

import java.io.Serializable;

public class GrammarsEntity extends BaseConnectEntity implements Serializable {
	private String id;
	private String stuff;
	private String character50;
	/**
	 * JSON array of DiscriminationEntity; a non-empty array makes CalgboardPop show its
	 * discrimination row.
	 */
	private String discrimination; // 辨析
	private String level;
	private String showkey;
	private String tag;
	/**
	 * Any non-empty text makes CalgboardPop show its similar-word row.
	 */
	private String similarword; // 形近词
	private String relevant;
	private String standard;
	private String view;
	private String KownLedge;

	private String lastDate;
	/**
	 * Flag despite its name: true only when set from the exact string "true".
	 */
	private boolean favDate;

	public boolean isFavDate() {
		return favDate;
	}

	/**
	 * Comparison is case-sensitive and null-tolerant, so "TRUE", "yes" or null all give false.
	 */
	public void setFavDate(String favDate) {
		this.favDate = "true".equals(favDate);
	}

	public String getLastDate() {
		return lastDate;
	}

	public void setLastDate(String lastDate) {
		this.lastDate = lastDate;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStuff() {
		return stuff;
	}

	public void setStuff(String stuff) {
		this.stuff = stuff;
	}

	public String getCharacter50() {
		return character50;
	}

	public void setCharacter50(String character50) {
		this.character50 = character50;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getShowkey() {
		return showkey;
	}

	public void setShowkey(String showkey) {
		this.showkey = showkey;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getSimilarword() {
		return similarword;
	}

	public void setSimilarword(String similarword) {
		this.similarword = similarword;
	}

	public String getRelevant() {
		return relevant;
	}

	public void setRelevant(String relevant) {
		this.relevant = relevant;
	}

	public String getStandard() {
		return standard;
	}

	public void setStandard(String standard) {
		this.standard = standard;
	}

	public String getView() {
		return view;
	}

	public void setView(String view) {
		this.view = view;
	}

	public String getKownLedge() {
		return KownLedge;
	}

	/**
	 * The field name differs from the parameter only in case, so no this prefix is needed.
	 */
	public void setKownLedge(String kownLedge) {
		KownLedge = kownLedge;
	}

	public String getDiscrimination() {
		return discrimination;
	}

	public void setDiscrimination(String discrimination) {
		this.discrimination = discrimination;
	}

}
