package com.rennolix.bigcoin.fragment.more;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.net.http.SslError;
import android.os.Build;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.global.BigcoinApplication;
import com.rennolix.bigcoin.global.Constant;
import com.rennolix.bigcoin.global.NotifyTransferItem;
import com.rennolix.bigcoin.global.ToastHDV;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.util.DeviceUtil;
import com.rennolix.bigcoin.util.HttpUtil;
import com.rennolix.bigcoin.util.SecurityUtil;

import java.util.HashMap;

public class WebViewFragment  extends BaseFragment{
    private ScrollView scContent;
    private TextView tvContent;
    private ProgressBar loadingBar;
    private WebView webView;
    /**
     * Holds either an http(s) URL or an HTML body; onStart decides which by its prefix.
     */
    private String link;
    @SuppressLint("ValidFragment")
    public WebViewFragment( String link ) {
        super();
        System.out.println("WebViewFragment"+link);
        this.link = link;
    }
    public WebViewFragment(){
        link = "http://app-site.example";
    }
    /**
     * Only takes effect if called before onStart, since that is where the link is read and loaded.
     */
    public void setLink(String link){
        this.link = link;
    }


    @Override
    protected int getResIdLayout() {
        return R.layout.webview_layout;
    }

    @Override
    protected void initView() {
        createView(view);

    }

