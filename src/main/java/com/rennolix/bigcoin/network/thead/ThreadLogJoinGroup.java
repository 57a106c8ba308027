package com.rennolix.bigcoin.network.thead;

import android.content.Intent;
import android.net.Uri;

import com.bigcoin.bc11042019.R;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.global.DialogErrorNetwork;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.global.DialogHDVCallback;
import com.rennolix.bigcoin.global.DialogLoading;
import com.rennolix.bigcoin.model.ErrorItem;
import com.rennolix.bigcoin.model.GroupFBItem;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.HDVNetwork;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class ThreadLogJoinGroup extends Thread {

	private GroupFBItem item;
	private BaseActivity activity;
	private HDVNetwork network;

	public ThreadLogJoinGroup(BaseActivity activity, GroupFBItem item) {
		super();
		this.activity = activity;
		this.item = item;
		this.network = activity.getNetwork();
	}

	@Override
	public void run() {
		try {
			activity.getFacebookUtils().getInfoMe(new GraphRequest.Callback() {

				@Override
				public void onCompleted(GraphResponse response) {
					try {

						String rawResponse = response.getRawResponse();
						// A response without a body, or one lacking "name" or "id", throws a
						// JSONException caught below, so no log is sent.
						JSONObject jsonObject = new JSONObject(rawResponse);
						final String name = jsonObject.getString("name");
						final String id = jsonObject.getString("id");

						final InfoUser infoUser = activity.getInfoUser();
						// getCurrentAccessToken returns null when no one is logged in to Facebook;
						// the getToken call below would then throw inside the inner thread and
						// land in its generic catch.
						final AccessToken accessToken = AccessToken
								.getCurrentAccessToken();

						// The upload runs on a separate thread so the callback returns without
						// waiting on the network.
						new Thread() {
							@Override
							public void run() {
								try {
									ErrorItem errorItem = network
											.logJoinGroupFB(activity,
													infoUser,
													accessToken.getToken(),
													name, id,
													item.getGroup_id(),
													item.getId());
									if (errorItem.getCodeError() == 200) {

										DialogHDV
												.showNotify(
														activity,
														errorItem.getMessageError(),
														null,
														activity.getString(R.string.ok),
														new DialogHDVCallback() {

															@Override
															public void okDialog() {
																try {
																	// The native app link is tried first; if no activity
																	// handles it, startActivity throws and the web URL
																	// is tried instead.
																	Intent intent = new Intent(
																			Intent.ACTION_VIEW,
																			Uri.parse("fb://group/"
																					+ item.getGroup_id()));
																	activity.startActivity(intent);
																} catch (Exception e) {
																	try {
																		activity.startActivity(new Intent(
																				Intent.ACTION_VIEW,
																				Uri.parse("https://www.facebook.com/"
																						+ item.getGroup_id())));
																	} catch (Exception e2) {
																		// When neither link can be opened the trace is
																		// printed and the loading dialog closed.
																		e2.printStackTrace();
																		DialogLoading
																				.cancel();
																	}
																}
															}

															@Override
															public void cancelDialog() {
															}
														});
									} else {
										DialogHDV
												.showNotify(
														activity,
														errorItem.getMessageError(),
														null,
														activity.getString(R.string.ok),
														null);
									}
								} catch (ConnectTimeoutException
										| UnknownHostException
										| SocketException
										| SocketTimeoutException e) {
									DialogErrorNetwork.show(activity);
								} catch (Exception e) {
									e.printStackTrace();
								}

								DialogLoading.cancel();
							}
						}.start();
					} catch (Exception e) {
						e.printStackTrace();
					}

					DialogLoading.cancel();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

		DialogLoading.cancel();
	}
}
