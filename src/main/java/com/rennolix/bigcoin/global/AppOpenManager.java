/*
 * Keeps a small persisted list of AppOpenItem records, one per package name, plus a separate list
 * of CampaignItem records. Each list is stored as a JSON array string through
 * SharedPreferencesAppOpenUtil. Every change loads the whole list with getListItem, edits it in
 * memory and writes it back with setListItem. No list is cached between calls, and absent or
 * unreadable JSON always reads back as an empty list rather than null.
 */
package com.rennolix.bigcoin.global;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rennolix.bigcoin.model.AppOpenItem;
import com.rennolix.bigcoin.model.CampaignItem;
import com.rennolix.bigcoin.util.SharedPreferencesAppOpenUtil;

import java.util.ArrayList;

public class AppOpenManager {
    private static final String KEY = "data";

    /**
     * Scans for an exact package-name match. It returns null both when nothing matches and when
     * loading or comparing throws, for example on a stored item whose package name is null.
     */
    public static AppOpenItem getAppOpenItem(Context context, String pkgName) {
        try {
            ArrayList<AppOpenItem> listItem = getListItem(context);
            for (int i = 0; i < listItem.size(); i++) {
                if (listItem.get(i).getPackageName().equals(pkgName)) return listItem.get(i);
            }
            return null;
        } catch (Exception ex) {return null;}
    }
    /**
     * Adds nothing and skips the write when the package is already present. Otherwise the oldest
     * entry at index 0 is dropped only once the list holds more than 20, so the list tops out at
     * 21: at 21 items one is removed and the new one makes 21 again, while at 20 nothing is
     * removed.
     */
    public static ArrayList<AppOpenItem> addItem(Context context, AppOpenItem item) {
        ArrayList<AppOpenItem> listItem = getListItem(context);
        for (int i = 0; i < listItem.size(); i++) {
            if (listItem.get(i).getPackageName().equals(item.getPackageName())) return listItem;
        }
        if (listItem.size() > 20) listItem.remove(0);
        listItem.add(item);
        return setListItem(context, listItem);
    }
    public static ArrayList<AppOpenItem> deleteItem(Context context, String pkgName) {
        ArrayList<AppOpenItem> listItem = getListItem(context);
        for (int i = 0; i < listItem.size(); i++) {
            if (listItem.get(i).getPackageName().equals(pkgName)) {
                // Removes every entry with that package. The i-- re-checks the index that the next
                // element shifted into, so two adjacent matches are both removed.
                listItem.remove(i);
                i--;
            }
        }
        return setListItem(context, listItem);
    }

    public static ArrayList<AppOpenItem> setListItem(Context context, ArrayList<AppOpenItem> arr) {
        // A null list is saved as an empty JSON array, and the list that was saved is the one
        // returned.
        if(arr == null) arr = new ArrayList<>();
        SharedPreferencesAppOpenUtil.setValue(context, KEY, new Gson().toJsonTree(arr).getAsJsonArray().toString());
        return arr;
    }
    public static ArrayList<AppOpenItem> getListItem(Context context) {
        ArrayList<AppOpenItem> arr = null;
        try {
            String json = SharedPreferencesAppOpenUtil.getValue(context, KEY);

            Gson gson = new Gson();
            arr = gson.fromJson(json, new TypeToken<ArrayList<AppOpenItem>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Gson gives null for a null or empty string, which also ends up here as an empty list.
        return arr == null ? new ArrayList<>() : arr;
    }

    public static ArrayList<CampaignItem> setListCampaign(Context context, ArrayList<CampaignItem> arr) {
        if(arr == null) arr = new ArrayList<>();
        // Follows the same storage pattern as the item list, under its own key in the same
        // preference store.
        SharedPreferencesAppOpenUtil.setValue(context, "list_campaign", new Gson().toJsonTree(arr).getAsJsonArray().toString());
        return arr;
    }
    public static ArrayList<CampaignItem> getListCampaign(Context context) {
        ArrayList<CampaignItem> arr = null;
        try {
            String json = SharedPreferencesAppOpenUtil.getValue(context, "list_campaign");

            Gson gson = new Gson();
            arr = gson.fromJson(json, new TypeToken<ArrayList<CampaignItem>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arr == null ? new ArrayList<>() : arr;
    }
}
