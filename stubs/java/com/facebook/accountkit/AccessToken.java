// Stand-in for the Account Kit SDK's AccessToken: the token of a phone login made in the stand-in
// AccountKitActivity.
package com.facebook.accountkit;

public final class AccessToken {
	private final String token;

	public AccessToken(String token) {
		this.token = token;
	}

	public String getToken() {
		return token;
	}
}
