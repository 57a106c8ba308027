// Stand-in for the Facebook SDK's WebDialog, for the "apprequests" dialog only: shows nothing and
// completes on the main looper as if the user sent the request to everyone in the "to" parameter
// (comma separated invite tokens or ids of the account's friends in
// stubs/data/facebook-account.json), giving "request" and the friends' ids as "to[0]", "to[1]", ...
package com.facebook.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookException;

import org.json.JSONObject;

public class WebDialog {

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	private final String action;
	private final Bundle parameters;
	private final OnCompleteListener listener;

	private WebDialog(String action, Bundle parameters, OnCompleteListener listener) {
		this.action = action;
		this.parameters = parameters != null ? parameters : new Bundle();
		this.listener = listener;
	}

	public void show() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Bundle values = null;
				FacebookException error = null;
				try {
					values = sendRequest();
				} catch (FacebookException e) {
					error = e;
				} catch (Exception e) {
					error = new FacebookException("Request failed: " + e);
				}
				if (listener != null) {
					listener.onComplete(values, error);
				}
			}
		});
	}

	private Bundle sendRequest() throws Exception {
		if (!"apprequests".equals(action)) {
			// Any other action fails here, while the SDK's WebDialog opens any dialog action in a
			// web view.
			throw new FacebookException("Unsupported dialog: " + action);
		}
		JSONObject account = StubAccount.read();
		Bundle values = new Bundle();
		int count = 0;
		String to = parameters.getString("to");
		for (String recipient : (to != null ? to : "").split(",")) {
			JSONObject friend = StubAccount.findFriend(account, recipient.trim());
			if (friend != null) {
				values.putString("to[" + count++ + "]", friend.getString("id"));
			}
		}
		if (count == 0) {
			throw new FacebookException("No recipient among the account's friends");
		}
		// The "request" value here is the current time in milliseconds, while the SDK returns the
		// id the server gave the request.
		values.putString("request", String.valueOf(System.currentTimeMillis()));
		return values;
	}

	public static class Builder {
		private final String action;
		private final Bundle parameters;
		private OnCompleteListener listener;

		public Builder(Context context, String action, Bundle parameters) {
			this.action = action;
			this.parameters = parameters;
		}

		public Builder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(action, parameters, listener);
		}
	}
}
