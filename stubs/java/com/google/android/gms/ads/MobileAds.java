// Stand-in for AdMob's MobileAds: initialize is accepted; rewarded video ads come from the stand-in
// RewardedVideoAd.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

	public static void initialize(Context context, String applicationCode) {
	}

	public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
		// A new ad on every call; the SDK returns one shared instance.
		return new RewardedVideoAd(context);
	}
}
