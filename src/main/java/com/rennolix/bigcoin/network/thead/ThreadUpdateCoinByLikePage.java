/*
 * Sends action like_fanpage with the page's id as the value. fanpageInfo must not be null, since
 * getId is called in the constructor.
 */
package com.rennolix.bigcoin.network.thead;

import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.global.ActionChangeEnum;
import com.rennolix.bigcoin.model.FacebookFanpageInfo;

/**
 * Credits the coins for a liked Facebook page, then refreshes the coin balance on success.
 */
public class ThreadUpdateCoinByLikePage extends ThreadUpdateCoin {

	public ThreadUpdateCoinByLikePage(BaseActivity activity, FacebookFanpageInfo fanpageInfo) {
		super(activity, ActionChangeEnum.like_fanpage, fanpageInfo.getId());
	}

}
