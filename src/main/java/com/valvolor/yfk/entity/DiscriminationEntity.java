/*
 * One item of a grammar's discrimination JSON array, with kid strings and info text;
 * CalgboardPop.parseHx only checks that the parsed list is non-empty.
 */
package com.valvolor.yfk.entity;

import java.util.List;

public class DiscriminationEntity {
	private List<String> kids_list;
	private String discrimination_info;

	public List<String> getKids_list() {
		return kids_list;
	}

	public void setKids_list(List<String> kids_list) {
		this.kids_list = kids_list;
	}

	public String getDiscrimination_info() {
		return discrimination_info;
	}

	public void setDiscrimination_info(String discrimination_info) {
		this.discrimination_info = discrimination_info;
	}

}
