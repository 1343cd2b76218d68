/*
 * Holds the detail fields of one grammar as plain strings. CalgboardPop reads only two parts of
 * it: the example field, parsed as JSON, and the two attention notes, checked together.
 */
package com.valvolor.yfk.entity;

public class GrammarDetailEntity {
	private String cnmean;
	private String follow;

	private String cat;
	private String jpmean;
	private String jpexplain;
	private String cnexplain;
	/**
	 * CalgboardPop shows its note row when either this or cnattention is non-empty.
	 */
	private String jpattention;
	private String cnattention;
	/**
	 * JSON array text; CalgboardPop.getSentence parses it into ExamplanEntity items and joins
	 * their sentences.
	 */
	private String example;

	public String getCnmean() {
		return cnmean;
	}

	public void setCnmean(String cnmean) {
		this.cnmean = cnmean;
	}

	public String getFollow() {
		return follow;
	}

	public void setFollow(String follow) {
		this.follow = follow;
	}

	public String getCat() {
		return cat;
	}

	public void setCat(String cat) {
		this.cat = cat;
	}

	public String getJpmean() {
		return jpmean;
	}

	public void setJpmean(String jpmean) {
		this.jpmean = jpmean;
	}

	public String getJpexplain() {
		return jpexplain;
	}

	public void setJpexplain(String jpexplain) {
		this.jpexplain = jpexplain;
	}

	public String getCnexplain() {
		return cnexplain;
	}

	public void setCnexplain(String cnexplain) {
		this.cnexplain = cnexplain;
	}

	public String getJpattention() {
		return jpattention;
	}

	public void setJpattention(String jpattention) {
		this.jpattention = jpattention;
	}

	public String getCnattention() {
		return cnattention;
	}

	public void setCnattention(String cnattention) {
		this.cnattention = cnattention;
	}

	public String getExample() {
		return example;
	}

	public void setExample(String example) {
		this.example = example;
	}

}
