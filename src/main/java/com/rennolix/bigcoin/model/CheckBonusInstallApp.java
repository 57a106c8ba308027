/*
 * Read-only reply whose own code, message and status_check_bonus are separate from the inherited
 * codeError and messageError.
 */
package com.rennolix.bigcoin.model;

public class CheckBonusInstallApp extends ErrorItem {

	private int code;
	private String message;
	private int status_check_bonus;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public int getStatus_check_bonus() {
		return status_check_bonus;
	}
}
