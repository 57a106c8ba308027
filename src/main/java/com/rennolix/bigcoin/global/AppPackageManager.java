/*
 * Manages two persisted lists of package names, a black list and a click-install list, each held
 * as a JSON string array under its own key through SharedPreferencesAppPackageUtil. The public
 * methods pass a fixed key to shared private helpers, which reload the list on every call, so
 * nothing is kept in memory. addItem keeps entries unique. The black list grows without limit,
 * while the click-install list is trimmed from the front.
 */
package com.rennolix.bigcoin.global;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rennolix.bigcoin.util.SharedPreferencesAppPackageUtil;

import java.util.ArrayList;

public class AppPackageManager {
    public static void setListAppBlackList(Context context, ArrayList<String> arr) {
        // Replaces the whole black list; null is stored as an empty array.
        if(arr == null) arr = new ArrayList<>();
        SharedPreferencesAppPackageUtil.setValue(context, "app_black_list", new Gson().toJsonTree(arr).getAsJsonArray().toString());
    }
    public static ArrayList<String> getListAppBlackList(Context context) {
        return getListItem(context, "app_black_list");
    }
    public static boolean isAppBlackList(Context context, String packageName) {
        return checkExistItem(context, "app_black_list", packageName);
    }
    public static void addAppBlackList(Context context, String packageName) {
        // Records the package on its own under a separate key before appending it. That key
        // therefore holds the latest package passed here, even when the package was already in the
        // list.
        SharedPreferencesAppPackageUtil.setValue(context, "new_app_black_list", packageName);
        addItem(context, "app_black_list", packageName, 0);
    }
    public static void deleteAppBlackList(Context context, String packageName) {
        deleteItem(context, "app_black_list", packageName);
    }

    public static void setListAppClickInstall(Context context, ArrayList<String> arr) {
        if(arr == null) arr = new ArrayList<>();
        SharedPreferencesAppPackageUtil.setValue(context, "app_click_install", new Gson().toJsonTree(arr).getAsJsonArray().toString());
    }
    public static ArrayList<String> getListAppClickInstall(Context context) {
        return getListItem(context, "app_click_install");
    }
    public static boolean isAppClickInstall(Context context, String packageName) {
        return checkExistItem(context, "app_click_install", packageName);
    }
    public static void addAppClickInstall(Context context, String packageName) {
        // A cap of 20 allows at most 21 entries, as traced in addItem.
        addItem(context, "app_click_install", packageName, 20);
    }
    public static void deleteAppClickInstall(Context context, String packageName) {
        deleteItem(context, "app_click_install", packageName);
    }


    /**
     * A len of 0 or less turns trimming off. With a positive len, the oldest entry is removed only
     * when the size exceeds len, and only one per call, so with len 20 a list of 21 stays at 21
     * after adding.
     */
    private static void addItem(Context context, String key, String packageName, int len) {
        ArrayList<String> listItem = getListItem(context, key);
        for (int i = 0; i< listItem.size(); i++) {
            if (listItem.get(i).equals(packageName)) return;
        }
        if (len > 0 && listItem.size() > len) listItem.remove(0);
        listItem.add(packageName);
        SharedPreferencesAppPackageUtil.setValue(context, key, new Gson().toJsonTree(listItem).getAsJsonArray().toString());
    }
    private static void deleteItem(Context context, String key, String packageName) {
        ArrayList<String> listItem = getListItem(context, key);
        // ArrayList.remove(Object) drops only the first equal entry, which is enough because
        // addItem never stores duplicates.
        listItem.remove(packageName);
        SharedPreferencesAppPackageUtil.setValue(context, key, new Gson().toJsonTree(listItem).getAsJsonArray().toString());
    }
    private static boolean checkExistItem(Context context, String key, String packageName) {
        // Any exception during the scan, such as a null element, is treated as not found.
        try {
            ArrayList<String> listItem = getListItem(context, key);
            for (int i = 0; i < listItem.size(); i++) {
                if (listItem.get(i).equals(packageName)) return true;
            }
            return false;
        } catch (Exception ex) {ex.printStackTrace();return false;}
    }
    private static ArrayList<String> getListItem(Context context, String key) {
        ArrayList<String> arr = null;
        try {
            String json = SharedPreferencesAppPackageUtil.getValue(context, key);
            Gson gson = new Gson();
            arr = gson.fromJson(json, new TypeToken<ArrayList<String>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Missing or malformed JSON yields a fresh empty list, so callers never get null.
        return arr == null ? new ArrayList<>() : arr;
    }
}
