// Stand-in for the Facebook SDK's LoginManager: a login signs in the account of
// stubs/data/facebook-account.json at once (no UI), with the permissions that file grants, and
// reports it to the registered callback on the main looper.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.StubAccount;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class LoginManager {
	private static final long TOKEN_LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;
	private static final LoginManager instance = new LoginManager();

	private LoginBehavior loginBehavior;
	private FacebookCallback<LoginResult> callback;

	public static LoginManager getInstance() {
		return instance;
	}

	public void setLoginBehavior(LoginBehavior loginBehavior) {
		this.loginBehavior = loginBehavior;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		// The CallbackManager is ignored and only the last callback is kept; in the SDK the result
		// reaches the callback through CallbackManager.onActivityResult.
		this.callback = callback;
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		// The requested permissions are ignored; the token carries those listed in the account
		// file.
		logIn();
	}

	public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
		logIn();
	}

	public void logOut() {
		AccessToken.setCurrentAccessToken(null);
	}

	private void logIn() {
		final FacebookCallback<LoginResult> loginCallback = callback;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				AccessToken accessToken;
				try {
					JSONObject account = StubAccount.read();
					List<String> permissions = new ArrayList<String>();
					JSONArray granted = account.getJSONArray("permissions");
					for (int i = 0; i < granted.length(); i++) {
						permissions.add(granted.getString(i));
					}
					accessToken = new AccessToken(account.getString("token"), account.getString("app_id"),
							account.getString("id"), permissions, new Date(System.currentTimeMillis() + TOKEN_LIFETIME_MS));
				} catch (Exception e) {
					if (loginCallback != null) {
						loginCallback.onError(new FacebookException("Login failed: " + e));
					}
					return;
				}
				AccessToken.setCurrentAccessToken(accessToken);
				if (loginCallback != null) {
					loginCallback.onSuccess(new LoginResult(accessToken));
				}
			}
		});
	}
}
