/*
 * A plain holder that one study screen fills and the next one reads back from
 * MyApplication.STUDY_DATA. FindGrpsDataTask uses its style and id to load a catalog's grammars
 * and its title to look up the last history row. The other fields are only stored and returned
 * here.
 */
package com.valvolor.yfk.entity;

import java.util.List;

/**
 * What a screen hands the next one through MyApplication.STUDY_DATA.
 */
public class StudyParmsEntity {
	private String id;
	private String title;
	private int style;
	private List<GrammarsEntity> ltData;
	private boolean favorete;
	private String positionID;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getStyle() {
		return style;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public List<GrammarsEntity> getLtData() {
		return ltData;
	}

	public void setLtData(List<GrammarsEntity> ltData) {
		this.ltData = ltData;
	}

	public boolean isFavorete() {
		return favorete;
	}

	public void setIsFavorete(boolean favorete) {
		this.favorete = favorete;
	}

	public String getPositionID() {
		return positionID;
	}

	public void setPositionID(String positionID) {
		this.positionID = positionID;
	}

}
