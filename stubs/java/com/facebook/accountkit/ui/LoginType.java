// Stand-in for the Account Kit SDK's LoginType.
package com.facebook.accountkit.ui;

public enum LoginType {
	/**
	 * Only PHONE here; Account Kit's LoginType also has EMAIL.
	 */
	PHONE
}
