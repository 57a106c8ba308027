package com.valbero.bigcoin2019.gcm;

/**
 * Screen keys passed as the "name_screen" extra to the notify receiver. GCMIntentService currently
 * always sends OPEN_APP_BIGCOIN.
 */
public class NameScreen {

	/**
	 * Open app
	 * 
	 */
	public static final String OPEN_APP_BIGCOIN = "open_app_bigcoin";

	/**
	 * Thong tin chinh sach
	 * 
	 */

	public static final String DETAIL_NOTIFY = "detail_notify";

	/**
	 * Vao trang chi tiet ung dung
	 * 
	 * */
	public static final String DETAIL_CAMPAIGN = "detail_campaign";

	/**
	 * Vao trang nhan duoc phan hoi
	 * 
	 * */
	public static final String FEEDBACK_REPLY = "feedback_reply";

	public static final String MONEY_BONUS = "money_bonus";

	public static final String ROTATE_BONUS = "rotate_bonus";

	/**
	 * share_facebook
	 * 
	 */
	public static final String SHARE_FACEBOOK = "share_facebook";

	/**
	 * 
	 * like_facebook
	 */

	public static final String LIKE_FACEBOOK = "like_facebook";

	/**
	 * cick vao quảng cáo
	 */
	public static final String CICK_ADS = "cick_ads";
}
