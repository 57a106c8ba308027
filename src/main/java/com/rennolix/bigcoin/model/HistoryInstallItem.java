/*
 * Read-only row of install history: app, cost, icon and time, all kept as text, with getters only.
 */
package com.rennolix.bigcoin.model;

public class HistoryInstallItem {

	private String app;
	private String cost;
	private String icon;
	private String time;

	public String getApp() {
		return app;
	}

	public String getCost() {
		return cost;
	}

	public String getIcon() {
		return icon;
	}

	public String getTime() {
		return time;
	}
}
