/*
 * Holds a single kownledgeID string value with a getter and a setter.
 */
package com.valvolor.yfk.entity;

public class KonwnadgeIdEntity {
	private String kownledgeID;

	public String getKownledgeID() {
		return kownledgeID;
	}

	public void setKownledgeID(String kownledgeID) {
		this.kownledgeID = kownledgeID;
	}

	

}
