/*
 * Per-task bonus figures for click ads, popup, apps, rotate, share, page, subscribe and group,
 * beside the inherited error fields. Only view_apps has a setter; the other fields stay 0 unless
 * they are set reflectively.
 */
package com.rennolix.bigcoin.model;

public class CheckAllBonus extends ErrorItem {

	private int click_ads;
	private int view_popup;
	private int view_apps;
	private int rotate;
	private int share;
	private int page;
	private int subscribe;
	private int group_fb;

	public int getClick_ads() {
		return click_ads;
	}

	public int getView_popup() {
		return view_popup;
	}

	public int getView_apps() {
		return view_apps;
	}

	public void setView_apps(int view_apps) {
		this.view_apps = view_apps;
	}

	public int getRotate() {
		return rotate;
	}

	public int getShare() {
		return share;
	}

	public int getPage() {
		return page;
	}

	public int getSubscribe() {
		return subscribe;
	}

	public int getGroup_fb() {
		return group_fb;
	}
}
