/*
 * Runs the start screen. Once Play Services checks out, it starts AppsFlyer tracking, keeps any
 * "notify" item from the launching intent and decides how login begins. With no stored user id, it
 * checks the domain and fetches the review status on a background thread. It may then show a
 * policy page that must be accepted, and ends by simulating a click on the login button. With a
 * stored user id, the button is hidden, and onStart shows the progress view and starts
 * ThreadSplashScreen after the domain check. ThreadSplashScreen is handed this activity, whose
 * public getters and UI methods expose its state and views.
 */
package com.rennolix.bigcoin.activity;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.bigcoin.bc11042019.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.rennolix.bigcoin.global.BigcoinApplication;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.global.DialogHDVCallback;
import com.rennolix.bigcoin.global.DialogLoading;
import com.rennolix.bigcoin.global.NotifyTransferItem;
import com.rennolix.bigcoin.hdvadssdk.ads.AdsFullScreen;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.model.ReviewStatus;
import com.rennolix.bigcoin.network.thead.ThreadSplashScreen;
import com.rennolix.bigcoin.receiver.AppOpenChecker;
import com.rennolix.bigcoin.util.DeviceUtil;
import com.rennolix.bigcoin.util.DomainUtil;
import com.rennolix.bigcoin.util.LogUtils;
import com.rennolix.bigcoin.util.SharedPreferencesGlobalUtil;

import java.util.Map;

public class SplashActivity extends BaseActivity {

    /**
     * Shown, hidden and clicked from code as well as by the user; onStart treats null as a sign
     * that initView has not run yet.
     */
    private ImageView btnLogin;

    /**
     * Null when the launching intent had no "notify" extra, or when initData stopped at the Play
     * Services check.
     */
    private NotifyTransferItem notifyTransferItem;

    /**
     * Start as "unknown" and 0 and are returned by the getters below.
     */
    private String emailFacebook = "unknown", idFacebook = "unknown", nameFacebook = "unknown";
    private int numberFriend = 0;
    private View progressLoading;

    @Override
    protected int getResIdLayout() {
        return R.layout.splash_layout;
    }

    @Override
    protected void initView() {
        AdsFullScreen.initiate(getActivity());
        LogUtils.logRed("XXX", DeviceUtil.getDeviceIdOrigin(SplashActivity.this));
        btnLogin = findViewById(R.id.splash_btn_login_facebook);
        progressLoading = findViewById(R.id.splash_progress_loading);
    }

