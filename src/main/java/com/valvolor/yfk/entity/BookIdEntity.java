/*
 * Holds a single kid string value with a getter and a setter.
 */
package com.valvolor.yfk.entity;

public class BookIdEntity {
	private String kid;

	public String getKid() {
		return kid;
	}

	public void setKid(String kid) {
		this.kid = kid;
	}

	
}
