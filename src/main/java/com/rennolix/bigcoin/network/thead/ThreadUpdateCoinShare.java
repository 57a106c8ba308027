/*
 * Sends action share with a null value, the only subclass here that passes no value; everything
 * else is the base thread's.
 */
package com.rennolix.bigcoin.network.thead;

import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.global.ActionChangeEnum;

/**
 * Credits the coins for a Facebook share, then refreshes the coin balance on success.
 * changeCost sends no extra field for the share action, so no value is passed.
 */
public class ThreadUpdateCoinShare extends ThreadUpdateCoin {

	public ThreadUpdateCoinShare(BaseActivity activity) {
		super(activity, ActionChangeEnum.share, null);
	}

}
