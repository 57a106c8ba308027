// Stand-in for the YouTube Data API model SubscriptionSnippet: holds the subscribed resource.
package com.google.api.services.youtube.model;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionSnippet {
	private ResourceId resourceId;

	public ResourceId getResourceId() {
		return resourceId;
	}

	public SubscriptionSnippet setResourceId(ResourceId resourceId) {
		this.resourceId = resourceId;
		return this;
	}

	JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		if (resourceId != null) json.put("resourceId", resourceId.toJson());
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
