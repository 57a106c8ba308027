/*
 * Wraps the Facebook SDK for login with read or publish permissions, permission checks on the
 * current access token, link sharing, logout and Graph API reads of the user's liked pages and
 * invitable friends. Login and share results go through the static CallbackManager, so the host
 * activity must pass its activity results to onActivityResult. checkLikePage, inviteFriend and
 * getListFriend make asynchronous SDK calls blocking: each waits on the Thread object it is given
 * until a callback calls notify on it or a three-minute wait runs out. getListPageLikes parses one
 * page of liked-pages JSON into a list plus its next cursor.
 */
package com.rennolix.bigcoin.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.internal.WebDialog;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.rennolix.bigcoin.global.BigcoinApplication;
import com.rennolix.bigcoin.global.InviteFriendFBManager;
import com.rennolix.bigcoin.model.FBPageLikedItem;
import com.rennolix.bigcoin.model.FBPageLikedList;
import com.rennolix.bigcoin.model.FriendFBInviteData;
import com.rennolix.bigcoin.model.FriendFBInviteItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A singleton with a static CallbackManager, made by the first getInstance. Only resetContext
 * replaces it; callbacks registered earlier then stay on the old manager and no longer receive
 * results passed to onActivityResult.
 */
public class FacebookUtils {
    /**
     * Created when the class loads; getInstance returns this same object on every call.
     */
    private static FacebookUtils mFacebookUtils = new FacebookUtils();
    
    /**
     * Null until the first getInstance call, which must therefore come before onActivityResult or
     * any method that registers a callback on it.
     */
    private static CallbackManager mCallbackManager;

    /**
     * The manager is kept once made, so calling this between starting a login or share and
     * receiving its activity result keeps that result's callback.
     */
    public static FacebookUtils getInstance(Context context) {
        // sdkInitialize runs on every call; only creating the callback manager is guarded.
        FacebookSdk.sdkInitialize(context);
        if (mCallbackManager == null)
            mCallbackManager = CallbackManager.Factory.create();
        return mFacebookUtils;
    }

    /**
     * Re-initializes the SDK and always builds a new callback manager, even when one exists.
     */
    public void resetContext(Context context) {
        FacebookSdk.sdkInitialize(context);
        mCallbackManager = CallbackManager.Factory.create();
    }
    
    /*
     * Forwards activity results to the Facebook callback manager
     */
    public void onActivityResult(int pRequestCode, int pResultCode, Intent pIntent) {
        mCallbackManager.onActivityResult(pRequestCode, pResultCode, pIntent);
    }

