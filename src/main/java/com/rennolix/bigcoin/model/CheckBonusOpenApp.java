/*
 * Read-only code and message, kept separate from the inherited error fields.
 */
package com.rennolix.bigcoin.model;

public class CheckBonusOpenApp extends ErrorItem {

	private int code;
	private String message;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
