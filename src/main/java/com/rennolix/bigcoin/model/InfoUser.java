/*
 * Holds a user's profile and account state on top of ErrorItem: ids, a Facebook name and id, an
 * invite code and message, coin counts, server time and a set of int flags. Every field has a
 * plain getter and setter, and getFb_id is the only getter that changes state, turning a null id
 * into an empty string. VALUE_UNVALIDATED and VALUE_VALIDATED name the two values used for
 * validated and are also exposed through static getters.
 */
package com.rennolix.bigcoin.model;

public class InfoUser extends ErrorItem {

	public static final int VALUE_UNVALIDATED = 0;
	public static final int VALUE_VALIDATED = 1;

	private String id_user;
	private String deviceID;
	private String avata;
	private String name_fb;
	private String fb_id;
	private String code_invite;
	private String mess_invite;
	/**
	 * Coin counts and server time are long, so values above the int range fit.
	 */
	private long coin;
	private long total_coin;
	private long time_server;
	/**
	 * Meant to match VALUE_UNVALIDATED (0) or VALUE_VALIDATED (1); an unset field reads as 0,
	 * which is the unvalidated value.
	 */
	private int validated;
	private int verify_now;

	/**
	 * Int flags default to 0 when never set, like every int field in this class.
	 */
	private int is_send_invite;
	private int use_invite;

	private int max_page_like;
	private int use_reset;
	private int require_token;
	private int require_extra_info_user;

	public String getId_user() {
		return id_user;
	}

	public void setId_user(String id_user) {
		this.id_user = id_user;
	}

	public String getDeviceID() {
		return deviceID;
	}

	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}

	public String getAvata() {
		return avata;
	}

	public void setAvata(String avata) {
		this.avata = avata;
	}

	public String getName_fb() {
		return name_fb;
	}

	public void setName_fb(String name_fb) {
		this.name_fb = name_fb;
	}

	/**
	 * Writes "" back into the field on the first null read, so any later serialization of the
	 * object also sees an empty string.
	 */
	public String getFb_id() {
		if (fb_id == null)
			fb_id = "";
		return fb_id;
	}

	public void setFb_id(String fb_id) {
		this.fb_id = fb_id;
	}

	public String getCode_invite() {
		return code_invite;
	}

	public void setCode_invite(String code_invite) {
		this.code_invite = code_invite;
	}

	public String getMess_invite() {
		return mess_invite;
	}

	public void setMess_invite(String mess_invite) {
		this.mess_invite = mess_invite;
	}

	public long getCoin() {
		return coin;
	}

	public void setCoin(long coin) {
		this.coin = coin;
	}

	public long getTotal_coin() {
		return total_coin;
	}

	public void setTotal_coin(long total_coin) {
		this.total_coin = total_coin;
	}

	public long getTime_server() {
		return time_server;
	}

	public void setTime_server(long time_server) {
		this.time_server = time_server;
	}

	public int getValidated() {
		return validated;
	}

	public void setValidated(int validated) {
		this.validated = validated;
	}

	public int getVerify_now() {
		return verify_now;
	}

	public void setVerify_now(int verify_now) {
		this.verify_now = verify_now;
	}

	public int getIs_send_invite() {
		return is_send_invite;
	}

	public void setIs_send_invite(int is_send_invite) {
		this.is_send_invite = is_send_invite;
	}

	public int getRequire_token() {
		return require_token;
	}

	public int getRequire_extra_info_user() {
		return require_extra_info_user;
	}

	public void setRequire_extra_info_user(int require_extra_info_user) {
		this.require_extra_info_user = require_extra_info_user;
	}

	public void setRequire_token(int require_token) {
		this.require_token = require_token;
	}

	public int getMax_page_like() {
		return max_page_like;
	}

	public void setMax_page_like(int max_page_like) {
		this.max_page_like = max_page_like;
	}

	public int getUse_invite() {
		return use_invite;
	}

	public void setUse_invite(int use_invite) {
		this.use_invite = use_invite;
	}

	public int getUse_reset() {
		return use_reset;
	}

	public void setUse_reset(int use_reset) {
		this.use_reset = use_reset;
	}

	/**
	 * These static getters return the same constants as the public fields above.
	 */
	public static int getValueUnvalidated() {
		return VALUE_UNVALIDATED;
	}

	public static int getValueValidated() {
		return VALUE_VALIDATED;
	}

}
