/*
 * Sends action view_popup_partner with the popup ad's id; the request, messages and balance reload
 * all come from ThreadUpdateCoin.
 */
package com.rennolix.bigcoin.network.thead;

import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.global.ActionChangeEnum;

/**
 * Credits the coins for a viewed popup ad, then refreshes the coin balance on success.
 */
public class ThreadUpdateCoinViewPopup extends ThreadUpdateCoin {

	public ThreadUpdateCoinViewPopup(BaseActivity activity, String adsId) {
		super(activity, ActionChangeEnum.view_popup_partner, adsId);
	}

}
