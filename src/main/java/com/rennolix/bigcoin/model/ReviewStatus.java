/*
 * Holds three int switches, use_fb, use_fb_apps and show_policy, plus client_ip. Unlike the list
 * models here it is no ErrorItem, so it carries no request status.
 */
package com.rennolix.bigcoin.model;

public class ReviewStatus {

	private int use_fb;
	private int use_fb_apps;
	private int show_policy;
	private String client_ip;

	public int getUse_fb() {
		return use_fb;
	}

	public void setUse_fb(int use_fb) {
		this.use_fb = use_fb;
	}

	public int getUse_fb_apps() {
		return use_fb_apps;
	}

	public void setUse_fb_apps(int use_fb_apps) {
		this.use_fb_apps = use_fb_apps;
	}

	public int getShow_policy() {
		return show_policy;
	}

	public void setShow_policy(int show_policy) {
		this.show_policy = show_policy;
	}

	public void setClient_ip(String client_ip) {
		this.client_ip = client_ip;
	}
}