    @Override
    protected void initData() {
        // When Play Services is missing, the whole setup is skipped: no bar colours, no AppsFlyer
        // start, and notifyTransferItem stays null. A recoverable error shows a dialog whose
        // result arrives in onActivityResult under request code 1001, which runs this again once
        // the services are fixed.
        if(!checkGooglePlay()){
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.background_splash));
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.white));
        }
        // Tracking starts only after the Play Services check passes, and again each time
        // onActivityResult reruns initData.
        logAppsFlyer();

        Intent intent = getIntent();

        // getSerializableExtra returns null when the extra is absent, so getNotifyTransferItem can
        // return null.
        notifyTransferItem = (NotifyTransferItem) intent.getSerializableExtra("notify");
        ((BigcoinApplication) getApplication()).setIsCheckProcessRunning(AppOpenChecker.isCheckProcessRunning(getApplicationContext()));
        runActivityBigCoin();
    }

    /**
     * A user counts as logged in only when InfoUser exists and its id is non-null and non-empty.
     * Otherwise the domain is checked and, on success, the review status is fetched. The logged-in
     * branch only hides the button, because onStart performs that login. Retry re-enters this
     * method, so each retry repeats the whole domain check.
     */
    private void runActivityBigCoin() {
        if (isFinishing())
            return;
        InfoUser infoUser = getActivity().getInfoUser();
        if (infoUser == null || infoUser.getId_user() == null || infoUser.getId_user().length() == 0)
            DomainUtil.createDomain(getActivity(), new DomainUtil.CallbackCheckDomainExist() {
                @Override
                public void existDomain() {
                    if (isFinishing())
                        return;
                    // Posted to the UI thread so the view change and the follow-up network thread
                    // start from there, whatever thread delivers the callback.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressLoading.setVisibility(View.VISIBLE);
                            checkReviewStatus();
                        }
                    });
                }

                @Override
                public void notExistDomain() {
                    if (isFinishing())
                        return;
                    // Cancel closes the screen; retry starts the check over from
                    // runActivityBigCoin.
                    DialogHDV.showNotify(getActivity(), getActivity().getString(R.string.error_network), getActivity().getString(R.string.cancel), getActivity().getString(R.string.retry), new DialogHDVCallback() {
                        @Override
                        public void cancelDialog() {
                            getActivity().finish();
                        }

                        @Override
                        public void okDialog() {
                            runActivityBigCoin();
                        }
                    });
                }
            });
        else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    btnLogin.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Both outcomes of the domain check start a new ThreadSplashScreen, so login proceeds even
     * when the domain is missing.
     */
    private void loginSplash() {
        if (isFinishing())
            return;
        DomainUtil.createDomain(getActivity(), new DomainUtil.CallbackCheckDomainExist() {
            @Override
            public void existDomain() {
                ThreadSplashScreen threadSplashScreen = new ThreadSplashScreen(SplashActivity.this);
                threadSplashScreen.start();
            }

            @Override
            public void notExistDomain() {
                ThreadSplashScreen threadSplashScreen = new ThreadSplashScreen(SplashActivity.this);
                threadSplashScreen.start();
            }
        });
    }

    public NotifyTransferItem getNotifyTransferItem() {
        return this.notifyTransferItem;
    }

    @Override
    protected void onPause() {
        AppsFlyerLib.onActivityPause(this);
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        AppsFlyerLib.onActivityResume(this);
        try {
            // btnLogin stays null until initView has run, so this skips work on a partly built
            // screen.
            if (isFinishing() || btnLogin == null)
                return;

            InfoUser infoUser = getActivity().getInfoUser();
            // Mirrors the test in runActivityBigCoin. A stored user is logged in on every onStart,
            // so coming back to this screen starts the login again.
            if (infoUser != null && infoUser.getId_user() != null && infoUser.getId_user().length() != 0) {
                showLoading();
                loginSplash();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dialogs are dismissed on stop so they do not outlive the visible screen.
        AppsFlyerLib.onActivityPause(this);
        DialogHDV.cancel();
        DialogLoading.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppsFlyerLib.onActivityResume(this);
    }

    /**
     * Posts to the UI thread, so it can be called from background threads.
     */
    public void showLoading() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressLoading.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Each call hides the button, shows the modal loading dialog and starts a new
     * ThreadSplashScreen. checkReviewStatus and showPolicy reach here through callOnClick as well
     * as by a tap.
     */
    public void clickLoginFacebook(View view) {
        try {
            btnLogin.setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        DialogLoading.showLoading(getActivity(), getActivity().getString(R.string.loading));
        ThreadSplashScreen threadSplashScreen = new ThreadSplashScreen(this);
        threadSplashScreen.start();
    }

    /**
     * Touches the view directly, so it must be called on the UI thread.
     */
    public void enableButtonFacebook() {
        btnLogin.setVisibility(View.VISIBLE);
    }

    public String getEmailFacebook() {
        return emailFacebook;
    }

    public String getIdFacebook() {
        // Null is replaced with "unknown", so this getter never returns null.
        if (idFacebook == null)
            idFacebook = "unknown";
        return idFacebook;
    }

    public String getNameFacebook() {
        return nameFacebook;
    }

    public int getNumberFriend() {
        return numberFriend;
    }

    /**
     * Currency and key are set before sendTracking, so the first tracking call already carries
     * them.
     */
    private void logAppsFlyer() {
        AppsFlyerLib.setCurrencyCode("USD");
        AppsFlyerLib.setAppsFlyerKey(getString(R.string.appsflyer_api_key));
        AppsFlyerLib.sendTracking(this);
        AppsFlyerLib.registerConversionListener(this, new AppsFlyerConversionListener() {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> conversionData) {

            }

            @Override
            public void onInstallConversionFailure(String errorMessage) {

            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {

            }

            @Override
            public void onAttributionFailure(String errorMessage) {

            }
        });
    }

    /**
     * Returns true only for SUCCESS, and false otherwise. A user-recoverable error opens the Play
     * Services dialog, whose result comes back to onActivityResult. Any other error shows a toast
     * and finishes the activity.
     */
    private boolean checkGooglePlay() {
        // Must equal the case value in onActivityResult, or the dialog result falls through to
        // super.
        int SERVICES_CHECK_REQUEST = 1001;
        int isAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (isAvailable == ConnectionResult.SUCCESS) return true;
        if (GooglePlayServicesUtil.isUserRecoverableError(isAvailable)) {
            GooglePlayServicesUtil.getErrorDialog(isAvailable, this,
                    SERVICES_CHECK_REQUEST).show();
        } else {
            Toast.makeText(this, "This device is not supported.", Toast.LENGTH_LONG).show();
            finish();
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1001:
                switch (resultCode) {
                    // Play Services was fixed through the dialog, so the skipped setup runs now.
                    case RESULT_OK:
                        initData();
                        break;
                    // Declining the Play Services dialog closes the app screen.
                    case RESULT_CANCELED:
                        Toast.makeText(this, "Google Play Services must be installed.",
                                Toast.LENGTH_SHORT).show();
                        finish();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Runs the network call off the UI thread. use_fb is forced to 0 before the status is stored
     * in the application object. So on this path, accepting the policy in showPolicy always takes
     * the callOnClick branch. A show_policy of 1 opens the policy; any other value goes straight
     * to a simulated login click. If the call throws, nothing further happens and the progress
     * view stays visible.
     */
    private void checkReviewStatus() {
        new Thread() {
            @Override
            public void run() {
                try {
                    final ReviewStatus reviewStatus = getActivity().getNetwork().checkReviewStatus(getActivity());
                    reviewStatus.setUse_fb(0);
                    ((BigcoinApplication) getActivity().getApplication()).setReviewStatus(reviewStatus);
                    if (reviewStatus.getShow_policy() == 1) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showPolicy(reviewStatus);
                            }
                        });
                    } else {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                btnLogin.callOnClick();
                            }
                        });
                    }
                } catch (Exception e) {

                }
            }
        }.start();
    }

    /**
     * The "policy_ok" preference is empty until the user accepts once. Decline finishes the
     * activity. Accept stores "ok", so later starts take the else branch straight to login.
     */
    private void showPolicy(final ReviewStatus reviewStatus) {
        final View layout = findViewById(R.id.splash_policy_layout);
        String policyOk = SharedPreferencesGlobalUtil.getValue(getActivity(), "policy_ok");
        if (TextUtils.isEmpty(policyOk)) {
            layout.setVisibility(View.VISIBLE);
            layout.findViewById(R.id.splash_policy_tuchoi).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            layout.findViewById(R.id.splash_policy_dongy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SharedPreferencesGlobalUtil.setValue(getActivity(), "policy_ok", "ok");
                    layout.setVisibility(View.GONE);
                    // A use_fb of 1 leaves the login image for the user to tap and hides the
                    // progress view; any other value clicks the button at once.
                    if (reviewStatus.getUse_fb() == 1) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                btnLogin.setImageResource(R.drawable.bg_btn_loginfb);
                                btnLogin.setVisibility(View.VISIBLE);
                                progressLoading.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                btnLogin.callOnClick();
                            }
                        });
                    }
                }
            });
            WebView web = layout.findViewById(R.id.splash_webview);
            web.getSettings().setJavaScriptEnabled(true);
            web.getSettings().setUseWideViewPort(true);
            web.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            web.setWebViewClient(new WebViewClient() {
                // Cancels on a separate thread and joins it, so this callback returns only after
                // cancel has run.
                public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                    Thread t = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Reject pages with an invalid certificate
                                handler.cancel();
                            } catch (Exception e) {
                            }
                        }
                    });
                    t.start();
                    try {
                        t.join();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            web.setWebChromeClient(new WebChromeClient() {
                public void onProgressChanged(WebView view, int progress) {
                }
            });
            web.getSettings().setBuiltInZoomControls(true);
            web.getSettings().setDisplayZoomControls(false);
            // Any exception from turning zoom off is ignored, so the page still loads.
            try {
                web.getSettings().setSupportZoom(false);
            } catch (Exception e) {

            }
            web.loadUrl("http://app-portal.example/policy.php");
        } else {
            // Accepted on an earlier start: go on to login as the accept button does.
            layout.setVisibility(View.GONE);
            btnLogin.callOnClick();
        }
    }
}
