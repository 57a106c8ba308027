/*
 * Holds one app-view offer, which can also hold a nested list of offers, and moves it between
 * objects and JSON with Gson. toString serializes the whole object and fromString parses that text
 * back. cacheApp stores the JSON under the "key_view_app" preference, and clearAppCache writes
 * null there. check validates a raw JSONObject before it is used.
 */
package com.rennolix.bigcoin.model;

import android.content.Context;

import com.google.gson.Gson;
import com.rennolix.bigcoin.util.SharedPreferencesGlobalUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AppViewItem {

	private String title;
	private String coin;
	private String icon;
	private String url_store;
	private String campaign_id;
	private String check_view_apps;

	/**
	 * Nested offers are written and read recursively as part of the same Gson JSON.
	 */
	private ArrayList<AppViewItem> list_view_apps;

	public String getCheck_view_apps() {
		return check_view_apps;
	}

	public void setCheck_view_apps(String check_view_apps) {
		this.check_view_apps = check_view_apps;
	}

	public String getUrl_store() {
		return url_store;
	}

	public void setUrl_store(String url_store) {
		this.url_store = url_store;
	}

	public String getCampaign_id() {
		return campaign_id;
	}

	public void setCampaign_id(String campaign_id) {
		this.campaign_id = campaign_id;
	}

	/**
	 * Replaces a null title with an empty string and stores it, so later calls and serialization
	 * see "" rather than null.
	 */
	public String getTitle() {
		if (title == null)
			title = "";
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCoin() {
		return coin;
	}

	public void setCoin(String coin) {
		this.coin = coin;
	}

	@Override
	public String toString() {
		Gson gson = new Gson();
		return gson.toJson(this);
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public ArrayList<AppViewItem> getList_view_apps() {
		return list_view_apps;
	}

	public void setList_view_apps(ArrayList<AppViewItem> list_view_apps) {
		this.list_view_apps = list_view_apps;
	}

	public static AppViewItem fromString(String data) {
		Gson gson = new Gson();
		return gson.fromJson(data, AppViewItem.class);
	}

	/**
	 * Returns true only when all five keys are present with non-empty string values. For example,
	 * four filled keys leave count at 4, which is not 5, so the result is false. A JSONException
	 * on any key ends the check early with false.
	 */
	public static boolean check(JSONObject object) {
		boolean result = false;
		String[] listKey = new String[] { "check_view_apps", "url_store", "campaign_id", "title", "coin" };
		int count = 0;
		for (int index = 0; index < listKey.length; index++) {
			try {
				if (object.has(listKey[index]) && !object.getString(listKey[index]).isEmpty()) {
					count++;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return result;
			}
		}
		if (count == listKey.length)
			result = true;
		return result;
	}

	public static void clearAppCache(Context context) {
		SharedPreferencesGlobalUtil.setValue(context, "key_view_app", null);
	}

	/**
	 * Stores the Gson JSON from toString, which fromString can parse back into an AppViewItem.
	 */
	public void cacheApp(Context context) {
		SharedPreferencesGlobalUtil.setValue(context, "key_view_app", toString());
	}

}
