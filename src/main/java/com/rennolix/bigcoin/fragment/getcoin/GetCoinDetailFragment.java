/*
 * Shows one reward campaign on a detail screen: its title, coin amount and icon, a web page
 * fetched from a signed request URL, and a set of action buttons. A caller first hands over the
 * campaign with setApp, optionally a game list with setListGame, and picks a mode with
 * setInstallApp, setOpenApp or setShareApp. onStart then reads the stored campaign and the three
 * mode flags to fill the views, choose the buttons and start the page request. The click handlers
 * read the same fields to start logging or bonus-check threads, open the store, copy text, launch
 * the installed app or move to the error-report screen. Six of the buttons share one timestamp, so
 * a tap within a second of the previous tap on any of them does nothing.
 */
package com.rennolix.bigcoin.fragment.getcoin;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.global.AppOpenManager;
import com.rennolix.bigcoin.global.AppPackageManager;
import com.rennolix.bigcoin.global.BigcoinApplication;
import com.rennolix.bigcoin.global.Constant;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.global.NotifyTransferItem;
import com.rennolix.bigcoin.global.ToastHDV;
import com.rennolix.bigcoin.hdvadssdk.ads.AdsFullScreen;
import com.rennolix.bigcoin.model.AppOpenItem;
import com.rennolix.bigcoin.model.CampaignItem;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.thead.ThreadCheckBonusInstallApp;
import com.rennolix.bigcoin.network.thead.ThreadCheckBonusOpenApp;
import com.rennolix.bigcoin.network.thead.ThreadCheckBonusPlayGame;
import com.rennolix.bigcoin.network.thead.ThreadLogCopyKeyword;
import com.rennolix.bigcoin.network.thead.ThreadLogOpenApp;
import com.rennolix.bigcoin.util.DeviceUtil;
import com.rennolix.bigcoin.util.HttpUtil;
import com.rennolix.bigcoin.util.SecurityUtil;
import com.rennolix.bigcoin.util.TextNumberUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class GetCoinDetailFragment extends BaseFragment {
    /**
     * All of these are looked up in setupLayout. layoutBody stays hidden until campaign data has
     * been written into the header views.
     */
    private View layoutBody, btnCopyKey, btnGetReward, btnSendError, progressBar, btnCopyLink, btnShareApp, btnInstallApp, layoutBtnApp, layoutBtnShare;
    private ImageView imageIcon;
    private TextView txtName, txtCoin, txtInfoAction, btnOpenApp;
    /**
     * The fragment's own copy of the campaign, filled by setApp. Every click handler except the
     * error button reads it without a null check, so setApp must run before the user can tap.
     */
    private CampaignItem itemApp;
    /**
     * Only used in onStart in play mode, where a non-empty list is handed to
     * AppOpenManager.setListCampaign.
     */
    private ArrayList<CampaignItem> listGame;
    /**
     * Debounce timestamp shared by the install, copy-key, open, reward, share and copy-link
     * buttons. It is rewritten on every tap, even an ignored one. For example, taps at 0, 800,
     * 1500 and 2600 ms: the first acts, the second is ignored and moves the mark to 800, the third
     * is ignored because only 700 ms have passed, and the fourth acts.
     */
    private long timeClickButton;
    private WebView webView;
    /**
     * Passed on to SendErrorFragment and exposed through the getter. It stays null when the
     * no-argument constructor is used.
     */
    private GetCoinTabFragment fragmentTabGetCoin;
    /**
     * Mode flags, all zero by default, so a fresh instance behaves as install mode. A non-zero
     * play_games takes priority over share_apps, which in turn takes priority over open_apps, both
     * in onStart and in the click handlers.
     */
    private int open_apps, play_games, share_apps;

    /**
     * Leaves fragmentTabGetCoin null, which is what the error button later passes on.
     */
    public GetCoinDetailFragment() {
    }

    /**
     * Android recreates fragments through the no-argument constructor, so after recreation the tab
     * reference passed here is lost. The lint annotation silences that warning.
     */
    @SuppressLint("ValidFragment")
    public GetCoinDetailFragment(GetCoinTabFragment fragmentTabGetCoin) {
        this.fragmentTabGetCoin = fragmentTabGetCoin;
    }

    @Override
    protected int getResIdLayout() {
        return R.layout.getcoin_detail_layout;
    }

    @Override
    protected void initView() {
        // Listeners are attached after the lookups because setupListener dereferences the views
        // that setupLayout finds.
        setupLayout();
        setupListener();
    }

    @Override
    protected void initData() {
        // setupValue has an empty body, so this method's only effect is requesting the full-screen
        // ad.
        setupValue();
        AdsFullScreen.showAds(getBaseActivity());
    }

    private void setupLayout() {
        layoutBody = view.findViewById(R.id.getcoin_item_detail_layout_body);

        txtName = (TextView) view.findViewById(R.id.getcoin_item_detail_txt_name);
        txtCoin = (TextView) view.findViewById(R.id.getcoin_item_detail_txt_coin);
        txtInfoAction = (TextView) view.findViewById(R.id.getcoin_item_detail_txt_info_action);
        imageIcon = (ImageView) view.findViewById(R.id.getcoin_item_detail_image);
        layoutBtnApp = view.findViewById(R.id.getcoin_item_detail_layout_button_app);
        layoutBtnShare = view.findViewById(R.id.getcoin_item_detail_layout_button_share);

        btnShareApp = view.findViewById(R.id.getcoin_item_detail_btn_shareapp);
        btnCopyLink = view.findViewById(R.id.getcoin_item_detail_btn_copylink);
        btnInstallApp = view.findViewById(R.id.getcoin_item_detail_btn_installapp);
        btnCopyKey = view.findViewById(R.id.getcoin_item_detail_btn_copykey);
        btnOpenApp = (TextView) view.findViewById(R.id.getcoin_item_detail_btn_openapp);
        btnGetReward = view.findViewById(R.id.getcoin_item_detail_btn_getreward);
        btnSendError = view.findViewById(R.id.getcoin_item_detail_btn_error);

        progressBar = view.findViewById(R.id.getcoin_detail_progressbar);
        webView = (WebView) view.findViewById(R.id.getcoin_item_detail_webview);

        // JavaScript and wide-viewport layout are turned on before any URL is loaded;
        // updateInfoApp loads the campaign page later.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the spinner when the page finishes, unless onProgressChanged has already
                // hidden it.
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // Every certificate error is routed to handlerSSLError, which cancels the load
                // instead of proceeding.
                handlerSSLError(handler);

            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar.getVisibility() == View.VISIBLE) {
                    // Hides the spinner once progress passes 90, so it can disappear slightly
                    // before onPageFinished fires.
                    if (newProgress > 90)
                        progressBar.setVisibility(View.GONE);
                }
            }
        });

        disableZoomWeb();
        // The body stays hidden until onStart or updateInfoApp confirms there is a campaign to
        // show.
        layoutBody.setVisibility(View.GONE);
    }

    private void setupListener() {

        btnInstallApp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A campaign with status 0 only gets a dialog naming its title. The handler
                // returns before the debounce, so timeClickButton is not touched in that case.
                if (itemApp.getStatus() == 0) {
                    DialogHDV.showNotify(getActivity(),
                            getActivity().getString(
                                    R.string.getcoin_detail_campaign_notyet,
                                    itemApp.getTitle()), null, getActivity()
                                    .getString(R.string.ok), null);
                    return;
                }
                // Acts only if more than 1000 ms have passed since the last tap on any of the
                // shared buttons.
                if (System.currentTimeMillis() - timeClickButton > 1000) {
                    try {
                        String url = itemApp.getUrl_store();
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        getActivity().startActivity(browserIntent);

                        // The campaign scheme is treated as an Android package name and recorded
                        // as an install click after the store link is opened.
                        String package_name = itemApp.getScheme();
                        AppPackageManager.addAppClickInstall(getActivity(),
                                package_name);
                    } catch (Exception e) {
                        // Failures such as a malformed URL or no activity able to handle it are
                        // shown to the user as the exception text.
                        ToastHDV.show(getActivity(), e.toString());

                    }
                }
                timeClickButton = System.currentTimeMillis();
            }
        });

        btnCopyKey.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (itemApp.getStatus() == 0) {
                    DialogHDV.showNotify(getActivity(),
                            getActivity().getString(
                                    R.string.getcoin_detail_campaign_notyet,
                                    itemApp.getTitle()), null, getActivity()
                                    .getString(R.string.ok), null);
                    return;
                }
                if (System.currentTimeMillis() - timeClickButton > 1000) {
                    try {
                        // Logs the keyword copy on a background thread, then records the install
                        // click in the same way as the install button.
                        new ThreadLogCopyKeyword(getBaseActivity(), itemApp)
                                .start();

                        String package_name = itemApp.getScheme();
                        AppPackageManager.addAppClickInstall(getActivity(),
                                package_name);
                    } catch (Exception e) {
                        ToastHDV.show(getActivity(), e.toString());
                    }
                }
                timeClickButton = System.currentTimeMillis();
            }
        });

        btnOpenApp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (itemApp.getStatus() == 0) {
                    DialogHDV.showNotify(getActivity(),
                            getActivity().getString(
                                    R.string.getcoin_detail_campaign_notyet,
                                    itemApp.getTitle()), null, getActivity()
                                    .getString(R.string.ok), null);
                    return;
                }
                if (System.currentTimeMillis() - timeClickButton > 1000) {
                    try {
                        // Campaigns of type 6 only log the open, no app launch is needed
                        if (itemApp.getType() == 6) {
                            new ThreadLogOpenApp(GetCoinDetailFragment.this,
                                    itemApp).start();
                        } else {
                            // Resolves the launcher intent for the campaign package.
                            // getLaunchIntentForPackage returns null when the package is not
                            // installed or has no launcher entry.
                            PackageManager manager = getActivity()
                                    .getPackageManager();
                            Intent currentIntent = manager
                                    .getLaunchIntentForPackage(itemApp
                                            .getScheme());
                            if (currentIntent == null) {
                                // Not installed: the user only sees a notice, and no log thread is
                                // started.
                                DialogHDV.showNotify(
                                        getActivity(),
                                        getActivity()
                                                .getString(
                                                        R.string.getcoin_detail_app_not_install),
                                        null,
                                        getActivity().getString(R.string.ok),
                                        null);
                            } else if (play_games == 0) {
                                // Outside play mode an installed app is not launched; only the
                                // open is logged.
                                new ThreadLogOpenApp(GetCoinDetailFragment.this,
                                        itemApp).start();
                            } else {
                                try {
                                    // In play mode the game itself is started. A launch failure is
                                    // swallowed without feedback.
                                    getActivity().startActivity(currentIntent);
                                } catch (Exception e) {
                                }
                            }

                        }
                    } catch (Exception e) {
                        ToastHDV.show(getActivity(),
                                e.toString());
                    }
                }
                timeClickButton = System.currentTimeMillis();
            }
        });

        btnGetReward.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (itemApp.getStatus() == 0) {
                    DialogHDV.showNotify(getActivity(),
                            getActivity().getString(
                                    R.string.getcoin_detail_campaign_notyet,
                                    itemApp.getTitle()), null, getActivity()
                                    .getString(R.string.ok), null);
                    return;
                }
                if (System.currentTimeMillis() - timeClickButton > 1000) {
                    // The reward check depends on the mode: install mode checks the install bonus,
                    // open mode checks the open bonus, and play mode goes to the branch below.
                    if (play_games == 0) {
                        if (open_apps == 0)
                            new ThreadCheckBonusInstallApp(
                                    GetCoinDetailFragment.this, itemApp, null,
                                    null).start();
                        else
                            new ThreadCheckBonusOpenApp(
                                    GetCoinDetailFragment.this, itemApp).start();
                    } else {
                        PackageManager manager = getActivity()
                                .getPackageManager();
                        Intent currentIntent = manager
                                .getLaunchIntentForPackage(itemApp.getScheme());
                        if (currentIntent == null) {
                            DialogHDV
                                    .showNotify(
                                            getActivity(),
                                            getActivity()
                                                    .getString(
                                                            R.string.getcoin_detail_app_not_install),
                                            null,
                                            getActivity()
                                                    .getString(R.string.ok),
                                            null);
                            // When the game is no longer installed, its saved play record is
                            // dropped before returning, so a reinstall starts counting from
                            // nothing.
                            AppOpenManager.deleteItem(getActivity(),
                                    itemApp.getScheme());
                            return;
                        }

                        // A stored play record supplies the accumulated time count for the bonus
                        // check; with no record the check is started with 0.
                        AppOpenItem appOpenItem = AppOpenManager.getAppOpenItem(
                                getActivity(), itemApp.getScheme());

                        if (appOpenItem == null) {
                            new ThreadCheckBonusPlayGame(
                                    GetCoinDetailFragment.this, itemApp, 0)
                                    .start();

                        } else {
                            new ThreadCheckBonusPlayGame(
                                    GetCoinDetailFragment.this, itemApp,
                                    appOpenItem.getTimeCount()).start();
                        }
                    }
                }
                timeClickButton = System.currentTimeMillis();
            }
        });

        btnSendError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation goes through MainActivity, so with any other host activity the tap
                // does nothing.
                if (getActivity() instanceof MainActivity) {
                    SendErrorFragment fragment = new SendErrorFragment(
                            fragmentTabGetCoin, itemApp);
                    ((MainActivity) getActivity()).nextFragment(fragment);
                }
            }
        });

        btnShareApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the app buttons, sharing skips the status check and records no install
                // click; it only opens the store URL.
                if (System.currentTimeMillis() - timeClickButton > 1000) {
                    try {
                        String url = itemApp.getUrl_store();
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        getActivity().startActivity(browserIntent);

                    } catch (Exception e) {
                        ToastHDV.show(getActivity(), e.toString());

                    }
                }
                timeClickButton = System.currentTimeMillis();
            }
        });

        btnCopyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - timeClickButton > 1000) {
                    try {
                        // Copies the shareable store link, then shows the finish message followed
                        // by a space and the link itself.
                        String text = itemApp.getUrl_store_copy();
                        DeviceUtil.copyTextToClipboard(getActivity(), text);
                        String messageNotify = getActivity().getString(R.string.getcoin_detail_copylink_finish) + " " + text;
                        DialogHDV.showNotify(getActivity(), messageNotify, null, getActivity().getString(R.string.ok), null);
                    } catch (Exception e) {
                        // Failures here are only printed, not shown to the user.
                        e.printStackTrace();
                    }
                }
                timeClickButton = System.currentTimeMillis();
            }
        });
    }

    /**
     * Called from initData but has an empty body.
     */
    private void setupValue() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // The whole header and body setup needs MainActivity as the host. Under any other host
        // only the mode-dependent views below are set.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setTitleApp(
                    getActivity().getString(R.string.getcoin_detail_title), MainActivity.INDEX_GETCOIN);
            // With no campaign set, the web view is not resumed and the body stays hidden.
            if (itemApp != null) {
                webView.onResume();
                // A campaign without an id leaves the body hidden and sends no page request.
                if (itemApp.getId() != null && itemApp.getId().length() > 0) {
                    txtName.setText(itemApp.getTitle());
                    // Builds the coin label as a plus sign, the formatted coin count, a space and
                    // the coin word. For example, a coin value of 500 becomes "+", then
                    // TextNumberUtil's formatting of "500", then " " and the coin word.
                    txtCoin.setText("+"
                            + TextNumberUtil.convert(itemApp.getCoin() + "")
                            + " " + getActivity().getString(R.string.coin));
                    getBaseActivity().loadImage(imageIcon, itemApp.getIcon());

                    layoutBody.setVisibility(View.VISIBLE);

                    // Sends the signed page request; the header is written again after its delay.
                    updateInfoApp();
                }
            }
        }
        try {
            // The spinner is shown on every start, even when no page load was triggered above.
            progressBar.setVisibility(View.VISIBLE);
            int padding = (int) getResources().getDimension(
                    R.dimen.margin_smallxx);
            // Mode table: in play mode the app buttons show a play label; in share mode the share
            // buttons replace the app buttons; otherwise the app buttons show a check label in
            // install mode or an open label in open mode, each with its own horizontal padding.
            if (play_games == 0) {
                if (share_apps == 0) {
                    if (open_apps == 0) {
                        txtInfoAction.setText(getString(R.string.getcoin_detail_install_action));
                        btnOpenApp.setText(getString(R.string.getcoin_detail_checkapp));
                        int sizerH = (int) getResources().getDimension(R.dimen.margin_largexxx);
                        btnOpenApp.setPadding(sizerH, padding, sizerH, padding);
                    } else {
                        txtInfoAction.setText(getString(R.string.getcoin_detail_daily_action));
                        btnOpenApp.setText(getString(R.string.getcoin_detail_openapp));
                        int sizerH = (int) getResources().getDimension(R.dimen.margin_normalxxx);
                        btnOpenApp.setPadding(sizerH, padding, sizerH, padding);
                    }
                    layoutBtnApp.setVisibility(View.VISIBLE);
                    layoutBtnShare.setVisibility(View.GONE);
                } else {
                    txtInfoAction.setText(getString(R.string.getcoin_detail_share_action));
                    layoutBtnApp.setVisibility(View.GONE);
                    layoutBtnShare.setVisibility(View.VISIBLE);
                }
            } else {
                layoutBtnApp.setVisibility(View.VISIBLE);
                layoutBtnShare.setVisibility(View.GONE);
                txtInfoAction.setText(getString(R.string.getcoin_detail_playgame_action));
                btnOpenApp.setText(getString(R.string.getcoin_detail_playgame));
                int sizerH = (int) getResources().getDimension(R.dimen.margin_largexxx);
                btnOpenApp.setPadding(sizerH, padding, sizerH, padding);
                // Only a non-empty game list is handed to AppOpenManager.
                if (listGame != null && listGame.size() > 0) {
                    AppOpenManager.setListCampaign(getActivity(), listGame);
                }
            }
        } catch (Exception e) {

        }
    }

    @SuppressLint("NewApi")
    private void handlerSSLError(final SslErrorHandler handler) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    handler.cancel();
                } catch (Exception e) {

                }
            }
        });

        thread.start();
        try {
            thread.join();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Each teardown step sits in a try block, so a failing web view call cannot stop
        // super.onDestroy from running. Loading a blank page first drops the campaign page before
        // history is cleared and the view is paused.
        try {
            webView.loadUrl("about:blank");
            webView.stopLoading();
            webView.clearHistory();
            webView.onPause();
        } catch (Exception e) {

        }
        try {
            if (layoutBody != null)
                layoutBody.setVisibility(View.GONE);
        } catch (Exception e) {

        }

        super.onDestroy();
    }

    @Override
    public void processNotification(String data) {
        // Notifications that arrive after the fragment is destroyed are dropped.
        if (isDestroyFragment())
            return;

        NotifyTransferItem notifyTransferItem = new NotifyTransferItem();
        // Wraps the payload for the current tab and asks MainActivity to return to its first
        // fragment carrying it. Any other host ignores the notification.
        notifyTransferItem.setIndexTab(MainActivity.INDEX_CURRENT);
        notifyTransferItem.setData(data);

        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity())
                    .backFirstFragmentWithNotify(notifyTransferItem);
        }
    }

    private void disableZoomWeb() {
        // Built-in zoom handling is enabled with the on-screen controls hidden, and zoom support
        // is then switched off; only the last call is guarded.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);

        try {
            webView.getSettings().setSupportZoom(false);
        } catch (Exception e) {

        }

    }

    public void setApp(CampaignItem itemApp) {
        // Copies the listed properties into the fragment's own instance. The instance is created
        // on the first call and overwritten on later calls, so any property not listed keeps
        // whatever the copy already held.
        if (this.itemApp == null)
            this.itemApp = new CampaignItem();
        this.itemApp.setCampaign_id(itemApp.getCampaign_id());
        this.itemApp.setCodeError(itemApp.getCodeError());
        this.itemApp.setCoin(itemApp.getCoin());
        this.itemApp.setIcon(itemApp.getIcon());
        this.itemApp.setId(itemApp.getId());
        this.itemApp.setMessageError(itemApp.getMessageError());
        this.itemApp.setStatus(itemApp.getStatus());
        this.itemApp.setRra(itemApp.getRra());
        this.itemApp.setScheme(itemApp.getScheme());
        this.itemApp.setKeyword(itemApp.getKeyword());
        this.itemApp.setTitle(itemApp.getTitle());
        this.itemApp.setUrl_store(itemApp.getUrl_store());
        this.itemApp.setUrl_store_copy(itemApp.getUrl_store_copy());
        this.itemApp.setWaitting(itemApp.getWaitting());
        this.itemApp.setUser_click(itemApp.getUser_click());
        this.itemApp.setShare_bonus(itemApp.getShare_bonus());
        this.itemApp.setTime_play(itemApp.getTime_play());
        this.itemApp.setTime_delay(itemApp.getTime_delay());
        this.itemApp.setUse_question_verify(itemApp.getUse_question_verify());
        this.itemApp.setType(itemApp.getType());
    }

    public void setListGame(ArrayList<CampaignItem> listGame) {
        // Stores the caller's list reference as given.
        this.listGame = listGame;
    }

    public ArrayList<CampaignItem> getListGame() {
        return listGame;
    }

    public void setInstallApp() {
        // Each mode setter clears play_games and sets at most one of the other flags. Call it
        // before onStart, because onStart and updateInfoApp read the flags.
        this.share_apps = 0;
        this.play_games = 0;
        this.open_apps = 0;
    }

    public void setOpenApp() {
        this.share_apps = 0;
        this.play_games = 0;
        this.open_apps = 1;
    }

    public void setShareApp() {
        this.open_apps = 0;
        this.play_games = 0;
        this.share_apps = 1;
    }

    public void updateInfoApp() {
        // Builds the query for the campaign page, signs it, and loads it into the web view after a
        // short delay on the UI thread. Any failure, such as a null user info or a detached
        // activity, is only printed.
        try {
            InfoUser infoUser = getBaseActivity().getInfoUser();
            HashMap<String, String> map = new HashMap<>();
            String deviceID = DeviceUtil.getDeviceId(getActivity());
            String country = ((BigcoinApplication) getActivity().getApplication()).getCountry();
            // The timestamp is in whole seconds, for example 12345678 ms becomes 12345. The same
            // value goes into the signature and into the query, so both must stay in step.
            long timestamp = System.currentTimeMillis() / 1000;
            // The api key is derived from the app key hash, the device id, this timestamp and the
            // server time. Changing any of these values without also changing the matching query
            // entry would break the request.
            String key = SecurityUtil.detailCampaignGetApiKey(SecurityUtil.getKeyHash(getActivity()), deviceID, timestamp + "", infoUser.getTime_server() + "");
            // Left empty when the package info lookup fails, so the version parameter is then sent
            // blank.
            String appVersion = "";
            try {
                appVersion = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA).versionName;
            } catch (Exception e) {
            }
            map.put("deviceID", deviceID);
            map.put("code", "65760");
            map.put("version", appVersion);
            map.put("timestemp", timestamp + "");
            map.put("id_user", infoUser.getId_user());
            map.put("id_campaign", itemApp.getCampaign_id());
            map.put("appid", itemApp.getScheme());
            map.put("rra", itemApp.getRra() + "");
            // The open flag is sent to the server as "0" or "1"; the share and play flags are not
            // sent.
            map.put("open_apps", open_apps + "");
            map.put("time_server", infoUser.getTime_server() + "");
            map.put("country", country);
            map.put("os", "android");
            map.put("api_key", key);

            // Play mode uses the play-game detail endpoint; every other mode uses the campaign
            // detail endpoint with the same query.
            final String url = (play_games == 0 ? HttpUtil.getUrlGet(
                    Constant.URL_DETAIL_CAMPAIGN, map) : HttpUtil.getUrlGet(
                    Constant.URL_DETAIL_PLAYGAME, map));

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The Handler is created inside the UI runnable, so it is bound to the
                        // main looper. The page load and body reveal happen about 550 ms later.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The header is written again here because this method is also
                                    // public and can be called outside onStart.
                                    txtName.setText(itemApp.getTitle());
                                    txtCoin.setText("+"
                                            + TextNumberUtil.convert(itemApp.getCoin() + "")
                                            + " " + getActivity().getString(R.string.coin));
                                    ((BaseActivity) getActivity()).loadImage(imageIcon, itemApp.getIcon());
                                    webView.loadUrl(url);
                                    layoutBody.setVisibility(View.VISIBLE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 550);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public GetCoinTabFragment getFragmentTabGetCoin() {
        // Returns null when the fragment was built with the no-argument constructor.
        return fragmentTabGetCoin;
    }
}
