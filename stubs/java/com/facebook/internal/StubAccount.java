// Helper of the Facebook stand-ins (not an SDK class): reads the one account they act for from
// stubs/data/facebook-account.json (relative to the working directory), or from <stubs.dir>/data/
// or <stubs.dir>/ when the system property "stubs.dir" is set. Read again on every use.
package com.facebook.internal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class StubAccount {
	private static final String NAME = "facebook-account.json";

	public static JSONObject read() throws IOException, JSONException {
		return new JSONObject(new String(Files.readAllBytes(file().toPath()), "UTF-8"));
	}

	private static File file() {
		String dir = System.getProperty("stubs.dir");
		if (dir == null) {
			return new File("stubs/data/" + NAME);
		}
		File file = new File(dir, "data/" + NAME);
		return file.exists() ? file : new File(dir, NAME);
	}

	/** The friend whose id or invite token is the given value, or null. */
	public static JSONObject findFriend(JSONObject account, String idOrInviteToken) {
		JSONArray friends = account.optJSONArray("friends");
		// An empty id or token matches no friend, even one lacking "id" or "invite_token", for
		// which optString gives "".
		for (int i = 0; friends != null && !idOrInviteToken.isEmpty() && i < friends.length(); i++) {
			JSONObject friend = friends.optJSONObject(i);
			if (idOrInviteToken.equals(friend.optString("id")) || idOrInviteToken.equals(friend.optString("invite_token"))) {
				return friend;
			}
		}
		return null;
	}
}
