/*
 * Every reply model that extends this class inherits both fields, so each one starts with code 200
 * and a null message.
 */
package com.rennolix.bigcoin.model;

/**
 * Error code and message that HDVNetwork copies from an error response. codeError stays 200
 * unless an error sets it, so callers read 200 as success.
 */
public class ErrorItem {

	/**
	 * This initializer also runs for every subclass instance, so a reply object reads as a success
	 * until a code is set.
	 */
	private int codeError = 200;
	private String messageError;

	public int getCodeError() {
		return codeError;
	}

	public void setCodeError(int codeError) {
		this.codeError = codeError;
	}

	public String getMessageError() {
		return messageError;
	}

	public void setMessageError(String messageError) {
		this.messageError = messageError;
	}
}
