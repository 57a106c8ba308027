// Stand-in for google-api-client's GoogleAccountCredential: holds the chosen Google account name that
// the stand-in YouTube client works for; newChooseAccountIntent is the system account chooser.
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;

import com.google.api.client.util.ExponentialBackOff;

import java.util.ArrayList;
import java.util.Collection;

public class GoogleAccountCredential {
	private final Context context;
	private final ArrayList<String> scopes;
	private String selectedAccountName;
	private ExponentialBackOff backOff;

	private GoogleAccountCredential(Context context, Collection<String> scopes) {
		this.context = context;
		this.scopes = new ArrayList<String>(scopes);
	}

	public static GoogleAccountCredential usingOAuth2(Context context, Collection<String> scopes) {
		return new GoogleAccountCredential(context, scopes);
	}

	/**
	 * The chooser returns the picked name in the AccountManager.KEY_ACCOUNT_NAME extra.
	 */
	public Intent newChooseAccountIntent() {
		return AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"},
				null, null, null, null);
	}

	public GoogleAccountCredential setSelectedAccountName(String accountName) {
		// Stores any name as given; the real credential keeps it only when AccountManager has that
		// Google account, else null.
		this.selectedAccountName = accountName;
		return this;
	}

	public String getSelectedAccountName() {
		return selectedAccountName;
	}

	public GoogleAccountCredential setBackOff(ExponentialBackOff backOff) {
		this.backOff = backOff;
		return this;
	}
}
