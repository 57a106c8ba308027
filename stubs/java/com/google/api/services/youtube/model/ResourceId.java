// Stand-in for the YouTube Data API model ResourceId: the kind and channel id a subscription points at.
package com.google.api.services.youtube.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ResourceId {
	private String kind;
	private String channelId;

	public String getKind() {
		return kind;
	}

	public ResourceId setKind(String kind) {
		this.kind = kind;
		return this;
	}

	public String getChannelId() {
		return channelId;
	}

	public ResourceId setChannelId(String channelId) {
		this.channelId = channelId;
		return this;
	}

	JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		if (kind != null) json.put("kind", kind);
		if (channelId != null) json.put("channelId", channelId);
		return json;
	}

	@Override
	public String toString() {
		try {
			return toJson().toString();
		} catch (JSONException e) {
			return "{}";
		}
	}
}
