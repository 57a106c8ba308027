/*
 * Mutable status flag and message beside the inherited error fields; status is false until it is
 * set.
 */
package com.rennolix.bigcoin.model;

public class CheckClickUser extends ErrorItem {

	private boolean status;
	private String message;

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
