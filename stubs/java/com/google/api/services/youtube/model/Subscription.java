// Stand-in for the YouTube Data API model Subscription: an id and a snippet; toString is its JSON.
package com.google.api.services.youtube.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Subscription {
	private String id;
	private SubscriptionSnippet snippet;

	public String getId() {
		return id;
	}

	public Subscription setId(String id) {
		this.id = id;
		return this;
	}

	public SubscriptionSnippet getSnippet() {
		return snippet;
	}

	public Subscription setSnippet(SubscriptionSnippet snippet) {
		this.snippet = snippet;
		return this;
	}

	JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		// Always written here; the real model includes kind only when set.
		json.put("kind", "youtube#subscription");
		if (id != null) json.put("id", id);
		if (snippet != null) json.put("snippet", snippet.toJson());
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
