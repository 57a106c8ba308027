/*
 * Builds the daily reward screen and routes taps on it. createView puts together a list of reward
 * tasks: most entries are switched on by server ad config flags, the view-app entry is always
 * present, and one entry is added per event campaign. The list is then sorted and shown through
 * DailyRewardAdapter. A tap either pushes a child fragment (created on first use and reused after
 * that) through MainActivity.nextFragment, or starts a worker thread for fan pages, groups,
 * YouTube channels or friends. The "youtube_email" preference links onCreate, the subscribe flow
 * and the account picker result, and infoAll, parsed in createView, supplies lists and messages to
 * the child fragments. updateNumberNotify turns the app's CheckAllBonus counts into item badges
 * and a tab total.
 */
package com.rennolix.bigcoin.fragment.reward;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bigcoin.bc11042019.R;
import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.adapter.DailyRewardAdapter;
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.global.BigcoinApplication;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.global.DialogLoading;
import com.rennolix.bigcoin.global.InviteFriendFBManager;
import com.rennolix.bigcoin.hdvadssdk.HDVAppAdsConfig;
import com.rennolix.bigcoin.hdvadssdk.ads.AdsBonusClick;
import com.rennolix.bigcoin.hdvadssdk.ads.AdsFullScreen;
import com.rennolix.bigcoin.hdvadssdk.ads.AdsViewPopup;
import com.rennolix.bigcoin.hdvadssdk.ads.AdsWatchVideoUtils;
import com.rennolix.bigcoin.model.CheckAllBonus;
import com.rennolix.bigcoin.model.DailyReward;
import com.rennolix.bigcoin.model.EventCampaignItem;
import com.rennolix.bigcoin.model.FriendFBInviteData;
import com.rennolix.bigcoin.model.InfoAll;
import com.rennolix.bigcoin.model.YoutubeChannelInfo;
import com.rennolix.bigcoin.network.thead.ThreadCheckAllBonus;
import com.rennolix.bigcoin.network.thead.ThreadGetListFanPage;
import com.rennolix.bigcoin.network.thead.ThreadGetListGroupFB;
import com.rennolix.bigcoin.network.thead.ThreadGetListYoutubeChannel;
import com.rennolix.bigcoin.network.thead.ThreadLoadFriendFacebook;
import com.rennolix.bigcoin.util.FacebookUtils;
import com.rennolix.bigcoin.util.LogUtils;
import com.rennolix.bigcoin.util.SharedPreferencesGlobalUtil;
import com.rennolix.bigcoin.util.TextNumberUtil;
import com.rennolix.bigcoin.util.YoutubeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONObject;

/**
 * Registers itself as the ListView's item click listener in createView, so onItemClick receives
 * every tap on a reward entry.
 */
