// Stand-in for the Facebook SDK's ShareDialog: shows no dialog; the link is posted at once by the
// account of stubs/data/facebook-account.json and the post id ("<account id>_<time>") reported to
// the registered callback on the main looper. lastShared() gives the last link shared.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.StubAccount;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
	private static volatile ShareLinkContent lastShared;

	private FacebookCallback<Sharer.Result> callback;

	public ShareDialog(Activity activity) {
	}

	public static void show(Activity activity, ShareLinkContent content) {
		// The new dialog has no callback, so this result reaches no one.
		new ShareDialog(activity).show(content);
	}

	public static ShareLinkContent lastShared() {
		return lastShared;
	}

	/**
	 * The CallbackManager is ignored; the SDK delivers the share result through it from
	 * onActivityResult.
	 */
	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
		this.callback = callback;
	}

	public void show(final ShareLinkContent content) {
		final FacebookCallback<Sharer.Result> shareCallback = callback;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				String postId;
				try {
					if (content == null || content.getContentUrl() == null) {
						throw new FacebookException("ShareLinkContent has no content url");
					}
					postId = StubAccount.read().getString("id") + "_" + System.currentTimeMillis();
				} catch (Exception e) {
					if (shareCallback != null) {
						shareCallback.onError(e instanceof FacebookException ? (FacebookException) e : new FacebookException("Share failed: " + e));
					}
					return;
				}
				lastShared = content;
				if (shareCallback != null) {
					shareCallback.onSuccess(new Sharer.Result(postId));
				}
			}
		});
	}
}
