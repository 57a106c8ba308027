/*
 * Mutable message, score and status flag beside the inherited error fields; score is held as a
 * string, so any numeric use requires parsing it first.
 */
package com.rennolix.bigcoin.model;

public class CheckRotateUser extends ErrorItem {

	private boolean status;
	private String message;
	private String score;

	public void setStatus(boolean status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}
}
