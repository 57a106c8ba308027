/*
 * Fetches the user's pending bonus counts from the server and turns them into the reward
 * notification count. A static field shared by all instances allows only one run at a time. On a
 * 200 reply the result is stored on BigcoinApplication, with view_apps replaced by the size of the
 * local app-view list. Without a fragment, the badge count is worked out at once and again three
 * seconds later; with a DailyRewardFragment, the fragment refreshes its own count on the UI
 * thread. updateCountNotify reads item, so it runs only after item has been set from a successful
 * reply.
 */
package com.rennolix.bigcoin.network.thead;

import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.fragment.reward.DailyRewardFragment;
import com.rennolix.bigcoin.global.BigcoinApplication;
import com.rennolix.bigcoin.hdvadssdk.HDVAppAdsConfig;
import com.rennolix.bigcoin.hdvadssdk.ads.AdsBonusClick;
import com.rennolix.bigcoin.hdvadssdk.ads.AdsViewPopup;
import com.rennolix.bigcoin.hdvadssdk.ads.AdsWatchVideoUtils;
import com.rennolix.bigcoin.model.CheckAllBonus;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.HDVNetwork;

public class ThreadCheckAllBonus extends Thread {
	/**
	 * Holds the running instance; null means no check is in progress.
	 */
	private static ThreadCheckAllBonus threadCheckAllBonus;
	private DailyRewardFragment fragment;
	private MainActivity activity;
	private InfoUser infoUser;
	private HDVNetwork network;
	private CheckAllBonus item = null;


	/**
	 * With no fragment, run updates the activity's reward badge itself.
	 */
	public ThreadCheckAllBonus(MainActivity activity) {
		this.activity = activity;
		// The user is captured at construction, so a login that happens after the thread is built
		// is not seen by this run.
		infoUser = activity.getInfoUser();
		network = activity.getNetwork();
	}

	public ThreadCheckAllBonus(MainActivity activity, DailyRewardFragment fragment) {
		this.activity = activity;
		this.fragment = fragment;
		infoUser = activity.getInfoUser();
		network = activity.getNetwork();
	}

	public void run() {
		// A run started while another is still active returns without doing anything. The guard is
		// checked and taken in one step, and cleared at the end whether or not the request succeeded.
		synchronized (ThreadCheckAllBonus.class) {
			if(threadCheckAllBonus != null)
				return;
			threadCheckAllBonus = this;
		}
		// Without a user id, no request is made, but the guard is still cleared below.
		if (infoUser != null && infoUser.getId_user() != null && infoUser.getId_user().length() > 0) {
			try {
				// The request is delayed by 500 ms; an interrupt lands in the catch below and
				// skips the check.
				Thread.sleep(500);
				item = network.checkAllBonus(activity, infoUser.getId_user(), Long.toString(infoUser.getTime_server()));
				if(item.getCodeError() == 200) {
					BigcoinApplication application = (BigcoinApplication) activity.getApplication();
					// The server's view_apps value is overwritten by the local count, so a list of
					// 3 apps gives view_apps 3 and adds one to the badge.
					item.setView_apps(application.getListAppView().size());
					application.setCheckAllBonus(item);
					if (fragment == null) {
						updateCountNotify();
						// Recounts after 3 s, so the badge takes in ads that loaded during that
						// time; an interrupt skips the second count silently.
						new Thread() {
							public void run() {
								try {
									Thread.sleep(3000);
									updateCountNotify();
								} catch (Exception e) {

								}
							}
						}.start();
					} else {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									fragment.updateNumberNotify();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		threadCheckAllBonus = null;
	}

	/**
	 * Each of nine sources adds 1 when it is available. For example, a loaded click ad with
	 * click_ads 2, a loaded video ad, and rotate 1 with show_rotate_bonus 1 give 3. The config is
	 * read on the calling thread, and the counting runs on the UI thread.
	 */
	private void updateCountNotify() {
		HDVAppAdsConfig.AdsConfig adsConfig = ((BigcoinApplication) activity.getApplication()).getHDVAppAdsConfig().getConfig();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				int countNotifyRecive = 0;
				if (AdsBonusClick.countLoadedAds(activity) > 0 && item.getClick_ads() > 0) {
					countNotifyRecive++;
				}
				if (AdsViewPopup.countLoadedAds(activity) > 0 && item.getView_popup() > 0) {
					countNotifyRecive++;
				}
				// The video source needs only a loaded ad, with no server count.
				if (AdsWatchVideoUtils.getInstance().countLoadedAds(activity) > 0) {
					countNotifyRecive++;
				}
				if (item.getView_apps() > 0) {
					countNotifyRecive++;
				}
				// A config flag must equal 1 for its source to count, even when the item's count
				// is positive.
				if (adsConfig.getShow_rotate_bonus() == 1
						&& item.getRotate() > 0) {
					countNotifyRecive++;
				}
				if (adsConfig.getShow_share_facebook() == 1
						&& item.getShare() > 0) {
					countNotifyRecive++;
				}
				if (adsConfig.getShow_like_facebook() == 1
						&& item.getPage() > 0) {
					countNotifyRecive++;
				}
				if (adsConfig.getShow_sub_youtube() == 1
						&& item.getSubscribe() > 0) {
					countNotifyRecive++;
				}
				if (adsConfig.getShow_group_fb() == 1
						&& item.getGroup_fb() > 0) {
					countNotifyRecive++;
				}
				activity.setNotificationReward(countNotifyRecive);
			}
		});
	}
}
