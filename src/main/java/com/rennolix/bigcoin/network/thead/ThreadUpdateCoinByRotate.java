/*
 * Sends action lucky with the wheel score as text; changeCost receives the score string unchanged.
 */
package com.rennolix.bigcoin.network.thead;

import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.global.ActionChangeEnum;

/**
 * Credits the score won on the wheel, then refreshes the coin balance on success.
 */
public class ThreadUpdateCoinByRotate extends ThreadUpdateCoin {

	public ThreadUpdateCoinByRotate(BaseActivity activity, String score) {
		super(activity, ActionChangeEnum.lucky, score);
	}

}