    @Override
    protected void initData() {}
    @SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
    private void createView(View view) {

        scContent = (ScrollView) view.findViewById(R.id.sc_web_content);
        tvContent = (TextView) view.findViewById(R.id.tv_web_content);
        // LinkMovementMethod makes links inside tvContent clickable instead of plain styled text.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        loadingBar = (ProgressBar) view.findViewById(R.id.pb_load_web_progress);


        webView = (WebView) view.findViewById(R.id.wv_faq);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Wide viewport plus overview mode lay the page out at its own viewport width and then
        // zoom out so it fits the screen.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Shows the WebView's error description to the user as a toast.
                ToastHDV.show(getActivity(), description);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handlerSSLError(handler);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                /* Disable overwrite url clicked **/
                return false;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view,
                                          int newProgress) {
                // Shows the bar whenever a load is under way and it was hidden; for example,
                // progress 30 makes it visible at 30, and progress 100 sets 100 and then hides it.
                if (newProgress < 100
                        && loadingBar.getVisibility() == View.GONE) {
                    loadingBar.setVisibility(View.VISIBLE);
                }
                loadingBar.setProgress(newProgress);
                if (newProgress == 100) {
                    loadingBar.setVisibility(View.GONE);
                }
            }
        });

        // setLayerType exists from API 11, the level just above GINGERBREAD_MR1, so the check
        // keeps older devices from calling it; the WebView is then drawn in software.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Passing false clears only the in-memory cache and keeps cached files on disk.
        webView.clearCache(false);

    }
    @Override
    public void onStart() {
        // Any failure in resuming, loading or setting the title is swallowed, and super.onStart
        // still runs afterwards.
        try{

            webView.onResume();

            if(link.startsWith("http://") || link.startsWith("https://")){
                // For a link that contains the bitcoin results URL, the loaded address is built
                // from the constant itself, so any extra path or query in the link is not used; if
                // getLink fails it returns an empty string and that is loaded instead.
                if ( link.contains(Constant.URL_RESULT_BITCOIN) ) {
                    webView.loadUrl(getLink(Constant.URL_RESULT_BITCOIN));
                    getMainActivity().setTitleApp(getString(R.string.more_kq_bitcoin), MainActivity.INDEX_MORE);
                }
                else{
                    webView.loadUrl(link);
                }

                // The title checks are separate ifs that run after the load, so when a link
                // matches more than one constant the last match sets the title.
                if ( link.contains(Constant.URL_RESET_ACC) ) {
                    getMainActivity().setTitleApp(getString(R.string.more_reset_acc), MainActivity.INDEX_MORE);
                }
                if ( link.contains(Constant.URL_ANSWER_FEEDBACK) ) {
                    getMainActivity().setTitleApp(getString(R.string.response_feedback), MainActivity.INDEX_MORE);
                }
            }else{
                // A link without an http(s) prefix is treated as HTML content, not as an address.
                System.out.println("WebViewFragment:::"+link);
                loadSource(link);
            }
        }catch(Exception e){}


        super.onStart();

    }
    @Override
    public void onDestroy() {

        try {
            // Loading about:blank first replaces the current page before loading is stopped,
            // history cleared and the WebView paused.
            webView.loadUrl("about:blank");
            webView.stopLoading();
            webView.clearHistory();
            webView.onPause();
        } catch (Exception e) {}

        super.onDestroy();
    }

    @SuppressLint("NewApi")
    private void handlerSSLError(final SslErrorHandler handler){

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    handler.cancel();
                } catch (Exception e) {}
            }
        });
        thread.start();
        try {
            thread.join();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean validateURL(String url) {
        return url.matches("\\b(https?|ftp|file|ldap)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]*[-A-Za-z0-9+&@#/%=~_|]");
    }

    private void loadSource( String source ) {

        // The prepended meta tags declare UTF-8 and fix the viewport at device width with scale
        // 0.93 and no user zoom.
        String htmlHeader = "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />"+"<meta content=\"width=device-width, initial-scale=0.93, maximum-scale=0.93, user-scalable=0\" name=\"viewport\">"+"<meta content=\"yes\" name=\"mobile-web-app-capable\">"+"<meta content=\"yes\" name=\"apple-mobile-web-app-capable\">";

        // The header goes straight in front of the source without html or head tags, so the source
        // is appended after the meta tags as is.
        String html = htmlHeader+ source;
        // Loaded with a base URL call, so '#' and '%' in the HTML are not read as URL escapes.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }
    @Override
    public void processNotification(String data) {
        // The host activity is cast straight to MainActivity here, with no check that it is
        // active.
        NotifyTransferItem notify = new NotifyTransferItem();
        notify.setIndexTab(MainActivity.INDEX_CURRENT);
        notify.setData(data);

        ((MainActivity) getActivity()).backFirstFragmentWithNotify(notify);
    }
    /**
     * Builds a GET URL from the given base URL with device id, country, a seconds timestamp, user
     * id, server time, app version and an api key, using HttpUtil.getUrlGet; any exception gives
     * an empty string.
     */
    public String getLink(String url){
        try {
            InfoUser infoUser = this.getBaseActivity().getInfoUser();

            HashMap<String, String> linkHashMap = new HashMap<String, String>();

            String deviceId = DeviceUtil.getDeviceId(getActivity());
            String country = ((BigcoinApplication) getActivity()
                    .getApplication()).getCountry();
            // Milliseconds are cut down to whole seconds; for example, 12,345,678 ms gives
            // "12345".
            String timestemp = String.valueOf(System.currentTimeMillis() / 1000);
            // The same timestamp string feeds both the api key and the "timestemp" parameter, so
            // the two always match.
            String apiKey = SecurityUtil.detailCampaignGetApiKey(SecurityUtil.getKeyHash(getActivity()),deviceId, timestemp, String.valueOf(infoUser.getTime_server()));

            // Stays empty if the package lookup fails, and the empty version is still sent.
            String versionApp = "";
            try {
                versionApp = getActivity().getPackageManager().getPackageInfo(
                        getActivity().getPackageName(),
                        PackageManager.GET_META_DATA).versionName;
            } catch (Exception ex) {
            }

            linkHashMap.put("deviceID", deviceId);
            linkHashMap.put("code", "65760");
            linkHashMap.put("version", versionApp);
            linkHashMap.put("timestemp", timestemp);
            linkHashMap.put("id_user", infoUser.getId_user());
            // Sends the server time as a string, the same value passed to the api key through
            // String.valueOf.
            linkHashMap.put(
                    "time_server",
                    (new StringBuilder()).append(infoUser.getTime_server())
                            .toString());
            linkHashMap.put("country", country);
            linkHashMap.put("os", "android");

            linkHashMap.put("api_key", apiKey);

            return HttpUtil.getUrlGet(url, linkHashMap);
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }
}
