/*
 * Groups everything one ErrorItem reply carries for the home screen: three AdsInfoItem lists for
 * watch, popup and click ads, two InfoBonusItem messages, and one InfoPopupAlert. Every field has
 * a getter and a setter and starts null, so callers must check each one before use.
 */
package com.rennolix.bigcoin.model;

import java.util.ArrayList;

public class InfoAll extends ErrorItem {

	private ArrayList<AdsInfoItem> list_watch_ads;
	private ArrayList<AdsInfoItem> list_popup_ads;
	private ArrayList<AdsInfoItem> list_click_ads;
	/**
	 * lucky and share use the same InfoBonusItem type, which holds only a message text.
	 */
	private InfoBonusItem lucky;
	private InfoBonusItem share;
	private InfoPopupAlert popup_alert;

	public ArrayList<AdsInfoItem> getList_watch_ads() {
		return list_watch_ads;
	}

	public void setList_watch_ads(ArrayList<AdsInfoItem> list_watch_ads) {
		this.list_watch_ads = list_watch_ads;
	}

	public ArrayList<AdsInfoItem> getList_popup_ads() {
		return list_popup_ads;
	}

	public void setList_popup_ads(ArrayList<AdsInfoItem> list_popup_ads) {
		this.list_popup_ads = list_popup_ads;
	}

	public ArrayList<AdsInfoItem> getList_click_ads() {
		return list_click_ads;
	}

	public void setList_click_ads(ArrayList<AdsInfoItem> list_click_ads) {
		this.list_click_ads = list_click_ads;
	}

	public InfoBonusItem getLucky() {
		return lucky;
	}

	public void setLucky(InfoBonusItem lucky) {
		this.lucky = lucky;
	}

	public InfoBonusItem getShare() {
		return share;
	}

	public void setShare(InfoBonusItem share) {
		this.share = share;
	}

	public InfoPopupAlert getPopup_alert() {
		return popup_alert;
	}

	public void setPopup_alert(InfoPopupAlert popup_alert) {
		this.popup_alert = popup_alert;
	}
}
