/*
 * A plain holder of a user's account fields. MyApplication.USER keeps the logged-in user, and
 * after a login or registration the tests compare its uid with the one the server stored.
 */
package com.valvolor.yfk.entity;

public class UserEntity {
	private String uid;
	private String email;
	private String head;
	private String username;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

}
