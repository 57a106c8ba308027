/*
 * Holds one fixed country code and a set of mutable endpoint URLs, each built as a domain, then
 * "/api/", then a fixed script name. The static block fills every URL once when the class loads,
 * and resetDomain later overwrites all of them in place. Code that reads a Constant field at each
 * call follows a reset. Code that copied a URL into its own field earlier keeps the old domain.
 */
package com.rennolix.bigcoin.global;

/**
 * Backend addresses. The URL_* fields are rebuilt from the domain chosen by DomainUtil through
 * resetDomain; until then they use the first default domain, since the GCM service can run first.
 */
public class Constant {

	/**
	 * Declared final, unlike the URL fields, so resetDomain never touches it.
	 */
	public static final String VN = "VN";

	/**
	 * The two IP info endpoints are declared apart from the others but are rebuilt by resetDomain
	 * in the same way.
	 */
	public static String URL_GET_IPINFO_1;
	public static String URL_GET_IPINFO_2;

	/**
	 * Non-final so that resetDomain can reassign them; the static block guarantees that none is
	 * null once the class has loaded.
	 */
	public static String URL_ANSWER_FEEDBACK;
	public static String URL_BONUS_VIEW_APP;
	public static String URL_CHANGE_COST;
	public static String URL_CHECK_ALL_BONUS;
	public static String URL_CHECK_ANSWER_EVENT;
	public static String URL_CHECK_BONUS_INSTALL_APP;
	public static String URL_CHECK_BONUS_OPEN_APP;
	public static String URL_CHECK_BONUS_PLAY_GAME;
	public static String URL_CHECK_BONUS_VIDEO_YOUTUBE;
	public static String URL_CHECK_CLICK_ADS;
	public static String URL_CHECK_INTERNET;
	public static String URL_CHECK_INVITE_FRIEND;
	public static String URL_CHECK_ROTATE;
	public static String URL_CHECK_SHARE;
	public static String URL_CHECK_VIEW_POPUP;
	public static String URL_CHECK_WATCH_ADS;
	public static String URL_CLIENT_RESPONSE_NOTIFY;
	public static String URL_CONTROL_BIGCOIN;
	public static String URL_DETAIL_CAMPAIGN;
	public static String URL_DETAIL_PLAYGAME;
	public static String URL_DETAIL_VIDEO_YOUTUBE;
	public static String URL_EXTRA_INFO_USER;
	public static String URL_FQA;
	public static String URL_GET_LIST_EVENT_CAMPAIGN;
	public static String URL_GET_LIST_FAN_PAGE;
	public static String URL_GET_LIST_GROUP_FB;
	public static String URL_GET_LIST_VIDEO_YOUTUBE;
	public static String URL_GET_LIST_YOUTUBE_CHANNEL;
	public static String URL_GET_NOTIFY_DETAIL;
	public static String URL_HISTORY_BONUS;
	public static String URL_HISTORY_WAIT;
	public static String URL_INFO_ALL;
	public static String URL_INFO_APP;
	public static String URL_LIST_CAMPAIGN;
	public static String URL_LIST_TYPE_BONUS;
	public static String URL_LIST_TYPE_FEEDBACK;
	public static String URL_LOGIN;
	public static String URL_LOG_BLACKLIST;
	public static String URL_LOG_COPY_KEYWORD;
	public static String URL_LOG_JOIN_GROUP_FB;
	public static String URL_LOG_LIKE_NOT_BIGCOIN;
	public static String URL_LOG_OPEN_APP;
	public static String URL_LOG_SUBSCRIBE_NOT_BIGCOIN;
	public static String URL_MONEY_EXCHANGE;
	public static String URL_MONEY_EXCHANGE_HISTORY;
	public static String URL_QUESTION_CAMPAIGN;
	public static String URL_REGISTER;
	public static String URL_RELOAD_COIN;
	public static String URL_RESET_ACC;
	public static String URL_RESULT_BITCOIN;
	public static String URL_REVIEW_STATUS;
	public static String URL_SEND_CODE;
	public static String URL_SEND_CODE_INVITE;
	public static String URL_SEND_PHONE_NUMBER;
	public static String URL_SEND_TOKEN_ID;
	public static String URL_SHARE_CODE_INVITE;
	public static String URL_TOP_RATING_USER;
	public static String URL_TRACKING_ADS;
	public static String URL_TRACKING_INSTALL;
	public static String URL_VIEW_APP;
	public static String URL_FEEDBACK;
	public static String URL_FEEDBACK_ANSWER;

	static {
		// Runs once, the first time the class is used, so every URL is already set before any
		// caller can read it.
		resetDomain("http://api1.domain.example");
	}

