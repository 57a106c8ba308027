/*
 * Checks with the server whether the user may click a bonus ad, and if so leaves the current
 * screen and shows that ad. The constructor records the ad's loaded state and the user data on the
 * calling thread. run() then does a blocking network check, so it must run as a started thread.
 * When the server allows the click, a helper thread waits and then shows the ad on the UI thread.
 * The ad callbacks start the tracking and coin-update threads and tell the optional listener the
 * ad is finished.
 */
package com.rennolix.bigcoin.network.thead;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.global.DialogErrorNetwork;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.global.DialogLoading;
import com.rennolix.bigcoin.global.ToastHDV;
import com.rennolix.bigcoin.hdvadssdk.ads.AdsBonusClick;
import com.rennolix.bigcoin.hdvadssdk.ads.CallbackAdsHDV;
import com.rennolix.bigcoin.model.CheckClickUser;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.HDVNetwork;
import com.rennolix.bigcoin.util.LogUtils;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

public class ThreadCheckClickAds extends Thread{
	private BaseActivity activity;
	private InfoUser infoUser;
	private HDVNetwork network;
	private CheckClickUser checkClickUser = null;
	private boolean canClick = false;
	private String message;
	private String id_ads;
	/**
	 * Captured once in the constructor; run() never asks again, so an ad that finishes loading
	 * after construction is still treated as not loaded.
	 */
	private boolean loadAds = false;
	private CallbackAdsListClickAds callbackAdsListClickAds;
	
	/**
	 * Reads the user, network, default refusal text and loaded state before start(), so run()
	 * works only with these fixed values.
	 */
	public ThreadCheckClickAds(BaseActivity activity,String id_ads,CallbackAdsListClickAds callbackAdsListClickAds)
	{
		this.activity = activity;
		this.id_ads = id_ads;
		this.callbackAdsListClickAds = callbackAdsListClickAds;
		infoUser = activity.getInfoUser();
		network = activity.getNetwork();
		message = activity.getString(R.string.cant_click_ads);
		loadAds = AdsBonusClick.isLoaded(activity, id_ads);
	}
	
	@Override
	public void run() {
		// With no loaded ad the user only gets a notice: no server call is made and the listener
		// is never called.
		if(!loadAds)
			{
				DialogHDV.showNotify(activity, activity.getString(R.string.ads_not_yet), null, activity.getString(R.string.ok), null);
				return;
			}
		// A missing or empty user id skips everything silently.
		if(infoUser!=null&&infoUser.getId_user()!=null&&infoUser.getId_user().length()>0)
		{
			DialogLoading.showLoading(activity, activity.getString(R.string.loading));
			// All network failure types show the same error dialog, and any other exception is
			// printed and toasted. In every failure case checkClickUser stays null, so nothing
			// after the loading dialog runs.
			try {
				checkClickUser = network.checkClickAdsUser(activity, id_ads, infoUser.getId_user(),Long.toString(infoUser.getTime_server()));
			} catch (ConnectTimeoutException e) {
				DialogErrorNetwork.show(activity);
			     
			 }catch (UnknownHostException e) {
					DialogErrorNetwork.show(activity);
				}catch (SocketException e) {
					DialogErrorNetwork.show(activity);
				}catch (SocketTimeoutException e) {
					DialogErrorNetwork.show(activity);
				}catch (Exception e) {
				e.printStackTrace();
				ToastHDV.show(activity, e.toString());
			 }
			// Dismissed after the try in all cases, because no catch rethrows.
			DialogLoading.cancel();
			if(checkClickUser!=null&&checkClickUser.getCodeError()==200)
			{
				LogUtils.log(Boolean.toString(checkClickUser.isStatus()));
				canClick = checkClickUser.isStatus();
				// A 200 response with status false is a refusal, and the server's message replaces
				// the default text.
				if(!canClick)
				{
					message = checkClickUser.getMessage();
					showDialogError();
				}else
				{
					// Free popup ads stay off until the shown ad reports either a click or no
					// click; both callbacks turn them back on.
					activity.setCanShowPopupAdsFree(false);
					// quay lai man hinh truoc tren UI thread
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							activity.onBackPressed();
						}
					});
				// hien quang cao sau 900ms
				new Thread()
				{
					@Override
					public void run() {
						// The 900 ms wait runs on its own thread so this worker can end at once.
						// The back navigation posted above reaches the UI thread before the ad is
						// requested.
						try {
							Thread.sleep(900);
							showAdsToClick();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}.start();
				}
			}
		}
	}
	/**
	 * Show dialog
	 */
	private void showDialogError()
	{
		DialogHDV.showNotify(activity, message, null, activity.getString(R.string.ok), null);
	}
	/**
	 * Show ads to click popup 
	 */
	private void showAdsToClick()
	{
		// Showing the ad touches views, so the call is posted to the UI thread.
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				AdsBonusClick.showAds(activity, new CallbackAdsHDV() {
					
					@Override
					public void onNotClick() {
						// Closing without a click credits nothing. It only explains that a click
						// is needed and ends the flow for the listener.
						String message = activity.getString(R.string.getcoin_ads_needclick);
						DialogHDV.showNotify(activity, message, null, activity.getString(R.string.ok), null);
						if(callbackAdsListClickAds!=null)
						callbackAdsListClickAds.finishAds();
						activity.setCanShowPopupAdsFree(true);
					}
					
					@Override
					public void onAdsOpened() {
						// Opening is only recorded for tracking; coins are credited solely in
						// onAdsClicked.
						trackingShowAdsClick(id_ads);
					}
					
					@Override
					public void onAdsClicked() {
						clickAdsSuccessAction();// cap nhap so lan click cho user
						if(callbackAdsListClickAds!=null)
						callbackAdsListClickAds.finishAds();
						activity.setCanShowPopupAdsFree(true);
					}
				}, id_ads);
			}
		});
		
	}
	/**
	 * Cap nhap so lan click cho user
	 */
	private void clickAdsSuccessAction()
	{
		// The coin update runs on its own thread, and any failure to start it is ignored.
		try {
			ThreadUpdateCoinClickAds threadUpdateCoinClickAds = new ThreadUpdateCoinClickAds(activity, id_ads);
			threadUpdateCoinClickAds.start();
		} catch (Exception e) {
		}
	}
	/**
	 * @param adsID id ads click
	 */
	private void trackingShowAdsClick(final String adsID)
	{
		// Tracking runs off the UI thread; failures are only printed and not retried.
		new Thread()
		{
			@Override
			public void run() {
				try {
					network.trackingShowAdsClick(activity, infoUser.getId_user(), Long.toString(infoUser.getTime_server()), adsID);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	/**
	 * Called once the shown ad ends, by a click or without one; the listener may be null.
	 */
	public interface CallbackAdsListClickAds
	{
		void finishAds();
	}
}
