/*
 * Builds one notification entry from a JSONObject and carries a seen flag that only the device
 * sets.
 */
package com.rennolix.bigcoin.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry of the "notify" list. seen is kept on the device only; the server never sends it.
 */
public class NotifyModel {

	private int id;
	private String title;
	private String date;
	private String icon;
	private boolean seen;

	/**
	 * getInt and getString throw JSONException when id, title, date or icon is missing, so one bad
	 * entry fails the whole constructor. seen starts false.
	 */
	public NotifyModel(JSONObject object) throws JSONException {
		this.id = object.getInt("id");
		this.title = object.getString("title");
		this.date = object.getString("date");
		this.icon = object.getString("icon");
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDate() {
		return date;
	}

	public String getIcon() {
		return icon;
	}

	public boolean isSeen() {
		return seen;
	}

	public void setSeen(boolean seen) {
		this.seen = seen;
	}
}
