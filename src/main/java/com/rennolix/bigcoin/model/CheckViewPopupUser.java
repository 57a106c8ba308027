/*
 * Mutable popup-check reply: a status flag, a message and number_remain, an int count that stays 0
 * until set, beside the inherited error fields.
 */
package com.rennolix.bigcoin.model;

public class CheckViewPopupUser extends ErrorItem {

	private boolean status;
	private String message;
	private int number_remain;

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

	public int getNumber_remain() {
		return number_remain;
	}

	public void setNumber_remain(int number_remain) {
		this.number_remain = number_remain;
	}
}
