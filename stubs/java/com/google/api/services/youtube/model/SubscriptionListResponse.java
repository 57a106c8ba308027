// Stand-in for the YouTube Data API model SubscriptionListResponse: one page of subscriptions.
// toString is its JSON: {"kind":..., "items":[{"id":..., "snippet":{"resourceId":{"kind":...,
// "channelId":...}}}], "nextPageToken":... (only when another page follows)}.
package com.google.api.services.youtube.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionListResponse {
	/**
	 * Starts empty here; in the real model, items are null until set.
	 */
	private List<Subscription> items = new ArrayList<Subscription>();
	private String nextPageToken;

	public List<Subscription> getItems() {
		return items;
	}

	public SubscriptionListResponse setItems(List<Subscription> items) {
		this.items = items;
		return this;
	}

	public String getNextPageToken() {
		return nextPageToken;
	}

	public SubscriptionListResponse setNextPageToken(String nextPageToken) {
		this.nextPageToken = nextPageToken;
		return this;
	}

	@Override
	public String toString() {
		try {
			JSONObject json = new JSONObject();
			json.put("kind", "youtube#subscriptionListResponse");
			JSONArray array = new JSONArray();
			for (Subscription item : items) {
				array.put(item.toJson());
			}
			json.put("items", array);
			if (nextPageToken != null) json.put("nextPageToken", nextPageToken);
			return json.toString();
		} catch (JSONException e) {
			return "{}";
		}
	}
}
