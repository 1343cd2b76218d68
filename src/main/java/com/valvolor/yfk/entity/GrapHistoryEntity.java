package com.valvolor.yfk.entity;

import java.io.Serializable;

/**
 * A history row: the catalog (id, grap title, style) and the grammar last seen in it.
 */
public class GrapHistoryEntity implements Serializable {
	private String id;
	private String grap;
	private int style;
	private String history_id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGrap() {
		return grap;
	}

	public void setGrap(String grap) {
		this.grap = grap;
	}

	public int getStyle() {
		return style;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public String getHistory_id() {
		return history_id;
	}

	public void setHistory_id(String history_id) {
		this.history_id = history_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
