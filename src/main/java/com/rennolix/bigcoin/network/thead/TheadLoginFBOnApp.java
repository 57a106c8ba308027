/*
 * Registers a Facebook-authenticated user with the server on a background thread, then logs in
 * with the user id that registration returns, and reports the outcome to MoreFragment.
 * Registration and login run one after the other through HDVNetwork. A non-200 code from either
 * call clears the cached Facebook data, cancels the loading dialog and passes the server message
 * to loginFacebookFailed. Only a successful login stores the Facebook id, sets the activity's
 * current user and then calls loginFacebookOk. An exception shows its text in a toast and cancels
 * the dialog without calling the fragment.
 */
package com.rennolix.bigcoin.network.thead;

import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.fragment.more.MoreFragment;
import com.rennolix.bigcoin.global.DialogLoading;
import com.rennolix.bigcoin.global.ToastHDV;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.HDVNetwork;
import com.rennolix.bigcoin.util.SharedPreferencesGlobalUtil;

public class TheadLoginFBOnApp extends Thread {
	private String idFacebook = "unknown";
	private String emailFacebook = "unknown";
	private String nameFacebook = "unknown";
	private int numberFriend = 0;
	private MoreFragment fragment;
	private MainActivity activity;

	public TheadLoginFBOnApp(MoreFragment fragment, String idFacebook, String emailFacebook, String nameFacebook, int numberFriend) {
		this.fragment = fragment;
		this.emailFacebook = emailFacebook;
		this.idFacebook = idFacebook;
		this.nameFacebook = nameFacebook;
		this.numberFriend = numberFriend;
		// The activity is read from the fragment at construction, so the fragment must be attached
		// when the thread is built; run uses this reference everywhere.
		activity = (MainActivity) fragment.getActivity();
	}

	public void run() {
		try {
			HDVNetwork network = activity.getNetwork();
			// The avatar link is the public Graph picture URL for the id; for example, id 123
			// gives graph.facebook.com/123/picture?type=large.
			String linkAvatar = "https://graph.facebook.com/" + idFacebook + "/picture?type=large";
			final InfoUser infoUser = network.register(activity, numberFriend, idFacebook, emailFacebook, nameFacebook, linkAvatar);
			if (infoUser.getCodeError() != 200) {
				activity.getFacebookUtils().deleteCacheFacebook(activity);
				DialogLoading.cancel();
				// Fragment callbacks are posted to the UI thread, while the loading dialog is
				// cancelled directly from this worker thread.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						fragment.loginFacebookFailed(infoUser.getMessageError());
					}
				});
			} else {
				// Login uses the server's id_user from the registration reply, not the Facebook
				// id.
				final InfoUser user = network.login(activity, infoUser.getId_user());
				// A login error is handled like a registration error, and nothing is stored.
				if (user.getCodeError() != 200) {
					activity.getFacebookUtils().deleteCacheFacebook(activity);
					DialogLoading.cancel();
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							fragment.loginFacebookFailed(user.getMessageError());
						}
					});
					return;
				}
				// The Facebook id is stored only after the login call has succeeded.
				SharedPreferencesGlobalUtil.setValue(activity, "fb_id", idFacebook);
				activity.setInfoUser(user);
				DialogLoading.cancel();
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						fragment.loginFacebookOk();
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
			// toString gives the exception class name followed by its message.
			ToastHDV.show(activity, e.toString());
			DialogLoading.cancel();
		}
	}
}
