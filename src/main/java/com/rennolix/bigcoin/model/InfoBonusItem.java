/*
 * Holds one message text, read through its only getter.
 */
package com.rennolix.bigcoin.model;

public class InfoBonusItem {

	private String message;

	public String getMessage() {
		return message;
	}
}
