// Stand-in for the Facebook SDK's GraphResponse: the JSON text the stand-in GraphRequest computed.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
	private final String rawResponse;
	private final JSONObject jsonObject;

	GraphResponse(JSONObject body, boolean isError) {
		this.rawResponse = body.toString();
		this.jsonObject = isError ? null : body;
	}

	public String getRawResponse() {
		return rawResponse;
	}

	/** Null when the request failed; the raw response then holds the "error" object. */
	public JSONObject getJSONObject() {
		return jsonObject;
	}
}
