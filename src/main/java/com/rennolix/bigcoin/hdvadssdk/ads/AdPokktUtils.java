/*
 * Configures the Pokkt SDK from the app's ads config, registers an AdPokktVideoDelegate, applies
 * player settings and caches a non-rewarded video under SCREEN_NAME. loadAds relies on the
 * delegate's static isLoaded flag, which the delegate's caching and display callbacks keep up to
 * date. The activity is kept statically on the delegate for its completion callback to use.
 */
package com.rennolix.bigcoin.hdvadssdk.ads;

import android.text.TextUtils;

import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.global.BigcoinApplication;
import com.pokkt.PokktAds;
import com.pokkt.sdk.models.PokktAdPlayerViewConfig;

public class AdPokktUtils {
	
    private static AdPokktUtils INSTANCE;
    private static String SCREEN_NAME = "Pokkt Video";
    private PokktAdPlayerViewConfig config;
	
    public static AdPokktUtils getInstance() {
	    if(INSTANCE == null)
		    INSTANCE = new AdPokktUtils();
	    return INSTANCE;
	}
	
    private AdPokktUtils() {
	}

	public void setup(final MainActivity activity) {
		try {
			// Set before the key check, so the delegate holds the activity even when setup returns
			// early.
			AdPokktVideoDelegate.activity = activity;
			
			String appid =((BigcoinApplication) activity.getApplication()).getHDVAppAdsConfig().getKey().getPokkt().getAppid();
			String security_key =((BigcoinApplication) activity.getApplication()).getHDVAppAdsConfig().getKey().getPokkt().getSecurity();
			if(TextUtils.isEmpty(appid) || TextUtils.isEmpty(security_key))
				return; 
			PokktAds.setPokktConfig(
			    appid, 
			    security_key,
			    activity);
			PokktAds.Debugging.shouldDebug(activity, false);
			
			AdPokktVideoDelegate adPokktVideoDelegate = new AdPokktVideoDelegate();
			AdPokktVideoDelegate.activity = activity;
    		PokktAds.VideoAd.setDelegate(adPokktVideoDelegate);
    		// object of PokktAdPlayerViewConfig
    		config = new PokktAdPlayerViewConfig();
    		// Apply the default player settings first
    		PokktAds.setAdPlayerViewConfig(config);

    		// Modify default config settings
    		PokktAdPlayerViewConfig modifiedViewConfig = new PokktAdPlayerViewConfig();
    		// 60 as default skip time, with the back button disabled and skipping not allowed.
    		modifiedViewConfig.setDefaultSkipTime(60);
    		modifiedViewConfig.setBackButtonDisabled(true);
    		modifiedViewConfig.setShouldAllowSkip(false);
    		
    		PokktAds.setAdPlayerViewConfig(modifiedViewConfig);
    		
    		// Starts the download; the delegate sets isLoaded when caching completes.
    		PokktAds.VideoAd.cacheNonRewarded(SCREEN_NAME);
		} catch (Exception e) { }
	}
	
	public boolean loadAds(final BaseActivity activity, final boolean show) {
		try {
			// The flag is static and shared, so it reflects the last caching or display callback
			// from any screen.
			if(!AdPokktVideoDelegate.isLoaded)
				return false;
			else {
				if(show){
					PokktAds.VideoAd.showNonRewarded(SCREEN_NAME);
				}
				return true;
			}
		} catch (Exception e) { }
		return false;
	}
}