	/**
	 * Rebuilds every endpoint from the given domain, which must include the scheme and have no
	 * trailing slash. Example: the domain "D" gives URL_LOGIN "D/api/login.php", while "D/" would
	 * give "D//api/login.php". A null domain gives URLs that start with "null/api/", because
	 * string concatenation turns null into that text. Each assignment is independent, so their
	 * order does not matter.
	 */
	public static void resetDomain(String domain) {
		// The shared prefix is computed once, so every field below uses exactly the same base.
		String api = domain + "/api/";
		URL_ANSWER_FEEDBACK = api + "answer_feedback.php";
		URL_BONUS_VIEW_APP = api + "bonus_view_app.php";
		URL_CHANGE_COST = api + "change_cost.php";
		URL_CHECK_ALL_BONUS = api + "check_all_bonus.php";
		URL_CHECK_ANSWER_EVENT = api + "check_answer_event.php";
		URL_CHECK_BONUS_INSTALL_APP = api + "check_bonus_install_app.php";
		URL_CHECK_BONUS_OPEN_APP = api + "check_bonus_open_app.php";
		URL_CHECK_BONUS_PLAY_GAME = api + "check_bonus_play_game.php";
		URL_CHECK_BONUS_VIDEO_YOUTUBE = api + "check_bonus_video_youtube.php";
		URL_CHECK_CLICK_ADS = api + "check_click_ads.php";
		URL_CHECK_INTERNET = api + "check_internet.php";
		URL_CHECK_INVITE_FRIEND = api + "check_invite_friend.php";
		URL_CHECK_ROTATE = api + "check_rotate.php";
		URL_CHECK_SHARE = api + "check_share.php";
		URL_CHECK_VIEW_POPUP = api + "check_view_popup.php";
		URL_CHECK_WATCH_ADS = api + "check_watch_ads.php";
		URL_CLIENT_RESPONSE_NOTIFY = api + "client_response_notify.php";
		// A new endpoint needs both a field declared above and an assignment in this method; a
		// field that is declared but not assigned here stays null forever.
		URL_GET_IPINFO_1 = api + "get_ipinfo_1.php";
		URL_GET_IPINFO_2 = api + "get_ipinfo_2.php";
		URL_CONTROL_BIGCOIN = api + "control_bigcoin.php";
		URL_DETAIL_CAMPAIGN = api + "detail_campaign.php";
		URL_DETAIL_PLAYGAME = api + "detail_playgame.php";
		URL_DETAIL_VIDEO_YOUTUBE = api + "detail_video_youtube.php";
		URL_EXTRA_INFO_USER = api + "extra_info_user.php";
		URL_FQA = api + "fqa.php";
		URL_GET_LIST_EVENT_CAMPAIGN = api + "get_list_event_campaign.php";
		URL_GET_LIST_FAN_PAGE = api + "get_list_fan_page.php";
		URL_GET_LIST_GROUP_FB = api + "get_list_group_fb.php";
		URL_GET_LIST_VIDEO_YOUTUBE = api + "get_list_video_youtube.php";
		URL_GET_LIST_YOUTUBE_CHANNEL = api + "get_list_youtube_channel.php";
		URL_GET_NOTIFY_DETAIL = api + "get_notify_detail.php";
		URL_HISTORY_BONUS = api + "history_bonus.php";
		URL_HISTORY_WAIT = api + "history_wait.php";
		URL_INFO_ALL = api + "info_all.php";
		URL_INFO_APP = api + "info_app.php";
		URL_LIST_CAMPAIGN = api + "list_campaign.php";
		URL_LIST_TYPE_BONUS = api + "list_type_bonus.php";
		URL_LIST_TYPE_FEEDBACK = api + "list_type_feedback.php";
		URL_LOGIN = api + "login.php";
		URL_LOG_BLACKLIST = api + "log_blacklist.php";
		URL_LOG_COPY_KEYWORD = api + "log_copy_keyword.php";
		URL_LOG_JOIN_GROUP_FB = api + "log_join_group_fb.php";
		URL_LOG_LIKE_NOT_BIGCOIN = api + "log_like_not_bigcoin.php";
		URL_LOG_OPEN_APP = api + "log_open_app.php";
		URL_LOG_SUBSCRIBE_NOT_BIGCOIN = api + "log_subscribe_not_bigcoin.php";
		URL_MONEY_EXCHANGE = api + "money_exchange.php";
		URL_MONEY_EXCHANGE_HISTORY = api + "money_exchange_history.php";
		URL_QUESTION_CAMPAIGN = api + "question_campaign.php";
		URL_REGISTER = api + "register.php";
		URL_RELOAD_COIN = api + "reload_coin.php";
		URL_RESET_ACC = api + "reset_acc.php";
		URL_RESULT_BITCOIN = api + "result_bitcoin.php";
		URL_REVIEW_STATUS = api + "review_status.php";
		URL_SEND_CODE = api + "send_code.php";
		URL_SEND_CODE_INVITE = api + "send_code_invite.php";
		URL_SEND_PHONE_NUMBER = api + "send_phone_number.php";
		URL_SEND_TOKEN_ID = api + "send_token_id.php";
		URL_SHARE_CODE_INVITE = api + "share_code_invite.php";
		URL_TOP_RATING_USER = api + "top_rating_user.php";
		URL_TRACKING_ADS = api + "tracking_ads.php";
		URL_TRACKING_INSTALL = api + "tracking_install.php";
		URL_VIEW_APP = api + "view_app.php";
		URL_FEEDBACK = api + "feedback.php";
		URL_FEEDBACK_ANSWER = api + "feedback_answer.php";
	}
}
