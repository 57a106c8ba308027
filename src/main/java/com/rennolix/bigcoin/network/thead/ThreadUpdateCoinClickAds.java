/*
 * Sends action click_ads_partner with the ad's id; the base thread handles the request, the
 * messages and the balance reload.
 */
package com.rennolix.bigcoin.network.thead;

import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.global.ActionChangeEnum;

/**
 * Credits the coins for a clicked bonus ad, then refreshes the coin balance on success.
 */
public class ThreadUpdateCoinClickAds extends ThreadUpdateCoin {

	public ThreadUpdateCoinClickAds(BaseActivity activity, String adsId) {
		super(activity, ActionChangeEnum.click_ads_partner, adsId);
	}

}
