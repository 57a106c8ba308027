/*
 * Hosts the main screen as five bottom-bar tabs, each with its own container view and its own
 * Stack of BaseFragment that serves as that tab's navigation history instead of the
 * FragmentManager back stack. setSelectTab creates a tab's root fragment on first use, swaps
 * container visibility and rebuilds the back listener. nextFragment pushes onto the current tab's
 * stack, and backFirstFragment or the back listener pops it. The static flags isRunning and
 * INDEX_CURRENT are shared across instances: if isRunning is false when the activity resumes, it
 * hands off to SplashActivity instead of loading data. Startup also schedules ad components, GCM
 * registration and several network threads, and a notification payload arriving by intent or
 * broadcast is shown once as an alert.
 */
package com.rennolix.bigcoin.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.bigcoin.bc11042019.R;
import com.facebook.accountkit.AccessToken;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.google.android.gcm.GCMRegistrar;
import com.google.gson.Gson;
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.fragment.convertaward.ConvertAwardFragment;
import com.rennolix.bigcoin.fragment.getcoin.GetCoinTabFragment;
import com.rennolix.bigcoin.fragment.getcoin.SendErrorFragment;
import com.rennolix.bigcoin.fragment.getcoin.WebYTFragment;
import com.rennolix.bigcoin.fragment.history.HistoryFragment;
import com.rennolix.bigcoin.fragment.more.FeedBackFragment;
import com.rennolix.bigcoin.fragment.more.MoreFragment;
import com.rennolix.bigcoin.fragment.reward.DailyRewardFragment;
import com.rennolix.bigcoin.fragment.reward.EventCampaignFragment;
import com.rennolix.bigcoin.fragment.reward.InviteFacebookFragment;
import com.rennolix.bigcoin.global.AppRemoveManager;
import com.rennolix.bigcoin.global.BaseBackPressedListener;
import com.rennolix.bigcoin.global.BigcoinApplication;
import com.rennolix.bigcoin.global.Constant;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.global.DialogLoading;
import com.rennolix.bigcoin.global.DialogTextInput;
import com.rennolix.bigcoin.global.NotifyTransferItem;
import com.rennolix.bigcoin.global.OnBackPressedListener;
import com.rennolix.bigcoin.hdvadssdk.HDVAppAdsConfig;
import com.rennolix.bigcoin.hdvadssdk.ads.AdsBannerView;
import com.rennolix.bigcoin.hdvadssdk.ads.AdsBonusClick;
import com.rennolix.bigcoin.hdvadssdk.ads.AdsFullScreen;
import com.rennolix.bigcoin.hdvadssdk.ads.AdsViewPopup;
import com.rennolix.bigcoin.hdvadssdk.ads.AdsWatchVideoUtils;
import com.rennolix.bigcoin.hdvadssdk.ads.CallbackAdsHDV;
import com.rennolix.bigcoin.hdvadssdk.notifywatchads.NotifyWatchAds;
import com.rennolix.bigcoin.model.AppRemoveReceiverItem;
import com.rennolix.bigcoin.model.InfoAll;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.thead.ThreadCheckAllBonus;
import com.rennolix.bigcoin.network.thead.ThreadGetAppViewInfo;
import com.rennolix.bigcoin.network.thead.ThreadGetListEventCampaign;
import com.rennolix.bigcoin.network.thead.ThreadLoadInfoAll;
import com.rennolix.bigcoin.network.thead.ThreadSendActiveCode;
import com.rennolix.bigcoin.network.thead.ThreadSendInviteCode;
import com.rennolix.bigcoin.network.thead.ThreadSendRegisterId;
import com.rennolix.bigcoin.network.thead.ThreadTrackingInstall;
import com.rennolix.bigcoin.receiver.AppOpenChecker;
import com.rennolix.bigcoin.util.DeviceUtil;
import com.rennolix.bigcoin.util.LogUtils;
import com.rennolix.bigcoin.util.SharedPreferencesGlobalUtil;
import com.rennolix.bigcoin.util.TextNumberUtil;

import net.alhazmy13.mediapicker.Image.ImagePicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

public class MainActivity extends BaseActivity {
    /**
     * Static, so the selected tab outlives a single instance; getCurrentFragment, onBackPressed
     * and nextFragment all read it, and every tab switch writes it through setSelectTab or
     * setCurrentFragment.
     */
    public static int INDEX_CURRENT = 1;
    /**
     * Tab keys used in every switch over the current tab and as the keys of mapTitle.
     */
    public static final int INDEX_GETCOIN = 1, INDEX_REWARD = 2, INDEX_CONVERTAWARD = 3, INDEX_HISTORY = 4,
            INDEX_MORE = 5;
    /**
     * Request code that onActivityResult matches to route the phone-verification result coming
     * back from AccountKitActivity.
     */
    private static final int APP_REQUEST_FB_KIT = 37985;

    private View btnGetCoin, btnReward, btnConvertAward, btnHistory, btnMore;
    private View layoutGetCoin, layoutReward, layoutConvertAward, layoutHistory, layoutMore;
    private TextView txtTitle, txtCoin;

    private View notificationView, notificationRewardView;
    private TextView txtNotification, txtNotificationReward;

    /**
     * Root fragment per tab; null means the tab has never been opened, which is how
     * setFragmentSelectTab decides whether to create and commit it.
     */
    private BaseFragment fragmentGetCoin, fragmentReward, fragmentConvertAward, fragmentHistory, fragmentMore;
    /**
     * One history per tab: element 0 is the root and the top is the visible fragment. A size above
     * one turns on the back button in setCurrentFragment and makes onBackPressed pop instead of
     * asking to exit.
     */
    private Stack<BaseFragment> stackFragmentGetCoin, stackFragmentReward, stackFragmentConvertAward,
            stackFragmentHistory, stackFragmentMore;
    private InfoUser infoUser;

    // Load Notify
    private BroadcastReceiver broadcastReceiverNotify;

    // onBackPress
    private long timeClickBack = 0;

    private AdsBannerView adsBannerView;
    /**
     * Last title per tab index, so switching tabs restores that tab's title; setSelectTab inserts
     * an empty string the first time a tab is seen.
     */
    private HashMap<Integer, String> mapTitle;
    private String country;
    /**
     * When false, the tab click handlers and onBackPressed return at once; fragments can lock
     * navigation through setEnableBackFragment, and initData turns it on.
     */
    private boolean isEnableBackFragment;
    /**
     * Pending notification payload, set from the launching intent or a broadcast;
     * updateAppFromNotify shows it and then clears it to null.
     */
    private NotifyTransferItem notifyTransferItem;

