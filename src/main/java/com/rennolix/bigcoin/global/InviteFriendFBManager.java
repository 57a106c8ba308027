/*
 * Keeps the names already invited, stored in shared preferences as a JSON array under one key and
 * cached in a static list. Reading parses the stored JSON into the cache. Adding merges new names
 * without duplicates and writes the whole list back, and the lookup checks the cache. The add and
 * lookup methods reload from storage only when the cache is null or empty.
 */
package com.rennolix.bigcoin.global;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rennolix.bigcoin.util.SharedPreferencesInviteFacebookUtil;

import java.util.ArrayList;

public class InviteFriendFBManager {
    private static ArrayList<String> listNameFriendInvite;

    /**
     * A missing value or a parse failure gives an empty list. The same static list is refilled and
     * returned each time, so a caller holding it sees later changes.
     */
    public static ArrayList<String> getListNameFriendInvite(Context context) {
        ArrayList<String> listNameF = null;
        try {
            String data = SharedPreferencesInviteFacebookUtil.getValue(context, "list_invite_name_face");
            listNameF = new Gson().fromJson(data, new TypeToken<ArrayList<String>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (listNameF == null) {
            listNameF = new ArrayList<>();
        }
        if (listNameFriendInvite == null) {
            listNameFriendInvite = new ArrayList<>();
        }
        // Clearing first makes the cache match the stored data exactly, dropping names that were
        // never saved.
        listNameFriendInvite.clear();
        listNameFriendInvite.addAll(listNameF);
        return listNameFriendInvite;
    }

    public static void addNameFriendInvite(Context context, ArrayList<String> listNameAdd) {
        if (listNameAdd == null) {
            return;
        }
        // An empty cache is reloaded, so after deleteAllDataName the next call reads the cleared
        // storage.
        if (listNameFriendInvite == null || listNameFriendInvite.size() == 0) {
            listNameFriendInvite = getListNameFriendInvite(context);
        }
        // Skips names already present, including repeats within listNameAdd. Example: a cache of
        // [a] plus [b, a, b] becomes [a, b].
        for (int i = 0; i < listNameAdd.size(); i++) {
            if (!listNameFriendInvite.contains(listNameAdd.get(i))) {
                listNameFriendInvite.add(listNameAdd.get(i));
            }
        }
        try {
            // The whole merged list is saved as one JSON array string, such as ["a","b"].
            SharedPreferencesInviteFacebookUtil.setValue(context, "list_invite_name_face", new Gson().toJsonTree(listNameFriendInvite).getAsJsonArray().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isInvitedFriend(Context context, String nameId) {
        if (nameId == null) {
            return false;
        }
        if (listNameFriendInvite == null || listNameFriendInvite.size() == 0) {
            listNameFriendInvite = getListNameFriendInvite(context);
        }
        // Matching uses equals, so differences in case or spacing make names differ.
        if (listNameFriendInvite.contains(nameId)) {
            return true;
        }
        return false;
    }

    public static void deleteAllDataName(Context context) {
        // Clears the stored value and the cached list, so deleted names no longer count as
        // invited and the next add does not write them back.
        SharedPreferencesInviteFacebookUtil.setValue(context, "list_invite_name_face", null);
        if (listNameFriendInvite != null) {
            listNameFriendInvite.clear();
        }
    }
}
