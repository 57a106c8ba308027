/*
 * Lets a screen take over back handling through a single doBack hook.
 */
package com.rennolix.bigcoin.global;

public interface OnBackPressedListener {
	public void doBack();
}