public class DailyRewardFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private ListView lvDailyReward;
    /**
     * Parsed from the "info_bonus" preference in createView. Each child fragment reads its data
     * from it inside a try, so a missing part leaves that fragment's earlier data in place.
     */
    private InfoAll infoAll;
    private DailyRewardAdapter adapter;

    /**
     * The child fragments below are created on the first tap and kept, so later taps push the same
     * instance after setting fresh data on it.
     */
    private ListClickAdsFragment fragmentListClickAds;
    private ListViewPopupAdsFragment fragmentListViewPopupAds;
    private ListWatchAdsFragment fragmentWatchAds;
    private EventCampaignFragment fragmentEventCampaign;
    private WheelPrizeFragment fragmentWheelPrize;
    private ShareFacebookCampainFragment fragmentShareFacebook;
    private InviteFacebookFragment fragmentInviteFacebook;
    private ListAppViewFragment fragmentListAppView;
    private ListVideoYoutubeFragment fragmentListVideoYoutube;

    /**
     * Read once in createView. Each show flag must equal 1 exactly for its entry to be listed.
     */
    private HDVAppAdsConfig.AdsConfig adsConfig;
    /**
     * Stays null until a YouTube email is known, from the stored preference, a single device
     * account or the account picker.
     */
    private YoutubeUtils youtubeUtils;
    /**
     * Only read and written through its public accessors in this class.
     */
    ArrayList<YoutubeChannelInfo> listUnSubscribedChannel;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure here leaves youtubeUtils at its default null, and the subscribe flow builds
        // it later.
        try {
            String email = SharedPreferencesGlobalUtil.getValue(getActivity(), "youtube_email");
            // A null email means no account has been chosen yet. clickButtonSubcribeYT resolves
            // one when the user first taps subscribe.
            if (email == null) {
                youtubeUtils = null;
            } else {
                youtubeUtils = new YoutubeUtils(getBaseActivity(), email);
                youtubeUtils.setDailyRewardFragment(this);
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected int getResIdLayout() {
        return R.layout.daily_reward_layout;
    }

    @Override
    protected void initView() {
        createView(view);
    }

    @Override
    protected void initData() {
        // Shows the full-screen ad each time initData runs.
        AdsFullScreen.showAds(getBaseActivity());
    }

    private void createView(View convertView) {
        // The app-wide ads config decides which optional tasks appear. Every entry is created with
        // "0" as its starting badge text, and updateNumberNotify replaces it later.
        adsConfig = ((BigcoinApplication) getActivity().getApplication())
                .getHDVAppAdsConfig().getConfig();
        lvDailyReward = (ListView) convertView.findViewById(R.id.list_daily_reward);
        ArrayList<DailyReward> listDailyReward = new ArrayList<DailyReward>();
        // Each optional entry is added only when its flag is exactly 1, so 0 or any other value
        // hides it.
        if (adsConfig.getShow_click_ads_bonus() == 1) {
            DailyReward click_ads = new DailyReward(getString(R.string.campaign_click_ads),
                    R.drawable.ic_click_ads, DailyReward.POSITION_ITEM_CLICK_ADS, "0");
            listDailyReward.add(click_ads);
        }

        if (adsConfig.getShow_view_popup() == 1) {
            DailyReward view_popup = new DailyReward(getString(R.string.campaign_view_popup),
                    R.drawable.ic_viewpopup_ads, DailyReward.POSITION_ITEM_VIEW_POPUP, "0");
            listDailyReward.add(view_popup);
        }

        if (adsConfig.getShow_rotate_bonus() == 1) {
            DailyReward rotate = new DailyReward(getString(R.string.campaign_rotate),
                    R.drawable.ic_wheel_prize, DailyReward.POSITION_ITEM_ROTATE, "0");
            listDailyReward.add(rotate);
        }


        if (adsConfig.getShow_share_facebook() == 1) {
            DailyReward share_fb = new DailyReward(getString(R.string.campaign_share),
                    R.drawable.ic_share_fb, DailyReward.POSITION_ITEM_SHARE, "0");
            listDailyReward.add(share_fb);
        }

        if (adsConfig.getShow_like_facebook() == 1) {
            DailyReward like_fanpage = new DailyReward(getString(R.string.campaign_like),
                    R.drawable.ic_like_fanpage, DailyReward.POSITION_ITEM_LIKE_FANPAGE, "0");
            listDailyReward.add(like_fanpage);
        }

        if (adsConfig.getShow_view_ads() == 1) {
            DailyReward watch_ads = new DailyReward(getString(R.string.campaign_view_ads),
                    R.drawable.ic_watch_ad_video, DailyReward.POSITION_ITEM_WATCH_VIDEO, "0");
            listDailyReward.add(watch_ads);
        }

        if (adsConfig.getShow_sub_youtube() == 1) {
            DailyReward subscribe_youtube = new DailyReward(getString(R.string.campaign_subscribe_youtube),
                    R.drawable.ic_subscribe_youtube, DailyReward.POSITION_ITEM_SUBSCRIBE_YOUTUBE, "0");
            listDailyReward.add(subscribe_youtube);
        }

        if (adsConfig.getShow_invite_fb() == 1) {
            DailyReward invite_facebook = new DailyReward(getString(R.string.campaign_invite_facebook),
                    R.drawable.ic_invite_friend, DailyReward.POSITION_ITEM_INVITE_FACEBOOK, "0");
            listDailyReward.add(invite_facebook);
        }
        if (adsConfig.getShow_group_fb() == 1) {
            DailyReward group_fb = new DailyReward(getString(R.string.campaign_join_group),
                    R.drawable.ic_group_fb, DailyReward.POSITION_ITEM_GROUP_FB, "0");
            listDailyReward.add(group_fb);
        }
        // The view-app entry has no flag check and is always listed. updateNumberNotify relies on
        // this when it counts view_apps without checking a flag.
        DailyReward viewapps = new DailyReward(getString(R.string.campaign_view_app),
                R.drawable.ic_reward_view_app, DailyReward.POSITION_ITEM_VIEW_APP, "0");
        listDailyReward.add(viewapps);

        // Adds one entry per event campaign. They all share POSITION_ITEM_EVENT_CAMPAIGN, so the
        // copied id is the only thing that tells them apart when clickEventCampaign looks them up.
        ArrayList<EventCampaignItem> listCampaign = ((BigcoinApplication) getActivity().getApplication())
                .getListEventCampaign();
        for (int i = 0; i < listCampaign.size(); i++) {
            EventCampaignItem item = listCampaign.get(i);
            DailyReward campaign = new DailyReward(item.getTitle(),
                    R.drawable.ic_launcher, DailyReward.POSITION_ITEM_EVENT_CAMPAIGN, "0");
            campaign.setId(listCampaign.get(i).getId());
            campaign.setIconUrl(item.getIcon());
            // Badge line text: a plus sign, the prize passed through TextNumberUtil.convert, "
            // coin - ", the join count, then a fixed phrase.
            campaign.setInfoMore("+" + TextNumberUtil.convert(item.getPrize()) + " coin - "
                    + item.getNumber_join() + " người đã tham gia");
            listDailyReward.add(campaign);
        }

        // Display order comes from DailyReward.compare, not from the insertion order above.
        sortList(listDailyReward);
        adapter = new DailyRewardAdapter(this, 1, listDailyReward);
        lvDailyReward.setAdapter(adapter);
        lvDailyReward.setOnItemClickListener(this);

        // Any parse error, including a malformed stored value, falls back to an empty InfoAll.
        try {
            String json = SharedPreferencesGlobalUtil.getValue(getActivity(),
                    "info_bonus");
            Gson gson = new Gson();
            infoAll = gson.fromJson(json, InfoAll.class);
        } catch (Exception e) {
            infoAll = new InfoAll();
        }

        // Gives the watch-video singleton its list now. If reading the list throws, the singleton
        // gets an empty list instead of keeping an older one.
        try {
            AdsWatchVideoUtils.getInstance().setListItem(
                    infoAll.getList_watch_ads());
        } catch (Exception e) {
            AdsWatchVideoUtils.getInstance().setListItem(
                    new ArrayList<>());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The title is set on every start. The bonus check thread runs only when the reward tab is
        // the current tab, so a hidden tab starts no requests.
        if (MainActivity.isRunning && isActiveMainActivity()) {
            getMainActivity().setTitleApp(getActivity().getString(R.string.tab_barbottom_reward), MainActivity.INDEX_REWARD);
            if (MainActivity.INDEX_CURRENT == MainActivity.INDEX_REWARD) {
                ThreadCheckAllBonus t = new ThreadCheckAllBonus(getMainActivity(), this);
                t.start();
            }
        }

    }

    private void clickViewApp() {
        if (fragmentListAppView == null) {
            fragmentListAppView = new ListAppViewFragment();
        }
        if (isActiveMainActivity()) {
            getMainActivity().nextFragment(fragmentListAppView);
        }
    }

    /**
     * Time in ms of the last accepted tap. Taps arriving within 1000 ms of it are dropped.
     * Example: a tap at 5000 is accepted, one at 5600 is ignored (600 ms), and one at 6100 is
     * accepted (1100 > 1000).
     */
    private long timeClickItem = 0;

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position,
                            long id) {
        if (System.currentTimeMillis() - timeClickItem > 1000) {
            timeClickItem = System.currentTimeMillis();
            // Reads from the adapter's list, which is the sorted list, so the position matches the
            // row the user sees.
            DailyReward item = ((DailyRewardAdapter) lvDailyReward.getAdapter())
                    .getListDailyReward().get(position);
            if (item.getValue() == DailyReward.POSITION_ITEM_CLICK_ADS) {
                clickButtonClickAds();
            }
            if (item.getValue() == DailyReward.POSITION_ITEM_VIEW_POPUP) {
                clickButtonViewPopup();
            } else if (item.getValue() == DailyReward.POSITION_ITEM_ROTATE) {
                clickButtonRotate();
            } else if (item.getValue() == DailyReward.POSITION_ITEM_SHARE) {
                clickButtonShareFB();
            } else if (item.getValue() == DailyReward.POSITION_ITEM_LIKE_FANPAGE) {
                clickButtonLikeFB();
            } else if (item.getValue() == DailyReward.POSITION_ITEM_WATCH_VIDEO) {
                clickButtonWatchAds();
            } else if (item.getValue() == DailyReward.POSITION_ITEM_SUBSCRIBE_YOUTUBE) {
                clickButtonSubcribeYT();
            } else if (item.getValue() == DailyReward.POSITION_ITEM_VIEW_APP) {
                clickViewApp();
            } else if (item.getValue() == DailyReward.POSITION_ITEM_INVITE_FACEBOOK) {
                // true marks a user tap, which allows clickInviteFacebook one automatic retry.
                clickInviteFacebook(true);
            } else if (item.getValue() == DailyReward.POSITION_ITEM_EVENT_CAMPAIGN) {
                clickEventCampaign(item);
            } else if (item.getValue() == DailyReward.POSITION_ITEM_GROUP_FB) {
                clickGroupFB(item);
            } else if (item.getValue() == DailyReward.POSITION_ITEM_VIDEO_YOUTUBE) {
                clickButtonVideoYoutube();
            }

        }
    }

    /**
     * Finds the tapped campaign by id in the app's current campaign list. If nothing matches, a
     * reused fragment keeps the campaign it was last given, and it is still pushed.
     */
    private void clickEventCampaign(DailyReward item) {
        ArrayList<EventCampaignItem> listCampaign = ((BigcoinApplication) getActivity().getApplication())
                .getListEventCampaign();
        if (fragmentEventCampaign == null) {
            fragmentEventCampaign = new EventCampaignFragment();
        }
        // A null item id throws on equals. The exception is caught and navigation still goes
        // ahead.
        try {
            for (int i = 0; i < listCampaign.size(); i++) {
                if (item.getId().equals(listCampaign.get(i).getId())) {
                    fragmentEventCampaign.setEventCampaign(listCampaign.get(i));
                    break;
                }
            }
        } catch (Exception e) {

        }

        if (isActiveMainActivity()) {
            getMainActivity().nextFragment(fragmentEventCampaign);
        }
    }

    /**
     * Only starts the group list thread. The tapped item is not used.
     */
    private void clickGroupFB(DailyReward item) {
        ThreadGetListGroupFB t = new ThreadGetListGroupFB(getBaseActivity());
        t.start();
    }

    private void clickButtonVideoYoutube() {
        if (fragmentListVideoYoutube == null) {
            fragmentListVideoYoutube = new ListVideoYoutubeFragment();
        }
        if (isActiveMainActivity()) {
            getMainActivity().nextFragment(fragmentListVideoYoutube);
        }
    }

    /**
     * The click-ads list is set from infoAll again on every tap, so the fragment shows the latest
     * parsed data.
     */
    private void clickButtonClickAds() {
        if (fragmentListClickAds == null) {
            fragmentListClickAds = new ListClickAdsFragment();
        }
        try {
            fragmentListClickAds
                    .setListItem(infoAll.getList_click_ads());
        } catch (Exception e) {

        }
        if (isActiveMainActivity()) {
            getMainActivity().nextFragment(fragmentListClickAds);
        }
    }

    private void clickButtonViewPopup() {
        if (fragmentListViewPopupAds == null) {
            fragmentListViewPopupAds = new ListViewPopupAdsFragment();
        }
        try {
            fragmentListViewPopupAds.setListItem(infoAll
                    .getList_popup_ads());
        } catch (Exception e) {

        }
        if (isActiveMainActivity()) {
            getMainActivity().nextFragment(fragmentListViewPopupAds);
        }
    }

    /**
     * The wheel fragment takes only the lucky message from infoAll. A missing lucky section leaves
     * the old text.
     */
    private void clickButtonRotate() {
        if (fragmentWheelPrize == null) {
            fragmentWheelPrize = new WheelPrizeFragment();
        }
        try {
            fragmentWheelPrize
                    .setTextMsg(infoAll.getLucky().getMessage());
        } catch (Exception e) {

        }
        if (isActiveMainActivity()) {
            getMainActivity().nextFragment(fragmentWheelPrize);
        }
    }

    /**
     * Public, so callers outside this class can open the watch-ads list directly.
     */
    public void clickButtonWatchAds() {
        if (fragmentWatchAds == null) {
            fragmentWatchAds = new ListWatchAdsFragment();
        }
        try {
            fragmentWatchAds
                    .setListItem(infoAll.getList_watch_ads());
        } catch (Exception e) {

        }
        if (isActiveMainActivity()) {
            getMainActivity().nextFragment(fragmentWatchAds);
        }
    }

    /**
     * The share message comes from infoAll's share section, using the same try pattern as the
     * other child fragments.
     */
    private void clickButtonShareFB() {
        if (fragmentShareFacebook == null) {
            fragmentShareFacebook = new ShareFacebookCampainFragment();
        }
        try {
            fragmentShareFacebook
                    .setTextMsg(infoAll.getShare().getMessage());
        } catch (Exception e) {

        }
        if (isActiveMainActivity()) {
            getMainActivity().nextFragment(fragmentShareFacebook);
        }
    }

    /**
     * Only starts the fan page thread, which handles the result on its own.
     */
    private void clickButtonLikeFB() {
        ThreadGetListFanPage t = new ThreadGetListFanPage(getBaseActivity());
        t.start();
    }

    /**
     * Picks the account to use from three cases. A stored email starts the channel thread at once.
     * Exactly one Google account on the device is stored and used. Zero or several accounts open
     * the picker, and the flow continues in onActivityResult.
     */
    private void clickButtonSubcribeYT() {
        String email = SharedPreferencesGlobalUtil.getValue(getActivity(), "youtube_email");
        if (email != null) {
            ThreadGetListYoutubeChannel t = new ThreadGetListYoutubeChannel(this);
            t.start();
        } else {
            // Lists the device accounts of type "com.google". Example: with two accounts the
            // length is 2, so the picker opens rather than choosing one.
            Account[] accounts = AccountManager.get(getActivity()).getAccountsByType("com.google");
            if (accounts.length == 1) {
                LogUtils.log("Email:" + accounts[0].name);
                SharedPreferencesGlobalUtil.setValue(getActivity(), "youtube_email", accounts[0].name);
                // An existing YoutubeUtils, such as one built in onCreate, is kept rather than
                // replaced.
                if (youtubeUtils == null) {
                    youtubeUtils = new YoutubeUtils(getBaseActivity(), accounts[0].name);
                    youtubeUtils.setDailyRewardFragment(this);
                }
                ThreadGetListYoutubeChannel t = new ThreadGetListYoutubeChannel(this);
                t.start();
            } else {
                YoutubeUtils.selectAuthAcc(this);
            }
        }
    }

    private void clickInviteFacebook(final boolean isUserClick) {
        // The loading dialog goes up before any branch runs. The failure branches below close it
        // themselves.
        DialogLoading.showLoading(getActivity(),
                getActivity().getString(R.string.loading));
        final FacebookUtils facebookUtils = getBaseActivity()
                .getFacebookUtils();
        String appKey = getActivity().getString(R.string.app_id_facebook);
        // fbId starts equal to appKey. If there is no current token the call below throws, fbId
        // keeps appKey, and the flow takes the normal login path.
        String fbId = appKey;
        try {
            fbId = AccessToken.getCurrentAccessToken().getApplicationId();
        } catch (Exception e) {

        }
        // A token issued for a different app id clears WebView cookies, logs out, deletes the
        // stored invite names and starts a fresh read login.
        if (!appKey.equals(fbId)) {
            try {
                CookieSyncManager.createInstance(getActivity());
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.removeAllCookie();
            } catch (Exception ex) {

            }
            LoginManager.getInstance().logOut();
            InviteFriendFBManager.deleteAllDataName(getActivity());
            loginReadFacebook();
        } else {
            // If already logged in with read access, first asks the Graph API for the user's name.
            // A non-empty name leads on to loading friends.
            if (facebookUtils.isLoginRead()) {
                GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {

                            @Override
                            public void onCompleted(
                                    final JSONObject object,
                                    GraphResponse response) {
                                try {
                                    if (object.getString("name") != null
                                            && object.getString("name")
                                            .length() > 0) {
                                        ThreadLoadFriendFacebook t = new ThreadLoadFriendFacebook(
                                                DailyRewardFragment.this, null);
                                        t.start();
                                    } else {
                                        // isUserClick limits this to one retry. The retried call
                                        // passes false, so a second empty or failing lookup stops
                                        // instead of looping, with its loading dialog closed.
                                        DialogLoading.cancel();
                                        if (isUserClick) {
                                            clickInviteFacebook(false);
                                        }
                                    }
                                } catch (Exception e) {
                                    DialogLoading.cancel();
                                    if (isUserClick) {
                                        clickInviteFacebook(false);
                                    }
                                }
                            }
                        });
                Bundle parameters = new Bundle();
                // Only the name field is requested, because only its presence is checked.
                parameters.putString("fields", "name");
                request.setParameters(parameters);
                request.executeAsync();
            } else {
                loginReadFacebook();
            }
        }

    }

    /**
     * Runs the read login through the activity's FacebookUtils. Each outcome either starts the
     * friend loading thread or closes the loading dialog and shows a notice.
     */
    private void loginReadFacebook() {
        final FacebookUtils facebookUtils = getBaseActivity()
                .getFacebookUtils();
        facebookUtils.loginRead(getActivity(),
                new FacebookCallback<LoginResult>() {

                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // A successful login counts only if isLoginRead holds afterwards.
                        // Otherwise the session is logged out and reported as a failed login.
                        if (facebookUtils.isLoginRead()) {
                            ThreadLoadFriendFacebook t = new ThreadLoadFriendFacebook(
                                    DailyRewardFragment.this, null);
                            t.start();
                        } else {
                            facebookUtils
                                    .logoutFacebook(getActivity());
                            DialogLoading.cancel();
                            DialogHDV.showNotify(
                                    getActivity(),
                                    getActivity()
                                            .getString(
                                                    R.string.login_facebook_failed),
                                    null,
                                    getActivity()
                                            .getString(
                                                    R.string.ok),
                                    null);
                        }
                    }

                    @Override
                    public void onCancel() {
                        DialogLoading.cancel();
                        DialogHDV.showNotify(
                                getActivity(),
                                getActivity()
                                        .getString(
                                                R.string.login_facebook_failed),
                                null,
                                getActivity()
                                        .getString(
                                                R.string.ok),
                                null);
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        // Shows the SDK exception's own message rather than the fixed failure
                        // string.
                        DialogLoading.cancel();
                        DialogHDV.showNotify(
                                getActivity(),
                                exception.getMessage(),
                                null,
                                getActivity()
                                        .getString(
                                                R.string.ok),
                                null);
                    }

                });
    }

    /**
     * Public entry used to open the invite screen with loaded friend data. Failures while filling
     * the fragment are printed, and the fragment is still pushed.
     */
    public void nextFragmentInviteFriendFacebook(FriendFBInviteData data, int max_number_invite) {
        if (fragmentInviteFacebook == null) {
            fragmentInviteFacebook = new InviteFacebookFragment();
        }
        try {
            fragmentInviteFacebook.setListItem(data.getListFriend());
            fragmentInviteFacebook.setListHideFriend(data.getListInvited());
            fragmentInviteFacebook.setAfter(data.getAfter());
            // Passes the paging cursor and end flag so the invite fragment can tell whether more
            // friends remain to load.
            fragmentInviteFacebook.setIsEnd(data.isEnd());
            fragmentInviteFacebook.setMax_number_invite(max_number_invite);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isActiveMainActivity()) {
            getMainActivity().nextFragment(fragmentInviteFacebook);
        }
    }

    @Override
    public void processNotification(String action) {
        if (action != null) {
            // The action string is matched exactly as "cick_ads".
            if (action.equals("cick_ads")) {
                clickButtonClickAds();
            }
            if (action.equals("rotate_bonus")) {
                clickButtonRotate();
            }
            if (action.equals("share_facebook")) {
                clickButtonShareFB();
            }
            if (action.equals("like_facebook")) {
                clickButtonLikeFB();
            }
        }
    }


    // Result of the Google account picker started by YoutubeUtils.selectAuthAcc
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the picker request code is handled. A cancelled picker stores
        // nothing, so the next subscribe tap goes through account selection again.
        if (requestCode == YoutubeUtils.AUTH_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            String email = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
            SharedPreferencesGlobalUtil.setValue(getActivity(), "youtube_email", email);
            // Always builds a new YoutubeUtils for the chosen email, replacing any existing one,
            // before loading channels.
            youtubeUtils = new YoutubeUtils(getBaseActivity(), email);
            youtubeUtils.setDailyRewardFragment(this);
            ThreadGetListYoutubeChannel t = new ThreadGetListYoutubeChannel(this);
            t.start();
        }
    }

    public YoutubeUtils getYoutubeUtils() {
        return youtubeUtils;
    }

    public void setYoutubeUtils(YoutubeUtils youtubeUtils) {
        this.youtubeUtils = youtubeUtils;
    }

    public ArrayList<YoutubeChannelInfo> getListUnSubscribedChannel() {
        return listUnSubscribedChannel;
    }

    public void setListUnSubscribedChannel(ArrayList<YoutubeChannelInfo> listUnSubscribedChannel) {
        this.listUnSubscribedChannel = listUnSubscribedChannel;
    }

    public ListView getLvDailyReward() {
        return lvDailyReward;
    }

    public void setLvDailyReward(ListView lvDailyReward) {
        this.lvDailyReward = lvDailyReward;
    }

    /**
     * Sorts in place by DailyReward.compare. Collections.sort is stable, so entries that compare
     * equal keep their insertion order, for example campaigns in the order the app list holds
     * them.
     */
    public void sortList(ArrayList<DailyReward> list) {
        Collections.sort(list, new Comparator<DailyReward>() {

            @Override
            public int compare(DailyReward lhs, DailyReward rhs) {
                return lhs.compare(rhs);
            }
        });
    }

    /**
     * Updates item badges and the reward tab total, but only while the reward tab is current. The
     * adapter refresh is posted through runOnUiThread, so this can be called from a worker thread.
     */
    public void updateNumberNotify() {
        try {
            if (MainActivity.INDEX_CURRENT == MainActivity.INDEX_REWARD) {
                CheckAllBonus checkAllBonus = ((BigcoinApplication) getActivity()
                        .getApplication()).getCheckAllBonus();
                ArrayList<DailyReward> listDailyReward = adapter.getListDailyReward();
                // The total starts at zero and is built in two passes: the loop counts the
                // ad-based items, and the checks after the loop count the server-based ones.
                int num_notify = 0;
                for (int j = 0; j < listDailyReward.size(); j++) {
                    DailyReward item = listDailyReward.get(j);
                    if (item.getValue() == DailyReward.POSITION_ITEM_CLICK_ADS) {
                        // Click ads gets a "*" badge and adds one to the total only if the server
                        // count is positive and at least one ad is loaded. With a zero server
                        // count the badge is left as it was.
                        if (checkAllBonus.getClick_ads() > 0) {
                            int loaded = AdsBonusClick
                                    .countLoadedAds(getBaseActivity());
                            if (loaded > 0) {
                                num_notify++;
                                item.setNumberNotify("*");
                            } else {
                                item.setNumberNotify("0");
                            }
                        }
                    }
                    if (item.getValue() == DailyReward.POSITION_ITEM_VIEW_POPUP) {
                        if (checkAllBonus.getView_popup() > 0) {
                            int loaded = AdsViewPopup
                                    .countLoadedAds(getBaseActivity());
                            if (loaded > 0) {
                                num_notify++;
                                item.setNumberNotify("*");
                            } else {
                                item.setNumberNotify("0");
                            }
                        }
                    }
                    if (item.getValue() == DailyReward.POSITION_ITEM_WATCH_VIDEO) {
                        if (isActiveMainActivity()) {
                            // Watch video shows the loaded ad count as its badge but adds at most
                            // one to the total. Example: 3 loaded gives badge 3 and +1.
                            int loaded = AdsWatchVideoUtils.getInstance()
                                    .countLoadedAds(getMainActivity());
                            if (loaded > 0) {
                                num_notify++;
                            }
                            item.setNumberNotify(loaded);
                        }
                    }
                    // These items copy the server counts into their badges. They are counted in
                    // the total after the loop, not here.
                    if (item.getValue() == DailyReward.POSITION_ITEM_VIEW_APP) {
                        item.setNumberNotify(checkAllBonus.getView_apps());
                    }
                    if (item.getValue() == DailyReward.POSITION_ITEM_ROTATE) {
                        item.setNumberNotify(checkAllBonus.getRotate());
                    }
                    if (item.getValue() == DailyReward.POSITION_ITEM_SHARE) {
                        item.setNumberNotify(checkAllBonus.getShare());
                    }
                    if (item.getValue() == DailyReward.POSITION_ITEM_LIKE_FANPAGE) {
                        item.setNumberNotify(checkAllBonus.getPage());
                    }
                    if (item.getValue() == DailyReward.POSITION_ITEM_SUBSCRIBE_YOUTUBE) {
                        item.setNumberNotify(checkAllBonus.getSubscribe());
                    }
                    if (item.getValue() == DailyReward.POSITION_ITEM_GROUP_FB) {
                        item.setNumberNotify(checkAllBonus.getGroup_fb());
                    }
                }
                HDVAppAdsConfig.AdsConfig adsConfig = ((BigcoinApplication) getActivity()
                        .getApplication()).getHDVAppAdsConfig().getConfig();

                // view_apps is counted without a flag because its entry is always listed. The
                // others need their show flag to be 1. Example: a click-ads star, 3 watch ads
                // loaded, view_apps 4 and rotate 2 with rotate shown add up to a total of 4.
                if (checkAllBonus.getView_apps() > 0) {
                    num_notify++;
                }
                if (adsConfig.getShow_rotate_bonus() == 1) {
                    if (checkAllBonus.getRotate() > 0) {
                        num_notify++;
                    }
                }
                if (adsConfig.getShow_share_facebook() == 1) {
                    if (checkAllBonus.getShare() > 0) {
                        num_notify++;
                    }
                }
                if (adsConfig.getShow_like_facebook() == 1) {
                    if (checkAllBonus.getPage() > 0) {
                        num_notify++;
                    }
                }
                if (adsConfig.getShow_sub_youtube() == 1) {
                    if (checkAllBonus.getSubscribe() > 0) {
                        num_notify++;
                    }
                }
                if (adsConfig.getShow_group_fb() == 1) {
                    if (checkAllBonus.getGroup_fb() > 0) {
                        num_notify++;
                    }
                }
                // The tab total is pushed only while MainActivity is active. The per-item badges
                // are still refreshed below.
                if (isActiveMainActivity())
                    getMainActivity().setNotificationReward(num_notify);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            adapter.notifyDataSetChanged();
                        } catch (Exception ex) {
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Any failure, such as a missing activity or adapter, stops the update and is printed,
            // leaving the earlier badges in place.
            e.printStackTrace();
        }
    }
}
