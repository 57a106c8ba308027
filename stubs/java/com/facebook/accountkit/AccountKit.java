// Stand-in for the Account Kit SDK's AccountKit: holds the token of the last phone login made in
// the stand-in AccountKitActivity (in memory) until logOut.
package com.facebook.accountkit;

public final class AccountKit {
	private static volatile AccessToken currentAccessToken;

	public static AccessToken getCurrentAccessToken() {
		return currentAccessToken;
	}

	/** Stand-in only: set by AccountKitActivity when a login succeeds. */
	public static void setCurrentAccessToken(AccessToken accessToken) {
		currentAccessToken = accessToken;
	}

	public static void logOut() {
		currentAccessToken = null;
	}
}
