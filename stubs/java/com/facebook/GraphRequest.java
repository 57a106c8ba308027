// Stand-in for the Facebook SDK's GraphRequest: answers the Graph paths the app uses (me,
// me/likes, me/friends, me/invitable_friends, DELETE me/permissions) from the account in
// stubs/data/facebook-account.json, applying "fields", "limit" and "after" as Graph does.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.facebook.internal.StubAccount;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class GraphRequest {
	private static final int DEFAULT_LIMIT = 25;
	private static final int CURSOR_FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

	public interface Callback {
		void onCompleted(GraphResponse response);
	}

	public interface GraphJSONObjectCallback {
		void onCompleted(JSONObject object, GraphResponse response);
	}

	private final AccessToken accessToken;
	private final String graphPath;
	private final HttpMethod httpMethod;
	private final Callback callback;
	private Bundle parameters;

	public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.accessToken = accessToken;
		this.graphPath = graphPath;
		this.parameters = parameters != null ? parameters : new Bundle();
		this.httpMethod = httpMethod != null ? httpMethod : HttpMethod.GET;
		this.callback = callback;
	}

	public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
		return new GraphRequest(accessToken, "me", null, HttpMethod.GET, new Callback() {
			@Override
			public void onCompleted(GraphResponse response) {
				if (callback != null) {
					callback.onCompleted(response.getJSONObject(), response);
				}
			}
		});
	}

	public void setParameters(Bundle parameters) {
		this.parameters = parameters != null ? parameters : new Bundle();
	}

	/** The answer is computed and delivered on the main looper, where the SDK calls back. */
	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				GraphResponse response = answer();
				if (callback != null) {
					callback.onCompleted(response);
				}
			}
		});
	}

	private GraphResponse answer() {
		if (accessToken == null) {
			return error(2500, "An active access token must be used to query information about the current user.");
		}
		try {
			JSONObject account = StubAccount.read();
			if (!accessToken.getToken().equals(account.getString("token")) || accessToken.isExpired()) {
				return error(190, "Error validating access token.");
			}
			String[] parts = graphPath.replaceAll("^/+|/+$", "").split("/");
			// Only the token owner's own node, as me or its id, is answered here; Graph serves any
			// node the token may read.
			if (parts.length > 2 || !(parts[0].equals("me") || parts[0].equals(account.getString("id")))) {
				return error(803, "Unknown path: " + graphPath);
			}
			String edge = parts.length == 2 ? parts[1] : "";
			if (httpMethod == HttpMethod.DELETE && edge.equals("permissions")) {
				return new GraphResponse(new JSONObject().put("success", true), false);
			}
			if (httpMethod == HttpMethod.GET) {
				if (edge.equals("")) {
					JSONObject me = new JSONObject().put("id", account.getString("id")).put("name", account.getString("name"));
					if (granted("email")) {
						me.put("email", account.getString("email"));
					}
					return new GraphResponse(fields(me, "id,name"), false);
				}
				if (edge.equals("likes")) {
					JSONArray likes = granted("user_likes") ? account.getJSONArray("likes") : new JSONArray();
					return new GraphResponse(page(account, likes, edge, "id,name,category"), false);
				}
				if (edge.equals("friends") || edge.equals("invitable_friends")) {
					JSONArray friends = granted("user_friends") ? account.getJSONArray("friends") : new JSONArray();
					JSONArray items = new JSONArray();
					for (int i = 0; i < friends.length(); i++) {
						JSONObject friend = friends.getJSONObject(i);
						if (edge.equals("friends")) {
							items.put(new JSONObject().put("id", friend.getString("id")).put("name", friend.getString("name")));
						} else {
							JSONObject picture = new JSONObject().put("data", new JSONObject()
									.put("is_silhouette", false).put("url", friend.getString("picture")));
							items.put(new JSONObject().put("id", friend.getString("invite_token"))
									.put("name", friend.getString("name")).put("picture", picture));
						}
					}
					if (edge.equals("friends")) {
						// Here total_count is the number of friends listed; Graph counts all of
						// the user's friends, including those not using the app.
						return new GraphResponse(page(account, items, edge, "id,name")
								.put("summary", new JSONObject().put("total_count", items.length())), false);
					}
					return new GraphResponse(page(account, items, edge, "id,name,picture"), false);
				}
			}
			return error(2500, "Unknown path components: /" + edge);
		} catch (Exception e) {
			return error(1, "An unknown error occurred: " + e);
		}
	}

	private boolean granted(String permission) {
		return accessToken.getPermissions().contains(permission);
	}

	/** Keeps the requested "fields" (their names before any "." or "(") or the defaults; id always. */
	private JSONObject fields(JSONObject item, String defaultFields) throws JSONException {
		String fields = parameters.getString("fields");
		JSONObject result = new JSONObject();
		for (String field : (fields != null ? fields : defaultFields).split(",")) {
			String name = field.trim().replaceAll("[.(].*$", "");
			// A field the account data lacks is silently dropped here, where Graph would fill a
			// real field such as first_name or reject an unknown one.
			if (item.has(name)) {
				result.put(name, item.get(name));
			}
		}
		if (!result.has("id")) {
			result.put("id", item.get("id"));
		}
		return result;
	}

	/** One page after the "after" cursor (the item id, base64) of at most "limit" items. */
	private JSONObject page(JSONObject account, JSONArray all, String edge, String defaultFields) throws Exception {
		int limit = DEFAULT_LIMIT;
		if (parameters.getString("limit") != null) {
			limit = Math.max(0, Integer.parseInt(parameters.getString("limit")));
		}
		int maxLimit = account.optInt("max_limit", 0);
		if (maxLimit > 0 && limit > maxLimit) {
			limit = maxLimit;
		}
		int start = 0;
		String after = parameters.getString("after");
		if (after != null) {
			String afterId = new String(Base64.decode(after, CURSOR_FLAGS), "UTF-8");
			start = all.length();
			for (int i = 0; i < all.length(); i++) {
				if (all.getJSONObject(i).getString("id").equals(afterId)) {
					start = i + 1;
				}
			}
		}
		int end = Math.min(all.length(), start + limit);
		JSONArray data = new JSONArray();
		for (int i = start; i < end; i++) {
			data.put(fields(all.getJSONObject(i), defaultFields));
		}
		JSONObject result = new JSONObject().put("data", data);
		if (end > start) {
			String afterCursor = cursor(all.getJSONObject(end - 1));
			JSONObject paging = new JSONObject().put("cursors", new JSONObject()
					.put("before", cursor(all.getJSONObject(start))).put("after", afterCursor));
			if (end < all.length()) {
				// Graph gives next as a full URL; this stub gives a path without scheme or host.
				paging.put("next", "/" + account.getString("id") + "/" + edge + "?limit=" + limit + "&after=" + afterCursor);
			}
			result.put("paging", paging);
		}
		return result;
	}

	private static String cursor(JSONObject item) throws Exception {
		return Base64.encodeToString(item.getString("id").getBytes("UTF-8"), CURSOR_FLAGS);
	}

	private static GraphResponse error(int code, String message) {
		Map<String, Object> error = new HashMap<String, Object>();
		error.put("message", message);
		error.put("type", "OAuthException");
		error.put("code", code);
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("error", new JSONObject(error));
		return new GraphResponse(new JSONObject(body), true);
	}
}
