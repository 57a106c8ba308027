/*
 * Persists a list of removed-app records and a list of hidden package names as JSON through
 * SharedPreferencesAppRemoveUtil. Reading the removed list accepts two shapes of stored JSON: an
 * array of AppRemoveReceiverItem objects, or a plain array of package-name strings that is turned
 * into items. Both setters trim at most one entry from the front of the caller's list before
 * saving.
 */
package com.rennolix.bigcoin.global;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rennolix.bigcoin.model.AppRemoveReceiverItem;
import com.rennolix.bigcoin.util.SharedPreferencesAppRemoveUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class AppRemoveManager {
    public static ArrayList<AppRemoveReceiverItem> getListAppRemoved(Context context) {
        ArrayList<AppRemoveReceiverItem> mArr = null;
        Gson gson = new Gson();
        try {
            String json = SharedPreferencesAppRemoveUtil.getValue(context, "data");
            Type type = new TypeToken<ArrayList<AppRemoveReceiverItem>>(){}.getType();
            try {
                mArr = gson.fromJson(json, type);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // If the stored value did not parse as items or gave none, it is read again as
            // strings, and each string becomes an item with that package name. An empty array
            // stays empty. If the string parse throws, the outer catch keeps whatever mArr held,
            // and null becomes an empty list.
            if (mArr == null || mArr.size() == 0) {
                ArrayList<String> mArrOld = gson.fromJson(json, new TypeToken<ArrayList<String>>(){}.getType());
                if (mArrOld != null) {
                    mArr = new ArrayList<>();
                    for (int i = 0; i < mArrOld.size(); i++) {
                        String pkgName = mArrOld.get(i);
                        AppRemoveReceiverItem item = new AppRemoveReceiverItem();
                        item.setPackageName(pkgName);
                        // Every converted entry gets the same fixed timestamp, since the string
                        // form carries no time.
                        item.setTimeUninstall(1483228800000L);
                        mArr.add(item);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mArr == null ? new ArrayList<AppRemoveReceiverItem>() : mArr;
    }

    public static void setListAppRemoved(Context context, ArrayList<AppRemoveReceiverItem> arr) {
        // Removes only one entry, the first, and does so on the caller's own list: 151 items
        // become 150, but 160 become 159. The list must not be null.
        if (arr.size() > 150) arr.remove(0);
        SharedPreferencesAppRemoveUtil.setValue(context, "data", new Gson().toJsonTree(arr).getAsJsonArray().toString());
    }

    public static ArrayList<String> getListAppHiden(Context context) {
        ArrayList<String> mArr = null;
        Gson gson = new Gson();
        try {
            String json = SharedPreferencesAppRemoveUtil.getValue(context, "app_black_list");
            mArr = gson.fromJson(json, new TypeToken<ArrayList<String>>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mArr == null ? new ArrayList<String>() : mArr;
    }
    public static void setListAppHiden(Context context, ArrayList<String> arr) {
        // Applies the same single-entry trim, at 30, to the app_black_list key of this store.
        if (arr.size() > 30) arr.remove(0);
        SharedPreferencesAppRemoveUtil.setValue(context, "app_black_list", new Gson().toJsonTree(arr).getAsJsonArray().toString());
    }
}
