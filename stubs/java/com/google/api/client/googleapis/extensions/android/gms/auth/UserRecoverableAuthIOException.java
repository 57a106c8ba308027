// Stand-in for google-api-client's UserRecoverableAuthIOException: thrown by the stand-in YouTube client
// when no account is selected; getIntent is the screen that lets the user fix it (the account chooser).
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.content.Intent;

import java.io.IOException;

public class UserRecoverableAuthIOException extends IOException {
	private final Intent intent;

	/**
	 * Takes an Intent; the real class wraps UserRecoverableAuthException.
	 */
	public UserRecoverableAuthIOException(Intent intent) {
		super("Google account authorization needed");
		this.intent = intent;
	}

	public Intent getIntent() {
		return intent;
	}
}