    /**
     * True only for a non-expired current token holding all four of email, public_profile,
     * user_friends and user_likes; a null token, an expired one or one missing any of them gives
     * false.
     */
    public boolean isLoginRead() {
        boolean isLogin = false;
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            if (accessToken.isExpired()) {
                isLogin = false;
            } else {
                isLogin = true;
            }
        }
        if (isLogin) {
            // accessToken is non-null here, because isLogin can only be true after the null check
            // above.
            if (accessToken.getPermissions() != null
                    && accessToken.getPermissions().contains("email")
                    && accessToken.getPermissions().contains("public_profile")
                    && accessToken.getPermissions().contains("user_friends")
                    && accessToken.getPermissions().contains("user_likes")) {
                isLogin = true;
            } else {
                isLogin = false;
            }
        }
        return isLogin;
    }

    /**
     * Same token check as isLoginRead, but the only permission required is publish_actions.
     */
    public boolean isLoginPublish() {
        boolean isLogin = false;
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            if (accessToken.isExpired()) {
                isLogin = false;
            } else {
                isLogin = true;
            }
        }
        if (isLogin) {
            if (accessToken.getPermissions() != null && accessToken.getPermissions().contains("publish_actions")) {
                isLogin = true;
            } else {
                isLogin = false;
            }
        }
        return isLogin;
    }

    /**
     * True when a current token exists and has not expired, whatever permissions it holds.
     */
    public boolean isLoginBase() {
        boolean isLogin = false;
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            if (accessToken.isExpired()) {
                isLogin = false;
            } else {
                isLogin = true;
            }
        }
        return isLogin;
    }

    /**
     * Shows the share dialog with no callback, so the outcome is not reported to the app.
     */
    public void share(Activity act, String link) {
        ShareDialog.show(act, new ShareLinkContent.Builder().setContentUrl(Uri.parse(link)).build());
    }
    
    /**
     * The callback sits on the shared manager, so it fires only once the activity passes its
     * result to onActivityResult.
     */
    public void shareWithCallback(Activity act, String link, FacebookCallback<Sharer.Result> callback) {
        ShareDialog shareDialog  = new ShareDialog(act);
        shareDialog.registerCallback(mCallbackManager, callback);
        ShareLinkContent.Builder builder = new ShareLinkContent.Builder().setContentUrl(Uri.parse(link));
        shareDialog.show(builder.build());
    }

    public boolean checkLikePage(Activity act, final String pageID, final Thread thread) {
        // Gets the "result" key only after a match, so a missing key both keeps the loop going and
        // later makes the method return false.
        final JSONObject jsonObject = new JSONObject();
        boolean result = false;
        // The account's likes are read from the Graph (/me/likes) page by page, waiting on the
        // thread as getListFriend does; "result" is set once pageID is among them.
        final String[] after = {null};
        // One-element arrays let the callback, an inner class, write back to this method; done
        // marks that the current page's callback has run, so a notify sent before the caller
        // reaches wait is not lost.
        final boolean[] done = {false};
        do {
            done[0] = false;
            getUsersLikedTurn(after[0], "id", new GraphRequest.Callback() {
                @Override
                public void onCompleted(GraphResponse response) {
                    synchronized (thread) {
                        // The cursor is cleared first so a failed page, or a last page with no
                        // "next" link, ends the loop.
                        after[0] = null;
                        try {
                            JSONObject page = new JSONObject(response.getRawResponse());
                            JSONArray data = page.getJSONArray("data");
                            for (int i = 0; i < data.length(); i++) {
                                if (pageID.equals(data.getJSONObject(i).getString("id"))) {
                                    jsonObject.put("result", "true");
                                }
                            }
                            // The after cursor is taken only when paging has a "next" link; for
                            // example, page one with such a link sets after, and the loop then
                            // asks for page two with it.
                            if (page.getJSONObject("paging").has("next")) {
                                after[0] = page.getJSONObject("paging").getJSONObject("cursors").getString("after");
                            }
                        } catch (Exception e) {
                        }
                        done[0] = true;
                        thread.notify();
                    }
                }
            });
            synchronized (thread) {
                try {
                    // Waiting is skipped if the callback already ran; otherwise it lasts at most
                    // 180 * 1000 ms, three minutes, and a timeout leaves done false.
                    if (!done[0]) {
                        thread.wait(180 * 1000);
                    }
                } catch (InterruptedException e) {
                }
            }
        } while (done[0] && after[0] != null && !jsonObject.has("result"));
        // The loop stops once a page matched, no cursor remains or a page did not finish in time;
        // without a match getString throws, the trace is printed and false is returned.
        try {
            result = Boolean.valueOf(jsonObject.getString("result"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Requests one page of up to 100 of the current user's likes with the optional fields list and
     * after cursor; the response reaches callbackFB when the SDK completes the request.
     */
    private void getUsersLikedTurn(String afterCursor, String fields, GraphRequest.Callback callbackFB) {
        Bundle params = new Bundle();
        if (fields != null) {
            params.putString("fields", fields);
        }
        params.putString("limit", "100");

        if (afterCursor != null) {
            params.putString("after", afterCursor);
        }
        GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(),
                "/me/likes", params, HttpMethod.GET, callbackFB);
        request.executeAsync();
    }

    /**
     * Sends /me with an empty bundle, so the fields returned are the Graph API's defaults for that
     * node.
     */
    public void getInfoMe(GraphRequest.Callback callbackFB) {
        Bundle params = new Bundle();
        GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "/me", params, HttpMethod.GET, callbackFB);
        request.executeAsync();
    }

    public ArrayList<FBPageLikedItem> getUsersLikedTotal(Activity act, int total, Thread thread) {
        return new ArrayList<FBPageLikedItem>();
    }

    /*
     * This api logout account facebook
     */
    public void logoutFacebook(Context context) {
        // WebView cookies are cleared first, removing any session the WebView kept; a failure here
        // is ignored and does not stop the logout.
        try {
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
        } catch (Exception e) {
        }
        // Revokes the app's permissions with a DELETE on /me/permissions/ and clears the local
        // login only when that request completes, so until then isLoginBase can still report true.
        GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/", null, HttpMethod.DELETE, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                // For logout facebook
                LoginManager.getInstance().logOut();
            }
        });
        request.executeAsync();
    }

    /**
     * Clears WebView cookies and the local login at once, without revoking any permission on the
     * server.
     */
    public void deleteCacheFacebook(Context context) {
        try {
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            LoginManager.getInstance().logOut();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks only for user_likes; on success it requests the first page of /me/likes with no fields
     * parameter and hands that response to callback. Error and cancel do nothing, so callback
     * never hears of those outcomes.
     */
    public void loginAndGetUserLikes(Activity activity, GraphRequest.Callback callback) {
        LoginManager loginManager = LoginManager.getInstance();
        List<String> permissions = new ArrayList<String>();
        permissions.add("user_likes");
            loginManager.registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {

                @Override
                public void onSuccess(LoginResult loginResult) {
                    getUsersLikedTurn(null, null, callback);
                }

                @Override
                public void onError(FacebookException error) {

                }

                @Override
                public void onCancel() {

                }
            });
            loginManager.logInWithReadPermissions(activity, permissions);
    }

    public void loginRead(Activity activity, FacebookCallback<LoginResult> callBack) {
        // Reads use_fb_apps from the application's ads config; if that read throws, the review
        // status object supplies the value instead.
        int adsShow = 0;
        try {
            adsShow = ((BigcoinApplication) activity.getApplicationContext()).getHDVAppAdsConfig().getUse_fb_apps();
        } catch (Exception e) {
            adsShow = ((BigcoinApplication) activity.getApplication()).getReviewStatus().getUse_fb_apps();
        }
        LoginManager loginManager = LoginManager.getInstance();
        // Only a value of 0 sets WEB_ONLY; LoginManager is a shared instance, so for other values
        // the behavior stays whatever an earlier call set.
        if (adsShow == 0) {
            loginManager.setLoginBehavior(LoginBehavior.WEB_ONLY);
        }
        List<String> permissions = new ArrayList<String>();
        permissions.add("email");
        permissions.add("public_profile");
        permissions.add("user_friends");
        permissions.add("user_likes");
        // callBack sits on the shared manager, so it fires only once onActivityResult is
        // forwarded.
        loginManager.registerCallback(mCallbackManager, callBack);
        loginManager.logInWithReadPermissions(activity, permissions);
    }

    /**
     * Requests publish_actions, the one permission isLoginPublish later checks for.
     */
    public void loginPublish(Activity activity, FacebookCallback<LoginResult> callBack) {
        LoginManager loginManager = LoginManager.getInstance();
        List<String> permissions = new ArrayList<String>();
        permissions.add("publish_actions");
        loginManager.registerCallback(mCallbackManager, callBack);
        loginManager.logInWithPublishPermissions(activity, permissions);
    }

    /**
     * Each element of "data" becomes an FBPageLikedItem whose id, name and category stay null when
     * absent. JSON that does not parse gives an empty list with no cursor; a failure partway
     * through "data" keeps the items read so far.
     */
    public FBPageLikedList getListPageLikes(String jSon) {
        FBPageLikedList fbPageLikedList = new FBPageLikedList();
        ArrayList<FBPageLikedItem> list = new ArrayList<FBPageLikedItem>();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jSon);
            try {
                jsonObject = new JSONObject(jSon);
                JSONArray array = jsonObject.getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    String strId = null;
                    String strName = null;
                    String strCategory = null;
                    JSONObject object = array.getJSONObject(i);
                    if (object.has("id")) {
                        strId = object.getString("id");
                    }
                    if (object.has("name")) {
                        strName = object.getString("name");
                    }
                    if (object.has("category")) {
                        strCategory = object.getString("category");
                    }

                    FBPageLikedItem item = new FBPageLikedItem();
                    item.setId(strId);
                    item.setCategory(strCategory);
                    item.setName(strName);

                    list.add(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            fbPageLikedList.setListItem(list);
            return fbPageLikedList;
        }

        try {
            // The after cursor is set only when paging has a non-blank "next" and a cursors.after
            // value; a missing paging object or link leaves it unset.
            String strNext = jsonObject.getJSONObject("paging").getString("next");
            if (!strNext.trim().equals("")) {
                String strAfter = jsonObject.getJSONObject("paging").getJSONObject("cursors").getString("after");
                if (strAfter != null) {
                    fbPageLikedList.setAfter(strAfter);
                }
            }
        } catch (Exception e) {
        }
        fbPageLikedList.setListItem(list);
        return fbPageLikedList;
    }

    /**
     * Opens the app requests dialog on the UI thread and blocks the caller on thread for up to
     * three minutes, returning the IDs the dialog reports as invited.
     */
    public ArrayList<String> inviteFriend(final Activity activity, ArrayList<String> listFriendFB, final Thread thread) {
        final ArrayList<String> listUserID = new ArrayList<String>();
        // call dialog to invite friend
        final Bundle params = new Bundle();
        params.putString("message", "BigCoin - Kiếm tiền Online");
        params.putString("title", "BigCoin - Kiếm tiền Online");
        try {
            // Joins IDs with commas, for example [a, b, c] gives "a,b,c"; an empty or null list
            // throws inside this try, so the dialog opens with no "to" parameter.
            String strListFriendID = "";
            for (int i = 0; i < listFriendFB.size() - 1; i++) {
                strListFriendID = strListFriendID + listFriendFB.get(i) + ",";
            }
            strListFriendID = strListFriendID + listFriendFB.get(listFriendFB.size() - 1);
            params.putString("to", strListFriendID);
        } catch (Exception e) {
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebDialog.Builder builder = new WebDialog.Builder(activity, "apprequests", params);
                builder.setOnCompleteListener(new WebDialog.OnCompleteListener() {

                    @Override
                    public void onComplete(Bundle values, FacebookException error) {
                        try {
                            // Reads keys "to[0]", "to[1]" and onward, one index per bundle entry,
                            // keeping only values of at least eight characters; a null bundle
                            // throws, is printed, and still reaches notify below.
                            for (int i = 0; i < values.size(); i++) {
                                try {
                                    String friendID = values.getString("to[" + i + "]");
                                    if (friendID != null && friendID.length() >= 8) {
                                        listUserID.add(friendID);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Notifying the object the caller waits on releases inviteFriend, whether
                        // or not reading the reply succeeded.
                        synchronized (thread) {
                            thread.notify();
                        }
                    }
                });
                WebDialog dialog = builder.build();
                dialog.show();
            }
        });
        synchronized (thread) {
            try {
                thread.wait(180 * 1000);
            } catch (InterruptedException e) {
            }
        }
        return listUserID;
    }

    /**
     * Fetches one page of up to 100 invitable friends with id, name and a 200-wide picture,
     * starting at after when given, and blocks on thread for up to three minutes while the
     * callback fills the result.
     */
    public FriendFBInviteData getListFriend(final Activity activity, final String after, final Thread thread) {

        final FriendFBInviteData friendFBInviteData = new FriendFBInviteData();
        final ArrayList<FriendFBInviteItem> listFriend = friendFBInviteData.getListFriend();
        final ArrayList<FriendFBInviteItem> listInvited = friendFBInviteData.getListInvited();

        final GraphRequest.Callback callbackFB = new GraphRequest.Callback() {

            @Override
            public void onCompleted(GraphResponse response) {
                try {
                    String strJSon = response.getRawResponse();
                    JSONObject jsonObject = new JSONObject(strJSon);
                    JSONArray array = jsonObject.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        try {
                            // An entry missing id, name or picture.data.url throws and is skipped,
                            // so neither list receives it.
                            JSONObject jsonFriend = array.getJSONObject(i);
                            FriendFBInviteItem item = new FriendFBInviteItem();
                            item.setTokenInvite(jsonFriend.getString("id"));
                            item.setName(jsonFriend.getString("name"));
                            // get avatar
                            JSONObject jsonPicture = jsonFriend.getJSONObject("picture");
                            JSONObject jsonData = jsonPicture.getJSONObject("data");
                            item.setAvatar(jsonData.getString("url"));

                            // Whether InviteFriendFBManager.isInvitedFriend returns true for the
                            // friend's name, not the ID, decides which of the two lists gets the
                            // item.
                            if (InviteFriendFBManager.isInvitedFriend(activity, item.getName())) {
                                listInvited.add(item);
                            } else {
                                listFriend.add(item);
                            }
                        } catch (Exception e) {
                        }
                    }
                    try {
                        // The cursor is read from paging.cursors whenever present, so the end
                        // shows as a later page with no friends, which sets isEnd; with no cursor,
                        // after becomes null.
                        String afterFriend = jsonObject.getJSONObject("paging").getJSONObject("cursors").getString("after");
                        friendFBInviteData.setAfter(afterFriend);
                    } catch (Exception e) {
                        friendFBInviteData.setAfter(null);
                    }
                    // isEnd is set when this page added nothing to either list, or below when the
                    // response could not be parsed.
                    if (listFriend.size() == 0 && listInvited.size() == 0) {
                        friendFBInviteData.setIsEnd(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    friendFBInviteData.setIsEnd(true);
                }
                synchronized (thread) {
                    thread.notify();
                }

            }
        };
        // The request starts from the UI thread; the caller then waits on thread, which the
        // callback notifies after filling the data.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bundle params = new Bundle();
                params.putString("fields", "id,name,picture.width(200)");
                params.putString("limit", "100");
                if (after != null) {
                    params.putString("after", after);
                }
                final GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(),
                        "/me/invitable_friends", params, HttpMethod.GET, callbackFB);
                request.executeAsync();
            }
        });

        synchronized (thread) {
            try {
                // 3 * 60 * 1000 ms is three minutes; after a timeout or interrupt the object is
                // returned as it stands, possibly still empty.
                thread.wait(3 * 60 * 1000);
            } catch (InterruptedException e) {
            }
        }
        return friendFBInviteData;
    }
}
