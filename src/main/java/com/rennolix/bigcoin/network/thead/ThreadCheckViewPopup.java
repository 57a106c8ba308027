/*
 * Decides whether a popup ad may be shown, and shows it with coin and tracking callbacks. The
 * application keeps a count of remaining views for each ad id. While that count is above zero and
 * the ad is loaded, the constructor takes one view off it and run() shows the ad without asking
 * the server. At zero, run() asks the server, stores the remaining count it returns, and shows the
 * ad only if allowed. Coins are credited when the ad opens, and a click is only tracked.
 */
package com.rennolix.bigcoin.network.thead;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.global.BigcoinApplication;
import com.rennolix.bigcoin.global.DialogErrorNetwork;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.global.DialogLoading;
import com.rennolix.bigcoin.global.ToastHDV;
import com.rennolix.bigcoin.hdvadssdk.ads.AdsViewPopup;
import com.rennolix.bigcoin.hdvadssdk.ads.CallbackAdsHDV;
import com.rennolix.bigcoin.model.CheckViewPopupUser;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.HDVNetwork;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

public class ThreadCheckViewPopup extends Thread{
	private BaseActivity activity;
	private InfoUser infoUser;
	private HDVNetwork network;
	private CheckViewPopupUser checkViewPopupUser = null;
	private boolean canClick = false;
	private String message;
	private String id_ads;
	private boolean loadAds = false;
	/**
	 * True means run() asks the server. It is cleared only when a cached count is used.
	 */
	private boolean isCheckServer = true;
	private CallbackAdsListViewPopup callbackAdsListViewPopup;
	
	public ThreadCheckViewPopup(BaseActivity activity,String id_ads,CallbackAdsListViewPopup callbackAdsListViewPopup)
	{
		this.activity = activity;
		this.id_ads = id_ads;
		this.callbackAdsListViewPopup = callbackAdsListViewPopup;
		infoUser = activity.getInfoUser();
		network = activity.getNetwork();
		message = activity.getString(R.string.cant_view_popup);
		loadAds = AdsViewPopup.isLoaded(activity, id_ads);
		// Example: a stored count of 3 with a loaded ad skips the server and stores 2. After three
		// such views the count is 0 and the server is asked again. A count above zero with no
		// loaded ad leaves isCheckServer true, but run() then stops at the loadAds check.
		int countNumberClick = ((BigcoinApplication)activity.getApplication()).getCountViewPopup(id_ads);
		if(countNumberClick == 0)
		{
			isCheckServer = true;
		}else if(loadAds)
		{
			isCheckServer = false;
			canClick = true;
			countNumberClick --;
			((BigcoinApplication)activity.getApplication()).setCountViewPopup(countNumberClick, id_ads);
		}
	}
	
	@Override
	public void run() {
		// An unloaded ad always ends here, before any server call or cached view.
		if(!loadAds)
			{
				DialogHDV.showNotify(activity, activity.getString(R.string.ads_not_yet), null, activity.getString(R.string.ok), null);
				return;
			}
		
		if(isCheckServer)
		{
			if(infoUser!=null&&infoUser.getId_user()!=null&&infoUser.getId_user().length()>0)
			{
				DialogLoading.showLoading(activity, activity.getString(R.string.loading));
				try {
					// Each caught failure leaves checkViewPopupUser null, and no branch below
					// matches it.
					checkViewPopupUser = network.checkViewPopupUser(activity, id_ads, infoUser.getId_user(), Long.toString(infoUser.getTime_server()));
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
				DialogLoading.cancel();
				if(checkViewPopupUser!=null&&checkViewPopupUser.getCodeError()==200)
				{
					canClick = checkViewPopupUser.isStatus();
					//luu lai so lan click remain
					((BigcoinApplication)activity.getApplication()).setCountViewPopup(checkViewPopupUser.getNumber_remain(), id_ads);
					if(!canClick)
					{
						message = checkViewPopupUser.getMessage();
						showDialogError();
					}else
					{
						showViewPopup();
					}
				}else if(checkViewPopupUser!=null)
				{
					// A non-200 response shows its error message, not the refusal message.
					message = checkViewPopupUser.getMessageError();
					showDialogError();
				}
			}
		}else
			showViewPopup();
		
	}
	/**
	 * Show dialog
	 */
	private void showDialogError()
	{
		DialogHDV.showNotify(activity, message, null, activity.getString(R.string.ok), null);
	}
	/**
	 * Show popup ads
	 */
	private void showViewPopup()
	{
		// The ad touches views, so it is shown from the UI thread. This is reached either after
		// the server allowed it or straight from the cached count.
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
					AdsViewPopup.showAds(activity, new CallbackAdsHDV() {
						
						@Override
						public void onNotClick() {
							// Closing without a click only ends the flow for the listener.
							if(callbackAdsListViewPopup!=null)
								callbackAdsListViewPopup.finishViewPopup();
						}
						
						@Override
						public void onAdsOpened() {
							// Opening the ad is enough to credit coins for the view.
							viewAdsSuccessAction();
						}
						
						@Override
						public void onAdsClicked() {
							// A click is only tracked; the view was already credited when the ad
							// opened.
							trackingClickViewPopup(id_ads);
							if(callbackAdsListViewPopup!=null)
								callbackAdsListViewPopup.finishViewPopup();
						}
					}, id_ads);
			}
		});
	}
	
	/**
	 * Cap nhap coin xem popup cho user
	 */
	private void viewAdsSuccessAction()
	{
		// The coin update runs on its own thread, and any failure to start it is ignored.
		try {
			ThreadUpdateCoinViewPopup threadUpdateCoinViewPopup = new ThreadUpdateCoinViewPopup(activity, id_ads);
			threadUpdateCoinViewPopup.start();
		} catch (Exception e) {
		}
	}
	/**
	 * @param adsID id Popup
	 */
	private void trackingClickViewPopup(final String adsID)
	{
		// Tracking runs off the UI thread; failures are only printed.
		new Thread()
		{
			
			@Override
			public void run() {
				try {
					network.trackingClickViewPopup(activity, infoUser.getId_user(), Long.toString(infoUser.getTime_server()), adsID);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	/**
	 * Called when the popup closes without a click or after a click; the listener may be null.
	 */
	public interface CallbackAdsListViewPopup
	{
		void finishViewPopup();
	}
}
