/*
 * Sends action subscribe with the channel's id as the value. The id is read when the thread is
 * built, so channelInfo must be non-null then.
 */
package com.rennolix.bigcoin.network.thead;

import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.global.ActionChangeEnum;
import com.rennolix.bigcoin.model.YoutubeChannelInfo;

/**
 * Credits the coins for a subscribed YouTube channel, then refreshes the coin balance on success.
 */
public class ThreadUpdateCoinBySubscribe extends ThreadUpdateCoin {

	public ThreadUpdateCoinBySubscribe(BaseActivity activity, YoutubeChannelInfo channelInfo) {
		super(activity, ActionChangeEnum.subscribe, channelInfo.getId());
	}

}
