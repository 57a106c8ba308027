/*
 * Mutable campaign record that also inherits the error code and message, so one object can report
 * either a campaign or a failure. Apart from the nested VideoYoutubeItem, every field is a String
 * or an int that keeps its Java default (null or 0) until its setter runs. As a result, an unset
 * int cannot be told apart from a real zero.
 */
package com.rennolix.bigcoin.model;

public class CampaignItem extends ErrorItem {

	/**
	 * id and campaign_id are separate strings; nothing in this class links one to the other.
	 */
	private String id;
	private String campaign_id;
	private String title;
	private String icon;
	private int coin;
	private int status;
	/**
	 * None of the int fields has a range check; a setter stores any value it is given.
	 */
	private int type;
	private int rra;
	private String scheme;
	/**
	 * Stored exactly as given, with no trimming or validation.
	 */
	private String keyword;
	private int share_bonus;
	/**
	 * time_delay and time_play are plain ints; this class records no unit for them.
	 */
	private int time_delay;
	private int time_play;
	/**
	 * url_store and url_store_copy are independent; setting one never changes the other.
	 */
	private String url_store;
	private String url_store_copy;
	private int use_question_verify;
	private int user_click;
	/**
	 * The name is spelled "waitting" in the field, the getter and the setter alike, so a rename
	 * must change all three.
	 */
	private int waitting;
	/**
	 * Null until setVideoYoutubeItem is called; the getter returns the stored reference itself.
	 */
	private VideoYoutubeItem videoYoutubeItem;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCampaign_id() {
		return campaign_id;
	}

	public void setCampaign_id(String campaign_id) {
		this.campaign_id = campaign_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getCoin() {
		return coin;
	}

	public void setCoin(int coin) {
		this.coin = coin;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getRra() {
		return rra;
	}

	public void setRra(int rra) {
		this.rra = rra;
	}

	public String getScheme() {
		return scheme;
	}

	public void setScheme(String scheme) {
		this.scheme = scheme;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public int getShare_bonus() {
		return share_bonus;
	}

	public void setShare_bonus(int share_bonus) {
		this.share_bonus = share_bonus;
	}

	public int getTime_delay() {
		return time_delay;
	}

	public void setTime_delay(int time_delay) {
		this.time_delay = time_delay;
	}

	public int getTime_play() {
		return time_play;
	}

	public void setTime_play(int time_play) {
		this.time_play = time_play;
	}

	public String getUrl_store() {
		return url_store;
	}

	public void setUrl_store(String url_store) {
		this.url_store = url_store;
	}

	public String getUrl_store_copy() {
		return url_store_copy;
	}

	public void setUrl_store_copy(String url_store_copy) {
		this.url_store_copy = url_store_copy;
	}

	public int getUse_question_verify() {
		return use_question_verify;
	}

	public void setUse_question_verify(int use_question_verify) {
		this.use_question_verify = use_question_verify;
	}

	public int getUser_click() {
		return user_click;
	}

	public void setUser_click(int user_click) {
		this.user_click = user_click;
	}

	public int getWaitting() {
		return waitting;
	}

	public void setWaitting(int waitting) {
		this.waitting = waitting;
	}

	public VideoYoutubeItem getVideoYoutubeItem() {
		return videoYoutubeItem;
	}

	public void setVideoYoutubeItem(VideoYoutubeItem videoYoutubeItem) {
		this.videoYoutubeItem = videoYoutubeItem;
	}
}
