/*
 * Channel model with two ways in: from a JSON entry with all four fields, or from an id alone.
 * toString turns it back into JSON with Gson.
 */
package com.rennolix.bigcoin.model;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A YouTube channel from the "list_subscribe" list; id is the YouTube channel id.
 */
public class YoutubeChannelInfo {

	private String id;
	private String name;
	private String icon;
	private int coin;

	/**
	 * getString and getInt throw JSONException when a key is missing or coin is not a number, so a
	 * partial entry is rejected whole.
	 */
	public YoutubeChannelInfo(JSONObject object) throws JSONException {
		this.id = object.getString("id");
		this.name = object.getString("name");
		this.icon = object.getString("icon");
		this.coin = object.getInt("coin");
	}

	/**
	 * Only the id is known, e.g. for an id kept in preferences or read from an API reply.
	 */
	public YoutubeChannelInfo(String id) {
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

	/**
	 * JSON text of the fields, e.g. {"id":"UC1","name":"A","icon":"i","coin":50}. A channel built
	 * from an id alone gives {"id":"UC1","coin":0}.
	 */
	@Override
	public String toString() {
		// Gson leaves null fields out by default but writes the int coin, which is why an id-only
		// channel shows only id and coin.
		return new Gson().toJson(this);
	}
}
