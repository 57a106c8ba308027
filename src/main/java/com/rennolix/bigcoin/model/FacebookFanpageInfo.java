/*
 * Holds one page's id, name, icon and coin, either parsed from a JSON object or built from an id
 * alone.
 */
package com.rennolix.bigcoin.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Facebook page from the "list_page" list; id is the Facebook page id.
 */
public class FacebookFanpageInfo {

	private String id;
	private String name;
	private String icon;
	private int coin;

	/**
	 * getString and getInt throw JSONException when a key is missing or its value cannot be
	 * converted, so one bad entry fails the whole object; getInt also accepts a numeric string
	 * such as "5".
	 */
	public FacebookFanpageInfo(JSONObject object) throws JSONException {
		this.id = object.getString("id");
		this.name = object.getString("name");
		this.icon = object.getString("icon");
		this.coin = object.getInt("coin");
	}

	/**
	 * Only the id is known, e.g. for an id kept in preferences or read from an API reply.
	 */
	public FacebookFanpageInfo(String id) {
		// name and icon stay null and coin stays 0 with this constructor.
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public int getCoin() {
		return coin;
	}
}
