package com.rennolix.bigcoin.hdvadssdk.ads;

import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.network.thead.ThreadUpdateCoinWatchAds;
import com.rennolix.bigcoin.util.LogUtils;
import com.pokkt.PokktAds;

/**
 * A delegate class for Video Ads - to receive callbacks
 */
public class AdPokktVideoDelegate implements PokktAds.VideoAd.VideoAdDelegate {

    /**Tag for logging.*/
    public static final String TAG = "POKKT";
    /**
     * Shared across all instances and read by AdPokktUtils.loadAds. It is true only between a
     * completed caching and the next display, close, skip, completion or caching failure.
     */
    public static boolean isLoaded = false;
    /**
     * Static so that the completion callback has an activity for the coin update. It must be set
     * before an ad completes.
     */
    public static MainActivity activity;

    @Override
    public void videoAdGratified(String adScreenName, boolean isDirectPlay, double validityTime) {
    	
    }

    /**
     * Logs whether a video ad is available.
     */
    @Override
    public void videoAdAvailabilityStatus(String adScreenName, boolean isDirectPlay, boolean isAdAvailable) {
        if(isAdAvailable) {
            LogUtils.logRed(TAG, "Video Ad is Available");
        }else {
            LogUtils.logRed(TAG, "Video Ad is not Available");
        }
    }

    /**
     * Video download completed; the ad can be shown.
     */
    @Override
    public void videoAdCachingCompleted(String adScreenName, boolean isDirectPlay, double validityTime) {
    	LogUtils.logRed(TAG, "Video download completed");
    	isLoaded = true;
    }

    /**
     * Video download failed.
     */
    @Override
    public void videoAdCachingFailed(String adScreenName, boolean isDirectPlay, String error) {
    	LogUtils.logRed(TAG, "Video download error:  "+error);
    	isLoaded = false;
    }

    /**
     * The ad is displayed; the cached video is used up.
     */
    @Override
    public void videoAdDisplayed(String adScreenName, boolean isDirectPlay) {
    	// Cleared on display because the cached video is used up.
    	isLoaded = false;
    }

    /**
     * The ad failed to show.
     */
    @Override
    public void videoAdFailedToShow(String adScreenName, boolean isDirectPlay, String error) {
    	// The flag is left as it was here.
    	LogUtils.logRed(TAG, "Video show error:  "+error);
    }

    /**
     * The ad was closed.
     */
    @Override
    public void videoAdClosed(String adScreenName, boolean isDirectPlay) {
    	LogUtils.logRed(TAG, "videoAdClosed");
    	isLoaded = false;
    }

    /**
     * The ad was skipped by the user.
     */
    @Override
    public void videoAdSkipped(String adScreenName, boolean isDirectPlay) {
    	LogUtils.logRed(TAG, "videoAdSkipped");
    	isLoaded = false;
    }

    /**
     * The ad was watched to the end; reward the user.
     */
    @Override
    public void videoAdCompleted(String adScreenName, boolean isDirectPlay) {
    	try {
    		// Coins are credited only on completion, not on close or skip. Exceptions are printed
    		// so the flag below is still cleared.
    		new ThreadUpdateCoinWatchAds(activity, "2").start();
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
		isLoaded = false;
    }
    
}
