/*
 * Wraps a YouTube Data API client bound to one Google account, used to subscribe that account to a
 * channel and to find which of a set of channels it already subscribes to. The constructor builds
 * an OAuth2 credential from SCOPES and the account name, then the client; selectAuthAcc lets a
 * fragment pick the account beforehand. Each request method gets the thread object that runs it,
 * and on failure hides its loading dialog and interrupts it. When Google needs the user's consent,
 * the consent intent is started from the fragment set through the matching setter, under
 * AUTH_REQUEST_CODE. The subscription list request and the matched-channel list live in fields
 * shared between calls.
 */
package com.rennolix.bigcoin.util;

import android.content.Intent;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.ResourceId;
import com.google.api.services.youtube.model.Subscription;
import com.google.api.services.youtube.model.SubscriptionListResponse;
import com.google.api.services.youtube.model.SubscriptionSnippet;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.fragment.reward.DailyRewardFragment;
import com.rennolix.bigcoin.fragment.reward.YoutubeChannelListFragment;
import com.rennolix.bigcoin.model.YoutubeChannelInfo;
import com.rennolix.bigcoin.network.thead.ThreadGetSubscribedYoutube;
import com.rennolix.bigcoin.network.thead.ThreadSubscribeChannel;

import jack.com.servicekeep.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YoutubeUtils {
    /**
     * OAuth scopes requested both for the account-picker intent and for the credential used by the
     * client.
     */
    public static final String[] SCOPES = {"profile",
            "https://www.googleapis.com/auth/youtube"};
    /**
     * Request code for the account picker and for every consent screen, so the fragment's
     * onActivityResult can tell these results apart.
     */
    public static final int AUTH_REQUEST_CODE = 69;
    YouTube youtube;
    String accName;
    /**
     * Fragment that starts the consent screen when getListLikedChannel hits a consent request.
     */
    DailyRewardFragment dailyRewardFragment;
    /**
     * Fragment that starts the consent screen for subscribeChannel and checkChannelSubscribed.
     */
    YoutubeChannelListFragment youtubeChannelListFragment;
    BaseActivity activity;
    /**
     * Collects matches across pages of getListLikedChannel; it is replaced by a new list when a
     * fetch starts at the first page, so a list returned earlier is not cleared.
     */
    ArrayList<YoutubeChannelInfo> listLikedChannel;
    GoogleAccountCredential credential;
    /**
     * Shared request: checkChannelSubscribed replaces it with a new one, while getListLikedChannel
     * reuses it and the page token stored on it.
     */
    YouTube.Subscriptions.List subsribeList;

    /**
     * Builds a credential only to obtain the account-picker intent; the result is delivered to the
     * given fragment under AUTH_REQUEST_CODE.
     */
    public static void selectAuthAcc(BaseFragment baseFragment) {
        Intent mIntent = GoogleAccountCredential.usingOAuth2(baseFragment.getActivity(), Arrays.asList(SCOPES))
                .newChooseAccountIntent();
        baseFragment.startActivityForResult(
                mIntent, AUTH_REQUEST_CODE);
    }

    /**
     * No network call happens here; the credential fetches its token when a request first
     * executes.
     */
    public YoutubeUtils(BaseActivity activity, String accName) {
        this.accName = accName;
        credential = GoogleAccountCredential.usingOAuth2(activity, Arrays.asList(SCOPES));

        credential.setSelectedAccountName(accName);
        // Lets the credential retry token fetching with growing delays before giving up.
        credential.setBackOff(new ExponentialBackOff());
        String appName = activity.getString(R.string.app_name);
        // AndroidHttp picks an HTTP transport suited to the device's Android version, and Gson
        // parses the API responses.
        youtube = new YouTube.Builder(AndroidHttp.newCompatibleTransport(), new GsonFactory(), credential).setApplicationName(appName).build();
        this.activity = activity;
        listLikedChannel = new ArrayList<>();
    }

    /**
     * Inserts a subscription of the selected account to channelInfo's channel and returns the
     * Subscription the API sends back, or null after any I/O failure or consent request. The
     * consent path uses youtubeChannelListFragment, so setYoutubeChannelListFragment must be
     * called before it or it throws NullPointerException.
     */
    public Subscription subscribeChannel(YoutubeChannelInfo channelInfo, ThreadSubscribeChannel thread) {
        Subscription returnedSubscription = null;
        if (youtube != null) {
            YouTube.Subscriptions.Insert subscriptionInsert = null;
            ResourceId resourceId = new ResourceId();
            resourceId.setChannelId(channelInfo.getId());
            // The kind tells the API that the resource ID names a channel.
            resourceId.setKind("youtube#channel");
            // Create a snippet pointing at the channel

            SubscriptionSnippet snippet = new SubscriptionSnippet();
            snippet.setResourceId(resourceId);

            // Create the subscription object and add the snippet to it
            Subscription subscription = new Subscription();
            subscription.setSnippet(snippet);


            try {
                subscriptionInsert = youtube.subscriptions().insert("snippet, contentDetails", subscription);
                if (subscriptionInsert != null) {
                    returnedSubscription = subscriptionInsert.execute();
                } else {
                    LogUtils.log("subscriptionInsert is null");
                }
            } catch (UserRecoverableAuthIOException e) {
                thread.hideLoadingDialog();
                thread.interrupt();
                youtubeChannelListFragment.startActivityForResult(e.getIntent(), AUTH_REQUEST_CODE);
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return returnedSubscription;
    }

    /**
     * Asks for at most one of the account's subscriptions filtered to this channel ID. An empty
     * items array means not subscribed; otherwise the first item's channel ID is compared with the
     * requested one, so asking for channel X with one returned item for X gives true. Every
     * failure path ends by returning false.
     */
    public boolean checkChannelSubscribed(YoutubeChannelInfo channelInfo, ThreadSubscribeChannel thread) {
        if (youtube != null) {
            boolean flag = false;
            String likedChannelId = channelInfo.getId();
            try {
                // Replacing the shared request here also resets any page token, so a later
                // getListLikedChannel starts from the first page.
                subsribeList = youtube.subscriptions().list("id,snippet");
                subsribeList.setForChannelId(likedChannelId);
                subsribeList.setMine(true);
                subsribeList.setMaxResults(1L);
                SubscriptionListResponse response = subsribeList.execute();
                // The response is turned back into JSON text and walked with org.json through
                // items, snippet, resourceId and channelId.
                JSONObject returnedObjectsJSON = new JSONObject(response.toString());
                JSONArray returnedArrayChannel = returnedObjectsJSON.getJSONArray("items");
                if (returnedArrayChannel.length() == 0) {
                    return false;
                } else {
                    JSONObject objectItem = returnedArrayChannel.getJSONObject(0);
                    String channelId = objectItem.getJSONObject("snippet").getJSONObject("resourceId").getString("channelId");
                    LogUtils.log("CHANNEL ID:" + channelId);
                    if (channelId.equals(likedChannelId))
                        return true;
                    else
                        return false;
                }
            } catch (UserRecoverableAuthIOException e) {
                LogUtils.log("getListLikedChannel:UserRecoverableAuthIOException");
                thread.hideLoadingDialog();
                thread.interrupt();
                youtubeChannelListFragment.startActivityForResult(e.getIntent(), AUTH_REQUEST_CODE);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception exception) {
                thread.hideLoadingDialog();
                thread.interrupt();
                LogUtils.log("getListLikedChannel:IOException");
            }
            return flag;
        } else
            return false;
    }

    /**
     * Collects the subscriptions that match the given channels. It pages by calling itself while a
     * nextPageToken comes back. Matches are appended to the field list, not to the parameter, and
     * the field list is what gets returned; each new fetch starts a new field list.
     * setDailyRewardFragment must be called first.
     */
    public ArrayList<YoutubeChannelInfo> getListLikedChannel(ArrayList<YoutubeChannelInfo> listLikedChannel, ThreadGetSubscribedYoutube thread) {
        LogUtils.log("START GET LIST SUBSCRIBED");
        if (youtube != null) {
            // Joins the IDs into one comma-separated forChannelId filter; channels A, B and C give
            // A,B,C once the trailing comma is cut below.
            StringBuffer listChannelId = new StringBuffer();
            for (YoutubeChannelInfo channelInfo : listLikedChannel) {
                String likedChannelId = channelInfo.getId();
                listChannelId.append(likedChannelId + ",");
            }
            // Trims only when at least one ID was appended, so an empty input list yields an empty
            // filter string.
            if (listChannelId.length() > 0)
                listChannelId.replace(listChannelId.length() - 1, listChannelId.length(), "");
            try {
                // The request is kept in a field so that the page token set below carries into the
                // recursive call. A call without a page token starts a new fetch with an empty list.
                if (subsribeList == null) {
                    subsribeList = youtube.subscriptions().list("id,snippet");
                }
                if (subsribeList.getPageToken() == null) {
                    this.listLikedChannel = new ArrayList<>();
                }
                subsribeList.setForChannelId(listChannelId.toString());
                subsribeList.setMine(true);
                // Fifty is the largest page the API allows; any remaining results arrive through
                // nextPageToken.
                subsribeList.setMaxResults(50L);
                SubscriptionListResponse response = subsribeList.execute();
                JSONObject returnedObjectsJSON = null;
                // If the response text fails to parse, returnedObjectsJSON stays null, the parser
                // then adds nothing, and paging stops.
                try {
                    LogUtils.log("SubscriptionListResponse:" + response.toString());
                    returnedObjectsJSON = new JSONObject(response.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                this.listLikedChannel.addAll(parseListChannelFromJSONData(returnedObjectsJSON));
                if (returnedObjectsJSON != null && returnedObjectsJSON.has("nextPageToken")) {
                    try {
                        String nextPageToken = returnedObjectsJSON.getString("nextPageToken");
                        subsribeList.setPageToken(nextPageToken);
                        // The recursive call fills the same field list, so its return value is not
                        // needed here. Each page adds one stack frame. The token is cleared after
                        // it, so the next fetch starts at the first page.
                        getListLikedChannel(listLikedChannel, thread);
                        subsribeList.setPageToken(null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (UserRecoverableAuthIOException e) {
                LogUtils.log("getListLikedChannel:UserRecoverableAuthIOException");
                thread.hideLoadingDialog();
                thread.interrupt();
                dailyRewardFragment.startActivityForResult(e.getIntent(), AUTH_REQUEST_CODE);
            } catch (Exception e) {
                thread.hideLoadingDialog();
                thread.interrupt();
                LogUtils.log("getListLikedChannel:IOException");
            }
        }
        LogUtils.log("listLikedChannel:" + this.listLikedChannel.size());
        return this.listLikedChannel;
    }

    /**
     * Creates one YoutubeChannelInfo per item from its snippet.resourceId.channelId. A null input
     * gives an empty list, and a JSON error part way keeps the items read before it; for example,
     * a malformed third item yields the first two.
     */
    private ArrayList<YoutubeChannelInfo> parseListChannelFromJSONData(JSONObject returnedObjectsJSON) {
        ArrayList<YoutubeChannelInfo> listChannels = new ArrayList<>();
        if (returnedObjectsJSON != null) {
            try {
                JSONArray returnedArrayChannel = returnedObjectsJSON.getJSONArray("items");
                for (int i = 0; i < returnedArrayChannel.length(); i++) {
                    JSONObject objectItem = returnedArrayChannel.getJSONObject(i);
                    String channelId = objectItem.getJSONObject("snippet").getJSONObject("resourceId").getString("channelId");
                    YoutubeChannelInfo channelInfo = new YoutubeChannelInfo(channelId);
                    listChannels.add(channelInfo);
                    LogUtils.log("SUBCRIBED:"+channelInfo.getId());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return listChannels;
    }

    public DailyRewardFragment getDailyRewardFragment() {
        return dailyRewardFragment;
    }

    public void setDailyRewardFragment(DailyRewardFragment dailyRewardFragment) {
        this.dailyRewardFragment = dailyRewardFragment;
    }

    public YoutubeChannelListFragment getYoutubeChannelListFragment() {
        return youtubeChannelListFragment;
    }

    /**
     * Needed before subscribeChannel or checkChannelSubscribed can open a consent screen.
     */
    public void setYoutubeChannelListFragment(YoutubeChannelListFragment youtubeChannelListFragment) {
        this.youtubeChannelListFragment = youtubeChannelListFragment;
    }
}