    /**
     * Built by setCurrentFragment for the current tab's stack and container; onBackPressed calls
     * its doBack when that stack holds more than one fragment.
     */
    private OnBackPressedListener onBackPressedListener;
    private HDVAppAdsConfig hdvAppAdsConfig;

    /**
     * Time of the last fragment change; navigation requests arriving within 900 ms of it are
     * dropped.
     */
    private long timeChangeFragment = 0;
    /**
     * Static gate read by initData, onStart and onResume; it is cleared when the activity
     * finishes, so a later resume restarts through SplashActivity.
     */
    public static boolean isRunning = false;
    /**
     * True only between the activity's onResume and onPause.
     */
    public static boolean isShowing = false;

    @Override
    protected int getResIdLayout() {
        return R.layout.main_layout;
    }

    /**
     * On API 21 and later, colours the status and navigation bars from resources;
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS has to be set for those colour setters to take effect.
     */
    @Override
    protected void initTheme() {
        super.initTheme();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.background_bar_top));

            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.background_bar_bottom));
        }

        // Picked up here so initData can open the tab the payload names and setSelectTab can show
        // its alert.
        notifyTransferItem = (NotifyTransferItem) getIntent()
                .getSerializableExtra("notify");

    }

    @Override
    protected void initView() {
        setupLayout();
    }

    /**
     * Binds the views, then decides bar visibility from the stored "country" value: only for VN is
     * the bottom bar shown. The per-tab stacks and the title map are created last, so this must
     * run before any setSelectTab call or the stacks are still null.
     */
    private void setupLayout() {
        adsBannerView = (AdsBannerView) findViewById(R.id.ads_app_banner);
        txtTitle = (TextView) findViewById(R.id.main_layout_top_txt_title);
        txtCoin = (TextView) findViewById(R.id.main_layout_top_txt_coin);

        notificationView = findViewById(R.id.main_barbottom_view_notify);
        notificationRewardView = findViewById(R.id.main_barbottom_view_notify_reward);
        txtNotification = (TextView) findViewById(R.id.main_barbottom_txt_notify);
        txtNotificationReward = (TextView) findViewById(R.id.main_barbottom_txt_notify_reward);

        btnGetCoin = findViewById(R.id.main_barbottom_btn_getcoin);
        btnReward = findViewById(R.id.main_barbottom_btn_reward);
        btnConvertAward = findViewById(R.id.main_barbottom_btn_convert_award);
        btnHistory = findViewById(R.id.main_barbottom_btn_history);
        btnMore = findViewById(R.id.main_barbottom_btn_more);

        layoutGetCoin = findViewById(R.id.main_getcoin_fragment);
        layoutReward = findViewById(R.id.main_reward_fragment);
        layoutConvertAward = findViewById(R.id.main_convertaward_fragment);
        layoutHistory = findViewById(R.id.main_history_fragment);
        layoutMore = findViewById(R.id.main_more_fragment);

        country = SharedPreferencesGlobalUtil.getValue(this, "country");
        hdvAppAdsConfig = ((BigcoinApplication) getApplication()).getHDVAppAdsConfig();

        if (!TextUtils.isEmpty(country) && country.equals(Constant.VN)) {
            layoutGetCoin.setVisibility(View.VISIBLE);
            layoutConvertAward.setVisibility(View.VISIBLE);
            btnGetCoin.setVisibility(View.VISIBLE);
            btnConvertAward.setVisibility(View.VISIBLE);

            // Within VN, a missing config or publish 0 hides the convert-award and history
            // buttons, though their containers are still made visible above.
            if (hdvAppAdsConfig == null || hdvAppAdsConfig.getPublish() == 0) {
                btnConvertAward.setVisibility(View.GONE);
                btnHistory.setVisibility(View.GONE);
            } else {
                btnConvertAward.setVisibility(View.VISIBLE);
                btnHistory.setVisibility(View.VISIBLE);
            }

            showBarBottom(true);
        } else {
            showBarBottom(false);
        }

        setupLayoutNotifyWatchAds();

        stackFragmentGetCoin = new Stack<BaseFragment>();
        stackFragmentReward = new Stack<BaseFragment>();
        stackFragmentConvertAward = new Stack<BaseFragment>();
        stackFragmentHistory = new Stack<BaseFragment>();
        stackFragmentMore = new Stack<BaseFragment>();
        mapTitle = new HashMap<Integer, String>();
    }

    @Override
    protected void initData() {

        // Does nothing unless isRunning is set; in that case onResume sends the user to
        // SplashActivity instead. infoUser must be loaded before performGCMWorks, which reads its
        // require-token flag.
        if (isRunning) {
            setupGA();

            infoUser = getInfoUser();
            isEnableBackFragment = true;

            loadAdsVideo();
            loadAdsBanner();
            loadAdsPopupAndClick();
            performGCMWorks();

            // The starting tab: a notification payload decides it; otherwise non-VN users start on
            // the reward tab, with INDEX_CURRENT set first, while VN users start on get-coin.
            if (notifyTransferItem == null) {
                if (!Constant.VN.equals(country)) {
                    INDEX_CURRENT = INDEX_REWARD;
                    setSelectTab(INDEX_CURRENT);
                } else {
                    setSelectTab(INDEX_GETCOIN);
                }
            } else {
                setSelectTab(notifyTransferItem.getIndexTab());
            }

            // These network threads start only after the first tab and its fragment exist, and
            // each is given this activity.
            loadAppView();
            loadEventCampaign();
            loadInfoAll();
            loadCheckAllBonus();
            checkSendReferrer();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (isRunning) {

            // The update check runs on a plain background thread, reading the application's ads
            // config fresh rather than the field.
            new Thread() {
                @Override
                public void run() {
                    HDVAppAdsConfig hdvAppAdsConfig = ((BigcoinApplication) getApplication()).getHDVAppAdsConfig();
                    checkUpdate(hdvAppAdsConfig);
                }
            }.start();

            try {
                // When get-coin is the visible tab, its root fragment (element 0, not the top)
                // reloads campaigns if it is a GetCoinTabFragment; any failure is swallowed.
                if (INDEX_CURRENT == INDEX_GETCOIN && stackFragmentGetCoin != null && stackFragmentGetCoin.size() > 0) {
                    BaseFragment baseFragment = stackFragmentGetCoin.get(0);
                    if (baseFragment != null && GetCoinTabFragment.class.isInstance(baseFragment)) {
                        ((GetCoinTabFragment) baseFragment).loadCampaign();
                    }
                }
            } catch (Exception ex) {
            }
        }

        // Pairs with onStop, which starts a new AppOpenChecker before stopping; coming back to the
        // foreground stops that check.
        AppOpenChecker.stopCheck();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If isRunning is still true, ad helpers and the watch-ads check resume, the notify
        // receiver is registered (onPause unregisters it) and the coin label is refreshed from
        // getInfoUser.
        if (isRunning) {

            AdsBonusClick.onResume();
            AdsViewPopup.onResume();
            AdsWatchVideoUtils.getInstance().onResume(this);
            NotifyWatchAds.startCheck();

            // Already true in this branch; set together with isShowing to mark the resumed state.
            isRunning = true;
            isShowing = true;

            registerReceiverLoad();
            infoUser = getInfoUser();
            setCoin(infoUser.getCoin());
        } else {
            // Restarts the flow at SplashActivity in a cleared task, forwarding any pending
            // notification, and finishes this instance.
            Intent intent = new Intent(this, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);


            if (notifyTransferItem != null) {
                intent.putExtra("notify", notifyTransferItem);
            }
            startActivity(intent);
            finish();
            isRunning = false;
            isShowing = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Ad helpers pause on every pause; only when the activity is finishing are they destroyed
        // and isRunning cleared.
        AdsBonusClick.onPause();
        AdsViewPopup.onPause();
        AdsWatchVideoUtils.getInstance().onPause(this);
        NotifyWatchAds.stopCheck();

        if (isFinishing()) {
            isRunning = false;

            // Each destroy has its own try, so one failure does not skip the rest of the teardown.
            try {
                adsBannerView.destroy();
            } catch (Exception ex) {
            }

            try {
                AdsBonusClick.destroy();
            } catch (Exception ex) {
            }

            try {
                AdsViewPopup.destroy();
            } catch (Exception ex) {
            }

            try {
                AdsFullScreen.destroy();
            } catch (Exception ex) {
            }

            AdsWatchVideoUtils.getInstance().onDestroy(this);
        }
        try {
            // Unregistering here balances the registration in onResume; clearing the field keeps a
            // second pause from unregistering the same receiver twice.
            if (broadcastReceiverNotify != null) {
                unregisterReceiver(broadcastReceiverNotify);
                broadcastReceiverNotify = null;
            }
        } catch (Exception ex) {
        }

        isShowing = false;
    }

    @Override
    protected void onStop() {
        // The checker is started before super.onStop, and onStart stops it again through
        // AppOpenChecker.stopCheck.
        new AppOpenChecker(this, true).start();
        super.onStop();
    }

    private void checkFragmentShowBannerAds(Fragment fragment) {
        // Hides the banner for invite, event-campaign, feedback and WebYT fragments and shows it
        // for every other case, including null, because isInstance(null) is false.
        if (InviteFacebookFragment.class.isInstance(fragment)
                || EventCampaignFragment.class.isInstance(fragment)
                || FeedBackFragment.class.isInstance(fragment) || WebYTFragment.class.isInstance(fragment)) {
            showBannerAds(false);
        } else {
            showBannerAds(true);
        }
    }

    private void showBannerAds(final boolean isShow) {
        try {
            // Posted through runOnUiThread so callers on any thread can toggle the banner.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adsBannerView.showBannerAdsInLayout(isShow);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows or hides the whole bottom bar; setupLayout uses it to drop the bar for countries other
     * than VN.
     */
    public void showBarBottom(boolean enable) {
        try {
            View mainBottomLayout = findViewById(R.id.main_layout_bottom);
            if (enable) {
                mainBottomLayout.setVisibility(View.VISIBLE);
            } else {
                mainBottomLayout.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void clickGetCoin(View v) {
        // Like every tab handler, ignored while isEnableBackFragment is false. Before switching,
        // the get-coin stack's top fragment reloads campaigns if it is a GetCoinTabFragment.
        if (!isEnableBackFragment)
            return;

        try {
            if (stackFragmentGetCoin != null && stackFragmentGetCoin.size() > 0) {
                BaseFragment baseFragment = stackFragmentGetCoin.peek();

                if (baseFragment != null && GetCoinTabFragment.class.isInstance(baseFragment)) {
                    ((GetCoinTabFragment) baseFragment).loadCampaign();
                }
            }
        } catch (Exception ex) {
        }

        setSelectTab(INDEX_GETCOIN);
    }

    public void clickReward(View v) {
        if (!isEnableBackFragment)
            return;

        try {
            if (stackFragmentReward != null && stackFragmentReward.size() > 0) {
                BaseFragment baseFragment = stackFragmentReward.peek();

                // If the reward tab's top fragment is the DailyRewardFragment, a
                // ThreadCheckAllBonus is started with that fragment so the bonus check can report
                // to it.
                if (baseFragment != null && DailyRewardFragment.class.isInstance(baseFragment)) {
                    new ThreadCheckAllBonus(this, (DailyRewardFragment) baseFragment).start();
                }
            }
        } catch (Exception ex) {
        }

        setSelectTab(INDEX_REWARD);
    }

    public void clickConvertAward(View v) {
        if (!isEnableBackFragment)
            return;

        setSelectTab(INDEX_CONVERTAWARD);
    }

    public void clickHistory(View v) {
        if (!isEnableBackFragment)
            return;

        try {
            if (stackFragmentHistory != null && stackFragmentHistory.size() > 0) {
                BaseFragment baseFragment = stackFragmentHistory.peek();

                // Refreshes the history list only when the HistoryFragment is on top of the
                // history stack.
                if (baseFragment != null && HistoryFragment.class.isInstance(baseFragment)) {
                    ((HistoryFragment) baseFragment).refreshHistory();
                }
            }
        } catch (Exception ex) {
        }

        setSelectTab(INDEX_HISTORY);
    }

    public void clickMore(View v) {
        if (!isEnableBackFragment)
            return;

        try {
            if (stackFragmentMore != null && stackFragmentMore.size() > 0) {
                BaseFragment baseFragment = stackFragmentMore.peek();

                // Updates the coin display only when MoreFragment is on top of the more stack.
                if (baseFragment != null && MoreFragment.class.isInstance(baseFragment)) {
                    ((MoreFragment) baseFragment).updateCoinLayout();
                }
            }
        } catch (Exception ex) {
        }

        setSelectTab(INDEX_MORE);
    }

    public void setChangeHistory() {
        // Works on the history tab's root (element 0), so it reaches the HistoryFragment even when
        // another fragment is on top; it does nothing if the tab was never opened.
        try {
            if (stackFragmentHistory != null && stackFragmentHistory.size() > 0) {
                BaseFragment baseFragment = stackFragmentHistory.get(0);
                if (baseFragment != null && HistoryFragment.class.isInstance(baseFragment)) {
                    ((HistoryFragment) baseFragment).setChangeHistory();
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Order matters: highlight the tab and show its container, create or resume its fragment, show
     * and clear any pending notification, then restore the saved title. For a tab opened for the
     * first time the title is "", which clears the title text.
     */
    private void setSelectTab(int index) {
        INDEX_CURRENT = index;

        setIconSelectTab(INDEX_CURRENT);
        setFragmentSelectTab(INDEX_CURRENT);
        updateAppFromNotify();

        if (!mapTitle.containsKey(INDEX_CURRENT)) {
            mapTitle.put(INDEX_CURRENT, "");
        }

        setTitleApp(mapTitle.get(INDEX_CURRENT), INDEX_CURRENT);

    }

    private void setIconSelectTab(int index) {
        // Exactly one button ends up selected and one container visible, and each branch sends a
        // GA screen event; an unknown index changes nothing.
        switch (index) {
            case INDEX_GETCOIN:
                btnGetCoin.setSelected(true);
                btnReward.setSelected(false);
                btnConvertAward.setSelected(false);
                btnHistory.setSelected(false);
                btnMore.setSelected(false);

                layoutGetCoin.setVisibility(View.VISIBLE);
                layoutReward.setVisibility(View.GONE);
                layoutConvertAward.setVisibility(View.GONE);
                layoutHistory.setVisibility(View.GONE);
                layoutMore.setVisibility(View.GONE);

                getActivity().sendGA("MainActivity", "Kiem Coin", null, null);
                break;
            case INDEX_REWARD:
                btnGetCoin.setSelected(false);
                btnReward.setSelected(true);
                btnConvertAward.setSelected(false);
                btnHistory.setSelected(false);
                btnMore.setSelected(false);

                layoutGetCoin.setVisibility(View.GONE);
                layoutReward.setVisibility(View.VISIBLE);
                layoutConvertAward.setVisibility(View.GONE);
                layoutHistory.setVisibility(View.GONE);
                layoutMore.setVisibility(View.GONE);

                getActivity().sendGA("MainActivity", "Tien thuong", null, null);
                break;
            case INDEX_CONVERTAWARD:
                btnGetCoin.setSelected(false);
                btnReward.setSelected(false);
                btnConvertAward.setSelected(true);
                btnHistory.setSelected(false);
                btnMore.setSelected(false);

                layoutGetCoin.setVisibility(View.GONE);
                layoutReward.setVisibility(View.GONE);
                layoutConvertAward.setVisibility(View.VISIBLE);
                layoutHistory.setVisibility(View.GONE);
                layoutMore.setVisibility(View.GONE);

                getActivity().sendGA("MainActivity", "Doi thuong", null, null);

                break;
            case INDEX_HISTORY:
                btnGetCoin.setSelected(false);
                btnReward.setSelected(false);
                btnConvertAward.setSelected(false);
                btnHistory.setSelected(true);
                btnMore.setSelected(false);

                layoutGetCoin.setVisibility(View.GONE);
                layoutReward.setVisibility(View.GONE);
                layoutConvertAward.setVisibility(View.GONE);
                layoutHistory.setVisibility(View.VISIBLE);
                layoutMore.setVisibility(View.GONE);

                getActivity().sendGA("MainActivity", "Lich su", null, null);
                break;
            case INDEX_MORE:
                btnGetCoin.setSelected(false);
                btnReward.setSelected(false);
                btnConvertAward.setSelected(false);
                btnHistory.setSelected(false);
                btnMore.setSelected(true);

                layoutGetCoin.setVisibility(View.GONE);
                layoutReward.setVisibility(View.GONE);
                layoutConvertAward.setVisibility(View.GONE);
                layoutHistory.setVisibility(View.GONE);
                layoutMore.setVisibility(View.VISIBLE);

                getActivity().sendGA("MainActivity", "Thong tin khac", null, null);
                break;
            default:
                break;
        }
    }

    private void setFragmentSelectTab(int index) {
        // On first visit, creates the root fragment, pushes it and commits a replace tagged with
        // the container id as text. currentFragment stays null then, so the banner is shown. Later
        // visits leave committed fragments alone and check the banner against the stack's top.
        // Either way, setCurrentFragment rebuilds the back listener for this tab.
        Fragment currentFragment = null;
        switch (index) {
            case INDEX_GETCOIN:
                if (fragmentGetCoin == null) {

                    fragmentGetCoin = new GetCoinTabFragment();
                    stackFragmentGetCoin.push(fragmentGetCoin);

                    updateFragment(fragmentGetCoin, layoutGetCoin.getId());
                } else {
                    currentFragment = stackFragmentGetCoin.peek();
                }
                break;
            case INDEX_REWARD:
                if (fragmentReward == null) {
                    fragmentReward = new DailyRewardFragment();
                    stackFragmentReward.push(fragmentReward);

                    updateFragment(fragmentReward, layoutReward.getId());
                } else {
                    currentFragment = stackFragmentReward.peek();
                }
                break;
            case INDEX_CONVERTAWARD:
                if (fragmentConvertAward == null) {
                    fragmentConvertAward = new ConvertAwardFragment();
                    stackFragmentConvertAward.push(fragmentConvertAward);

                    updateFragment(fragmentConvertAward, layoutConvertAward.getId());
                } else {
                    currentFragment = stackFragmentConvertAward.peek();
                }
                break;
            case INDEX_HISTORY:
                if (fragmentHistory == null) {
                    fragmentHistory = new HistoryFragment();
                    stackFragmentHistory.push(fragmentHistory);

                    updateFragment(fragmentHistory, layoutHistory.getId());
                } else {
                    currentFragment = stackFragmentHistory.peek();
                }
                break;
            case INDEX_MORE:
                if (fragmentMore == null) {
                    fragmentMore = new MoreFragment();
                    stackFragmentMore.push(fragmentMore);

                    updateFragment(fragmentMore, layoutMore.getId());
                } else {
                    currentFragment = stackFragmentMore.peek();
                }
                break;
            default:
                break;
        }

        setCurrentFragment(INDEX_CURRENT);
        checkFragmentShowBannerAds(currentFragment);
    }

    private void updateFragment(Fragment fragment, int idLayout) {
        // Uses commit rather than commitAllowingStateLoss, so a call after the activity's state
        // was saved throws IllegalStateException, which the empty catch drops.
        try {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(idLayout, fragment, String.valueOf(idLayout));
            fragmentTransaction.commit();
        } catch (Exception ex) {
        }
    }

    private void updateAppFromNotify() {

        // Shows the payload's alert text in a non-cancelable dialog with a single OK button. A
        // null payload or an empty alert shows nothing.
        if (notifyTransferItem != null) {
            String notify = notifyTransferItem.getAlert();
            if (notify != null && notify.length() > 0) {
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(notify).setCancelable(false);

                    builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            try {
                                dialog.cancel();
                            } catch (Exception ex) {
                            }
                        }
                    });
                    builder.create().show();
                } catch (Exception ex) {
                }
            }
        }

        // Cleared in every case, so each payload is shown at most once even when setSelectTab runs
        // again later.
        notifyTransferItem = null;
    }

    public void setTitleApp(String title, int index) {

        // Applies only when index is the visible tab, so a background tab's fragment cannot
        // overwrite the shown title. The value is still stored in mapTitle even when it is null,
        // and a null title clears the text.
        if (INDEX_CURRENT == index) {
            try {
                if (title == null) {
                    txtTitle.setText("");
                } else {
                    txtTitle.setText(title);
                }

                mapTitle.put(INDEX_CURRENT, title);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void setCoin(long value) {
        try {
            String coinStr = String.valueOf(value);
            // Values under 1000 are padded with three spaces on each side, so 42 shows as "   42
            // "; from 1000 up, the digit string goes through TextNumberUtil.convert.
            if (value < 1000) {
                coinStr = "   " + coinStr + "   ";
            } else {
                coinStr = TextNumberUtil.convert(coinStr);
            }

            txtCoin.setText(coinStr);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setCurrentFragment(int index) {

        // Sets the visible tab, then uses its stack size to choose the top button: more than one
        // fragment shows back, exactly one shows the like button. index is expected to be one of
        // the five tab constants.
        INDEX_CURRENT = index;

        Stack<BaseFragment> currentFragmentStack = null;
        View view = null;

        switch (INDEX_CURRENT) {
            case INDEX_GETCOIN:
                view = layoutGetCoin;
                currentFragmentStack = stackFragmentGetCoin;
                break;
            case INDEX_REWARD:
                view = layoutReward;
                currentFragmentStack = stackFragmentReward;
                break;
            case INDEX_CONVERTAWARD:
                view = layoutConvertAward;
                currentFragmentStack = stackFragmentConvertAward;
                break;
            case INDEX_HISTORY:
                view = layoutHistory;
                currentFragmentStack = stackFragmentHistory;
                break;
            case INDEX_MORE:
                view = layoutMore;
                currentFragmentStack = stackFragmentMore;
                break;

            default:
                break;
        }

        View btnLikeFB = findViewById(R.id.main_layout_top_btn_like);
        View btnBack = findViewById(R.id.main_layout_top_btn_back);
        if (currentFragmentStack.size() > 1) {

            btnLikeFB.setVisibility(View.GONE);
            btnBack.setVisibility(View.VISIBLE);

        } else {
            btnLikeFB.setVisibility(View.VISIBLE);
            btnBack.setVisibility(View.GONE);
        }

        // A fresh listener bound to this tab's stack and container, so doBack pops within the
        // visible tab only.
        BaseBackPressedListener listener = new BaseBackPressedListener(getSupportFragmentManager(),
                currentFragmentStack, view);
        setOnBackPressedListener(listener);
    }

    public BaseFragment getCurrentFragment() {

        // Top of the visible tab's stack, or null for an unknown index; Stack.peek throws
        // EmptyStackException when that tab's stack is empty, as it is before the tab's first
        // visit.
        switch (INDEX_CURRENT) {
            case INDEX_GETCOIN:
                return stackFragmentGetCoin.peek();
            case INDEX_REWARD:
                return stackFragmentReward.peek();
            case INDEX_CONVERTAWARD:
                return stackFragmentConvertAward.peek();
            case INDEX_HISTORY:
                return stackFragmentHistory.peek();
            case INDEX_MORE:
                return stackFragmentMore.peek();

            default:
                break;
        }
        return null;
    }

    public void setOnBackPressedListener(OnBackPressedListener onBackPressedListener) {
        this.onBackPressedListener = onBackPressedListener;
    }

    public void setEnableBackFragment(boolean isEnableBackFragment) {
        this.isEnableBackFragment = isEnableBackFragment;
    }

    @Override
    public void onBackPressed() {

        if (!isEnableBackFragment) {
            return;
        }

        Stack<BaseFragment> currentFragmentStack = null;

        switch (INDEX_CURRENT) {
            case INDEX_GETCOIN:
                currentFragmentStack = stackFragmentGetCoin;
                break;
            case INDEX_REWARD:
                currentFragmentStack = stackFragmentReward;
                break;
            case INDEX_CONVERTAWARD:
                currentFragmentStack = stackFragmentConvertAward;
                break;
            case INDEX_HISTORY:
                currentFragmentStack = stackFragmentHistory;
                break;
            case INDEX_MORE:
                currentFragmentStack = stackFragmentMore;
                break;

            default:
                break;
        }

        // Only reached when INDEX_CURRENT holds none of the tab constants.
        if (currentFragmentStack == null) {
            finish();
            return;
        }

        // With only the root left, a first press records the time and shows a toast, and a second
        // press exits. The integer division makes the window 4 seconds: 3999 ms gives 1 and exits,
        // while 4000 ms gives 2 and shows the toast again.
        if (currentFragmentStack.size() == 1) {
            if (timeClickBack != 0
                    && ((System.currentTimeMillis() - timeClickBack) / 2000) <= 1) {

                // Stays 0 when the config or its nested config is missing, so the app then exits
                // without an ad.
                int closeAppShowAds = 0;
                try {
                    HDVAppAdsConfig hdvAppAdsConfig = ((BigcoinApplication) getApplication()).getHDVAppAdsConfig();
                    closeAppShowAds = hdvAppAdsConfig.getConfig().getClose_app_show_ads();
                } catch (Exception ex) {
                }

                if (closeAppShowAds == 0) {
                    finish();
                    return;
                } else {
                    // A non-zero close_app_show_ads shows a full-screen ad first, and the activity
                    // finishes from the onAdsClicked or onNotClick callback.
                    AdsFullScreen.showAdsEp(getActivity(),
                            new CallbackAdsHDV() {
                                @Override
                                public void onAdsClicked() {
                                    getActivity().finish();
                                }

                                @Override
                                public void onAdsOpened() {
                                }

                                @Override
                                public void onNotClick() {
                                    getActivity().finish();
                                }
                            });
                }
            } else {
                Toast.makeText(getActivity(), "Ấn Back 1 lần nữa để thoát.", Toast.LENGTH_SHORT).show();
                timeClickBack = System.currentTimeMillis();
            }
        } else {

            if (onBackPressedListener != null) {

                // Deeper in a tab, back presses within 900 ms of the last fragment change are
                // ignored. A WebYTFragment first walks back through its own page history and pops
                // the stack only when it has none. After every pop, the banner is checked again
                // against the new top.
                if ((System.currentTimeMillis() - timeChangeFragment) > 900) {
                    timeChangeFragment = System.currentTimeMillis();

                    if (!WebYTFragment.class.isInstance(getCurrentFragment())) {
                        onBackPressedListener.doBack();
                        checkFragmentShowBannerAds(getCurrentFragment());
                    } else {
                        WebYTFragment webYTFragment = (WebYTFragment) getCurrentFragment();
                        if (webYTFragment.canBackHistory()) {
                            webYTFragment.backHistory();
                        } else {
                            onBackPressedListener.doBack();
                            checkFragmentShowBannerAds(getCurrentFragment());
                        }
                    }
                }

            } else {
                // Only reached when no back listener was ever set.
                finish();
                overridePendingTransition(R.anim.activity_back_fade_in, R.anim.activity_back_fade_out);
            }

        }

    }

    /**
     * ...................... Validate phone .................
     */
    public void clickValidatePhoneFBKit() {
        // Reuses an existing AccountKit token directly. Otherwise it starts AccountKit's phone
        // login with SMS limited to "VN", and onActivityResult continues under APP_REQUEST_FB_KIT.
        AccessToken accessToken = AccountKit.getCurrentAccessToken();

        if (accessToken != null) {
            loginAccountKitPhone(accessToken.getToken());
        } else {
            Intent intent = new Intent(getActivity(), AccountKitActivity.class);
            AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder = new AccountKitConfiguration.AccountKitConfigurationBuilder(
                    LoginType.PHONE, AccountKitActivity.ResponseType.TOKEN);
            configurationBuilder.setSMSWhitelist(new String[]{"VN"});
            intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION,
                    configurationBuilder.build());
            startActivityForResult(intent, APP_REQUEST_FB_KIT);
        }

    }

    private void loginAccountKitPhone(String accountKitToken) {
        // Shows the loading dialog, then sends the token on a ThreadSendActiveCode, passed as both
        // of the thread's string arguments.
        DialogLoading.showLoading(getActivity(), getActivity().getString(R.string.loading));
        new ThreadSendActiveCode(getActivity(), accountKitToken, accountKitToken, 1).start();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // An error or a cancel shows a notify dialog. On success the token comes from the result,
        // else from AccountKit's current token, else a fixed literal, and it is then passed to
        // loginAccountKitPhone.
        if (requestCode == APP_REQUEST_FB_KIT) {
            AccountKitLoginResult loginResult = data
                    .getParcelableExtra("account_kit_log_in_result");
            if (loginResult.getError() != null) {
                String toastMessage = loginResult.getError().getErrorType().getMessage();
                DialogHDV.showNotify(getActivity(), toastMessage, null, getActivity().getString(R.string.ok), null);
            } else if (loginResult.wasCancelled()) {

                DialogHDV.showNotify(getActivity(), "Hủy bỏ xác thực tài khoản", null, getActivity().getString(R.string.ok), null);
            } else {
                if (loginResult.getAccessToken() != null) {
                    loginAccountKitPhone(loginResult.getAccessToken().getToken());
                } else {
                    AccessToken accessToken = AccountKit.getCurrentAccessToken();
                    if (accessToken == null) {
                        loginAccountKitPhone("123");
                    } else {
                        loginAccountKitPhone(accessToken.getToken());
                    }
                }
            }
        }


        try {
            // For an image-picker result, the first picked path goes to the visible fragment,
            // which must be a SendErrorFragment. A different fragment type, an empty list or
            // missing data throws into the catch and is only logged.
            if (requestCode == ImagePicker.IMAGE_PICKER_REQUEST_CODE && resultCode == RESULT_OK) {
                List<String> imagesPath = (List<String>)data
                        .getSerializableExtra(ImagePicker.EXTRA_IMAGE_PATH);

                LogUtils.logRed("XXX", imagesPath.get(0));
                ((SendErrorFragment) getCurrentFragment()).addImage(imagesPath.get(0));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Always called, after both request codes have been handled.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * ...................................... Back Fragment
     */
    public void clickBackFragment(View v) {
        onBackPressed();
    }

    public void clickLikeFacebook(View v) {
        // Tries the page in the Facebook app first; when no activity handles that URI,
        // startActivity throws and the web page is opened instead.
        try {
            Intent feedIntent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("fb://page/000000000000000"));
            getActivity().startActivity(feedIntent);
        } catch (Exception ex) {
            try {
                getActivity().startActivity(
                        new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://www.facebook.com/samplepage")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void nextFragment(BaseFragment mFragment) {

        // A call within 900 ms of the last change returns without doing anything; otherwise the
        // time is stamped before the push.
        if ((System.currentTimeMillis() - timeChangeFragment) > 900) {
            timeChangeFragment = System.currentTimeMillis();
        } else {
            return;
        }

        View view = null;
        try {
            switch (INDEX_CURRENT) {
                case INDEX_GETCOIN:
                    view = layoutGetCoin;
                    stackFragmentGetCoin.push(mFragment);
                    break;
                case INDEX_REWARD:
                    view = layoutReward;
                    stackFragmentReward.push(mFragment);
                    break;
                case INDEX_CONVERTAWARD:
                    view = layoutConvertAward;
                    stackFragmentConvertAward.push(mFragment);
                    break;
                case INDEX_HISTORY:
                    view = layoutHistory;
                    stackFragmentHistory.push(mFragment);
                    break;
                case INDEX_MORE:
                    view = layoutMore;
                    stackFragmentMore.push(mFragment);
                    break;

                default:
                    break;
            }

            // Replaces the tab's container without a FragmentManager back stack entry, because the
            // tab's Stack already holds the history. An unknown INDEX_CURRENT leaves view null,
            // and that exception is dropped by the catch.
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.fragment_fade_in, R.anim.fragment_fade_out);
            fragmentTransaction.replace(view.getId(), mFragment);
            fragmentTransaction.disallowAddToBackStack();
            fragmentTransaction.commit();
            checkFragmentShowBannerAds(mFragment);
        } catch (Exception ex) {
        }

    }

    public void backFirstFragment() {
        try {

            // Uses the same 900 ms window as nextFragment but stamps the time only after it
            // actually changes fragments.
            if ((System.currentTimeMillis() - timeChangeFragment) > 900) {

            } else {
                return;
            }

            View view = null;
            Stack<BaseFragment> listFragment = null;

            switch (INDEX_CURRENT) {
                case INDEX_GETCOIN:
                    view = layoutGetCoin;
                    listFragment = stackFragmentGetCoin;
                    break;
                case INDEX_REWARD:
                    view = layoutReward;
                    listFragment = stackFragmentReward;
                    break;
                case INDEX_CONVERTAWARD:
                    view = layoutConvertAward;
                    listFragment = stackFragmentConvertAward;
                    break;
                case INDEX_HISTORY:
                    view = layoutHistory;
                    listFragment = stackFragmentHistory;
                    break;
                case INDEX_MORE:
                    view = layoutMore;
                    listFragment = stackFragmentMore;
                    break;

                default:
                    break;
            }

            // Pops the visible tab back to its root when more than one fragment is stacked: [root,
            // A, B] becomes [root], and the root replaces the container with the back animation.
            if (listFragment != null && listFragment.size() > 1) {
                BaseFragment baseFragment = listFragment.elementAt(0);
                listFragment.clear();
                listFragment.add(baseFragment);

                FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.fragment_back_fade_in,
                                R.anim.fragment_back_fade_out);
                fragmentTransaction.replace(view.getId(), baseFragment);
                fragmentTransaction.disallowAddToBackStack();
                fragmentTransaction.commit();
                timeChangeFragment = System.currentTimeMillis();
            }
        } catch (Exception ex) {

        }
    }

    public void backFirstFragmentWithNotify(final NotifyTransferItem notifyTransfer) {

        backFirstFragment();

        // The notification is shown 550 ms later, after the pop transaction has been committed; a
        // Handler made this way posts to the calling thread's Looper. A null payload skips the
        // alert.
        if (notifyTransfer != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyTransferItem = notifyTransfer;
                    updateAppFromNotify();
                }
            }, 500 + 50);
        }

    }

    // ..................................... Notify Load
    private void registerReceiverLoad() {
        // Each broadcast carrying a "notify" extra is shown through updateAppFromNotify. The
        // receiver is registered in onResume and unregistered in onPause, so broadcasts reach only
        // a visible activity.
        broadcastReceiverNotify = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {

                    notifyTransferItem = (NotifyTransferItem) intent
                            .getSerializableExtra("notify");
                    updateAppFromNotify();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter("com.bigcoin.bc11042019.activity.MainActivity");
        // With the permission argument, only senders holding that permission are delivered to this
        // receiver.
        registerReceiver(broadcastReceiverNotify, intentFilter, "com.bigcoin.bc11042019.permission.NOTIFY", null);
    }

    public void setNotificationNumber(final int value) {
        try {
            // Posted to the UI thread. Zero or a negative value hides the badge and stores "0", so
            // getNotificationNumber can still parse the text.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (value <= 0) {
                            notificationView.setVisibility(View.GONE);
                            txtNotification.setText(Integer.toString(0));
                        } else if (value > 0) {
                            txtNotification.setText(Integer.toString(value));
                            notificationView.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setNotificationReward(final int value) {
        try {
            // Same rule for the reward badge: zero or below hides it and stores "0", anything else
            // shows the count.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (value <= 0) {
                            notificationRewardView.setVisibility(View.GONE);
                            txtNotificationReward.setText(Integer.toString(0));
                        } else if (value > 0) {
                            txtNotificationReward.setText(Integer.toString(value));
                            notificationRewardView.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public int getNotificationNumber() {
        // Parses the badge text written by setNotificationNumber; Integer.parseInt throws
        // NumberFormatException if that text is not an integer.
        return Integer.parseInt(txtNotification.getText().toString());
    }

    public Stack<BaseFragment> getStackFragment(int index) {

        // Returns the stack for a tab constant, or null for any other value.
        switch (index) {
            case INDEX_GETCOIN:
                return stackFragmentGetCoin;

            case INDEX_REWARD:
                return stackFragmentReward;

            case INDEX_CONVERTAWARD:
                return stackFragmentConvertAward;
            case INDEX_HISTORY:
                return stackFragmentHistory;

            case INDEX_MORE:
                return stackFragmentMore;
        }

        return null;
    }

    // .................................... GCM

    private void performGCMWorks() {
        // Without a stored registration id, registers with GCM only when Play services are
        // available. With an id, the id is sent to the server unless the "gcm_regid_send_bigcoin"
        // flag reads true, and is sent again anyway when infoUser requires a token.
        String gcm_regid = "";
        try {
            // An exception here leaves gcm_regid empty, so the registration branch runs.
            gcm_regid = GCMRegistrar.getRegistrationId(getApplicationContext());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        boolean isSentToServerRegId = false;

        if (gcm_regid == null || gcm_regid.equals("")) {
            if (checkGooglePlayServiceAvailable()) {
                GCMRegistrar.checkDevice(getApplicationContext());
                GCMRegistrar.checkManifest(getApplicationContext());

                String projectId = "YOUR_GCM_SENDER_ID";
                GCMRegistrar.register(getApplicationContext(), projectId);
            }

        } else {
            String isSend = SharedPreferencesGlobalUtil
                    .getValue(this, "gcm_regid_send_bigcoin");
            // A missing flag leaves isSentToServerRegId false, so the id is sent.
            if (isSend != null) {
                isSentToServerRegId = Boolean.parseBoolean(isSend);
            }
            if (!isSentToServerRegId) {
                new ThreadSendRegisterId(this, gcm_regid).start();
            } else {
                if (infoUser.getRequire_token() == 1) {
                    new ThreadSendRegisterId(this, gcm_regid).start();
                }
            }

        }

    }

    private void checkSendReferrer() {
        String referrer = SharedPreferencesGlobalUtil.getValue(getActivity(), "referrer");
        // A non-empty stored "referrer" starts the install-tracking thread; a missing or empty one
        // sends nothing.
        if (referrer != null && !referrer.equals("")) {

            new ThreadTrackingInstall(this).start();
        }
    }

    private void loadInfoAll() {
        new ThreadLoadInfoAll(this).start();
    }

    private void loadAppView() {
        new ThreadGetAppViewInfo(this).start();
    }

    private void loadEventCampaign() {
        new ThreadGetListEventCampaign(this).start();
    }

    private void loadCheckAllBonus() {
        new ThreadCheckAllBonus(this).start();
    }

    private void loadAdsVideo() {
        try {
            // Passes this activity to the video-ad singleton; failures are only logged.
            AdsWatchVideoUtils.getInstance().setup((MainActivity) getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadAdsPopupAndClick() {
        // The full-screen ad gets the activity at once, but all initiation waits 2500 ms. Popup
        // and click ads are then initiated with lists from the "info_bonus" JSON. If reading or
        // parsing throws, or the parsed result is null, the catch initiates both without lists.
        AdsFullScreen.setActivity(getActivity());
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        AdsFullScreen.initiate(getActivity());
                        try {
                            String strListAds = SharedPreferencesGlobalUtil
                                    .getValue(getActivity(), "info_bonus");
                            InfoAll infoAll = new Gson().fromJson(strListAds, InfoAll.class);
                            AdsViewPopup.initiate(getActivity(), infoAll.getList_popup_ads());
                            AdsBonusClick.initiate(getActivity(), infoAll.getList_click_ads());
                        } catch (Exception ex) {
                            AdsBonusClick.initiate(getActivity());
                            AdsViewPopup.initiate(getActivity());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 2500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadAdsBanner() {
        try {
            // The banner load runs 800 ms later on this thread's Handler; errors are only logged.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        adsBannerView.loadAds();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }, 800);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // ..................... Check update
    private void checkUpdate(HDVAppAdsConfig hdvAppAdsConfig) {

        // Runs off the main thread from onStart and returns at once without a config or when
        // publish is 0. Status 0 compares the installed package name with the config's info_apps
        // package and parses both version strings as floats. Status 1 or 2 looks the update
        // package up in the lists of installed and removed apps.
        try {
            if (hdvAppAdsConfig == null || hdvAppAdsConfig.getPublish() == 0) {
                return;
            }
            try {
                int type = hdvAppAdsConfig.getUpdate().getStatus();
                HDVAppAdsConfig.AdsUpdate adsUpdate = hdvAppAdsConfig.getUpdate();

                if (type == 0) {
                    HDVAppAdsConfig.AdsApps_info infoApp = hdvAppAdsConfig
                            .getInfo_apps();

                    String packageName = "";
                    String version = "";
                    // If getPackageInfo throws, both strings stay empty and the package name
                    // comparison that follows uses "".
                    try {
                        PackageInfo packageInfo = getActivity().getPackageManager()
                                .getPackageInfo(getActivity().getPackageName(), 0);
                        version = packageInfo.versionName;
                        packageName = packageInfo.packageName;
                    } catch (Exception ex) {
                    }

                    if (packageName.equals(infoApp.getPackagename())) {
                        // versions are only parsed, the result is not used
                        Float.valueOf(version);
                        Float.valueOf(infoApp.getLast_version());
                    }

                } else if (type == 1 || type == 2) {

                    ArrayList<String> listPackage = DeviceUtil
                            .getListAppInstalled(getActivity());
                    ArrayList<AppRemoveReceiverItem> listPackageRemove = AppRemoveManager
                            .getListAppRemoved(getActivity());

                    if (!listPackage.contains(adsUpdate.getPackagename())) {
                        for (int i = 0; i < listPackageRemove.size(); i++) {
                            if (listPackageRemove.get(i).getPackageName()
                                    .equals(adsUpdate.getPackagename())) {
                                break;
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                // Any exception, such as a null sub-config or a version string Float.valueOf
                // cannot parse, is only logged.
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // ..........................Watch Ads
    private void setupLayoutNotifyWatchAds() {
        // Hands this activity to NotifyWatchAds; called from setupLayout, before onResume's
        // NotifyWatchAds.startCheck.
        NotifyWatchAds.setup(MainActivity.this);
    }

    public void checkShowInvite() {
        // Runs only for a new user when the config has a non-empty invite message; the new-user
        // flag is cleared before the dialog opens, so it appears once. OK sends the entered code
        // on a ThreadSendInviteCode, and cancel does nothing.
        if (((BigcoinApplication) getApplication()).isNewUser() && !TextUtils.isEmpty(hdvAppAdsConfig.getConfig().getMessage_invite_bigcoin())) {
            ((BigcoinApplication) getApplication()).setNewUser(false);
            DialogTextInput.showNotify(getActivity(), hdvAppAdsConfig.getConfig().getMessage_invite_bigcoin(),
                    getString(R.string.cancel),
                    getString(R.string.ok),
                    "Mã mời",
                    true,
                    new DialogTextInput.DialogTextInputCallback() {
                        @Override
                        public void okDialog(String inputValue) {
                            new ThreadSendInviteCode((MainActivity) getActivity(), inputValue).start();
                        }

                        @Override
                        public void cancelDialog(String inputValue) {

                        }
                    });
        }
    }
}
