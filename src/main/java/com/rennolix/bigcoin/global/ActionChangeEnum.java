/*
 * Fixed set of action names; renaming a constant changes the value the server receives.
 */
package com.rennolix.bigcoin.global;

/**
 * Coin-change actions. The constant name is sent to the server as "action".
 */
public enum ActionChangeEnum {
	lucky, subscribe, like_fanpage, click_ads_partner, watch_video_ads, view_popup_partner, invite_friend_fb, share
}
