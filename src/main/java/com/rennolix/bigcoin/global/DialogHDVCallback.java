/*
 * Two-outcome dialog callback: one method for confirmation and one for cancellation.
 */
package com.rennolix.bigcoin.global;

public interface DialogHDVCallback {
	public void okDialog();

	public void cancelDialog();
}
