/*
 * Single-method callback that hands back an untyped result, so the receiver must cast it itself.
 */
package com.rennolix.bigcoin.global;

public interface CallbackSuccess {
	public void onSuccess(Object object);
}
