/*
 * Sets up AdMob rewarded video from the app's ads config: it initialises Mobile Ads, takes the
 * SDK's rewarded-video instance, installs a listener and starts the first load. The listener holds
 * an isReward flag that is reset when an ad loads or opens and set by onRewarded. On close, the
 * listener loads the next ad and, if the flag is set, starts ThreadUpdateCoinWatchAds with "29".
 * loadAds needs both ids from setup and a loaded ad, then optionally shows it.
 */
package com.rennolix.bigcoin.hdvadssdk.ads;

import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.global.BigcoinApplication;
import com.rennolix.bigcoin.network.thead.ThreadUpdateCoinWatchAds;

public class AdVideoAdmobUtil {
    /**
     * These three fields are static; they stay null until setup succeeds, and loadAds treats an
     * empty id as "no ads".
     */
    private static String APP_ID;
    private static String AD_UNIT_ID;
    private static RewardedVideoAd mRewardedVideoAd;
    
    private static AdVideoAdmobUtil INSTANCE;

    public static AdVideoAdmobUtil getInstance() {
        if (INSTANCE == null)
            INSTANCE = new AdVideoAdmobUtil();
        return INSTANCE;
    }

    private AdVideoAdmobUtil() {
    }

    public void setup(final MainActivity activity) {
        try {
            APP_ID = ((BigcoinApplication) activity.getApplication()).getHDVAppAdsConfig().getKey().getAdmob().getVideo().getApp_id();
            AD_UNIT_ID = ((BigcoinApplication) activity.getApplication()).getHDVAppAdsConfig().getKey().getAdmob().getVideo().getAd_unit_id();
            // Both ids are required; if either is empty, the SDK is never initialised and
            // mRewardedVideoAd stays null.
            if (TextUtils.isEmpty(APP_ID) || TextUtils.isEmpty(AD_UNIT_ID))
                return;
            MobileAds.initialize(activity, APP_ID);
            
            mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
			mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
				// Trace for one view: loaded sets false, opened sets false, rewarded sets true,
				// closed reads true and credits once.
				boolean isReward = false;
				
				@Override
				public void onRewardedVideoStarted() {
				}
				
				@Override
				public void onRewardedVideoCompleted() {
				}
				
				//Ready to play
				@Override
				public void onRewardedVideoAdLoaded() {
					// Clears any leftover flag so a new ad never inherits the previous ad's
					// reward.
					isReward = false;
				}
				
				@Override
				public void onRewardedVideoAdOpened() {
					isReward = false;
				}
				
				@Override
				public void onRewardedVideoAdLeftApplication() {
				}
				
				//Finish or Skip Ads. Load the next ad and credit the reward if one was earned
				@Override
				public void onRewardedVideoAdClosed() {
					loadRewardedVideoAd();
					if(isReward){
						new ThreadUpdateCoinWatchAds(activity, "29").start();
					}
				}
				
				@Override
				public void onRewardedVideoAdFailedToLoad(int errorCode) {
					
				}
				
				//Got reward; it is credited when the ad closes
				@Override
				public void onRewarded(RewardItem item) {
					isReward = true;
				}
				
			});
            loadRewardedVideoAd();
        } catch (Exception e) {
        }
    }

    public boolean loadAds(final BaseActivity activity, final boolean show) {

        try {
            if (TextUtils.isEmpty(APP_ID))
                return false;
			if(TextUtils.isEmpty(AD_UNIT_ID))
				return false;
        } catch (Exception e) {
            return false;
        }

        try {
            // Throws if setup never assigned the ad; the catch then turns that into false.
            if (!mRewardedVideoAd.isLoaded()) {
                return false;
            } else {
                if (show) {
                	mRewardedVideoAd.show();
                }
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }
    
    /**
     * Only called after setup has assigned mRewardedVideoAd.
     */
    private void loadRewardedVideoAd() {
    	// Skips a request when an ad is already loaded, so a close with a ready ad does not fetch
    	// another.
    	if (!mRewardedVideoAd.isLoaded()) {
    		mRewardedVideoAd.loadAd(AD_UNIT_ID,
    				new AdRequest.Builder().build());
    	}
    }
}
