/*
 * Asks the server whether the user may share to Facebook. If allowed, and sharing was requested,
 * it opens the share dialog with the link the server returns. run() does the blocking check on
 * this thread. Every share outcome re-enables the share button on the UI thread, and only a
 * successful share starts ThreadUpdateCoinShare.
 */
package com.rennolix.bigcoin.network.thead;

import android.widget.ImageView;

import com.bigcoin.bc11042019.R;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.global.DialogErrorNetwork;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.global.DialogLoading;
import com.rennolix.bigcoin.global.ToastHDV;
import com.rennolix.bigcoin.model.CheckShareUser;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.HDVNetwork;
import com.rennolix.bigcoin.util.FacebookUtils;
import com.rennolix.bigcoin.util.LogUtils;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

public class ThreadCheckShare extends Thread{
	BaseActivity activity;
	InfoUser infoUser;
	HDVNetwork network;
	CheckShareUser checkShareUser = null;
	boolean canShare = false;
	/**
	 * When false, run() only records whether sharing is allowed, and no dialog or share screen
	 * appears.
	 */
	boolean shareAfterCheck;
	private ImageView btShare;
	public ThreadCheckShare(BaseActivity activity,ImageView btShare,boolean shareAfterCheck) {
		this.activity = activity;
		infoUser = activity.getInfoUser();
		network  = activity.getNetwork();
		this.shareAfterCheck = shareAfterCheck;
		this.btShare = btShare;
	}
	/**
	 * Leaves btShare null; enableShare checks for this, so the button handling is skipped.
	 */
	public ThreadCheckShare(BaseActivity activity,boolean shareAfterCheck) {
		this.activity = activity;
		infoUser = activity.getInfoUser();
		network  = activity.getNetwork();
		this.shareAfterCheck = shareAfterCheck;
	}
	@Override
	public void run() {
		if(infoUser!=null&&infoUser.getId_user()!=null&&infoUser.getId_user().length()>0)
		{
			DialogLoading.showLoading(activity, activity.getString(R.string.loading));
			// Every caught failure leaves checkShareUser null, so control reaches the final else,
			// which only clears canShare.
			try {
				checkShareUser = network.checkShareFacebook(activity, infoUser);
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
			if(checkShareUser!=null)
			{
				if(checkShareUser.getCodeError()==200)
				{
					canShare = true;
					// shareLink is called straight from this worker thread, not posted to the UI
					// thread.
					if(shareAfterCheck)
					shareLink(checkShareUser.getLinkShare());
				}
				else
				{
					// A refusal re-enables the button even when no share was requested.
					enableShare();
				canShare = false;
				if(shareAfterCheck)
				DialogHDV.showNotify(activity, checkShareUser.getMessage(), null, activity.getString(R.string.ok), null);
				}
			}else
				canShare = false;
		}
	}
	private void shareLink(String url)
	{	
		// Success, error and cancel all re-enable the button, and only success credits coins.
		FacebookCallback<Sharer.Result> callbackShareFacebook = new FacebookCallback<Sharer.Result>() {
			
			@Override
			public void onSuccess(Sharer.Result result) {
				enableShare();
				shareSuccessAction();
				LogUtils.log("onSuccess");
			}
			
			@Override
			public void onError(FacebookException error) {
				enableShare();
				LogUtils.log("onError   "+error.getMessage());
			}
			
			@Override
			public void onCancel() {
				enableShare();
				LogUtils.log("onCancel");
			}
		};
		FacebookUtils facebookUtils = activity.getFacebookUtils();
		facebookUtils.shareWithCallback(activity, url, callbackShareFacebook);
	}
	/*
	 * Action khi share dc thanh cong
	 */
	private void shareSuccessAction()
	{
		ThreadUpdateCoinShare coinShare = new ThreadUpdateCoinShare(activity);
		coinShare.start();
	}
	/**
	 * Posted to the UI thread because the button is a view; a null button is skipped.
	 */
	private void enableShare()
	{
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(btShare!=null)
					btShare.setEnabled(true);
			}
		});
	}
}
