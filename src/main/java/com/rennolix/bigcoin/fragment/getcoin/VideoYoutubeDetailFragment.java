/*
 * Shows one reward-video campaign: its title, coin amount and icon, plus a WebView that loads a
 * detail page from a signed GET URL built in onStart. The view button opens WebYTFragment for the
 * same item. WebYTFragment counts the seconds watched into the application's shared map, keyed by
 * video id. The reward button reads that count and compares it with the item's time_play. Only
 * when the count is high enough does it start ThreadLogBonusViewVideoYoutube, whose okDialog
 * callback clears the entry and closes this screen. Both buttons share one click timestamp, so a
 * tap within one second of any earlier tap is ignored.
 */
package com.rennolix.bigcoin.fragment.getcoin;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.global.BigcoinApplication;
import com.rennolix.bigcoin.global.Constant;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.global.DialogHDVCallback;
import com.rennolix.bigcoin.hdvadssdk.ads.AdsFullScreen;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.model.VideoYoutubeItem;
import com.rennolix.bigcoin.network.thead.ThreadLogBonusViewVideoYoutube;
import com.rennolix.bigcoin.util.DeviceUtil;
import com.rennolix.bigcoin.util.HttpUtil;
import com.rennolix.bigcoin.util.SecurityUtil;
import com.rennolix.bigcoin.util.TextNumberUtil;

import java.util.HashMap;

public class VideoYoutubeDetailFragment extends BaseFragment {

    private TextView txtName, txtCoin;

    private View btnViewVideo, btnNhanThuong;

    private ImageView imageIcon;

    private View progressBar;

    private WebView webView;

    /**
     * Campaign shown here. Only the one-argument constructor sets it, and onStart loads nothing
     * while it is null.
     */
    private VideoYoutubeItem videoYoutubeItem;
    /**
     * Time in ms of the last tap on either button. It is updated even when a tap is ignored, so
     * fast repeated tapping keeps the one-second quiet window open.
     */
    private long timeClickButton;

    public VideoYoutubeDetailFragment() {

    }

    @SuppressLint("ValidFragment")
    public VideoYoutubeDetailFragment(VideoYoutubeItem videoYoutubeItem) {
        this.videoYoutubeItem = videoYoutubeItem;
    }

    @Override
    protected int getResIdLayout() {
        return R.layout.video_youtube_detail_layout;
    }

    @Override
    protected void initView() {
        // Views must be found before the listeners are attached, because the listeners use the
        // buttons found in setupLayout.
        setupLayout();
        setupListener();
        setupValue();
    }

    @Override
    protected void initData() {
        // A full-screen ad is requested each time this fragment's data is initialised.
        AdsFullScreen.showAds(getBaseActivity());
    }

    private void setupLayout() {
        txtName = view.findViewById(R.id.getcoin_item_detail_txt_name);
        txtCoin = view.findViewById(R.id.getcoin_item_detail_txt_coin);
        btnViewVideo = view.findViewById(R.id.getcoin_item_detail_btn_view_video_youtube);
        btnNhanThuong = view.findViewById(R.id.getcoin_item_detail_btn_getreward);
        imageIcon = view.findViewById(R.id.getcoin_item_detail_image);
        progressBar = view.findViewById(R.id.getcoin_detail_progressbar);

        // webview
        webView = view.findViewById(R.id.getcoin_item_detail_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);

        // The spinner is hidden when a page finishes loading, unless the progress callback below
        // has already hidden it.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                if (progressBar.getVisibility() == View.VISIBLE)
                    progressBar.setVisibility(View.GONE);
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // The SSL error is not proceeded, so a page with a certificate error does not load
                // here.
                handlerSSLError(handler);
            }

        });

        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The spinner is hidden once progress passes 90. Whichever of this and
                // onPageFinished fires first hides it.
                if (progressBar.getVisibility() == View.VISIBLE){
                    if (newProgress > 90){
                        progressBar.setVisibility(View.GONE);

                    }
                }
            }
        });

        disableZoomWeb();
    }

    private void setupListener() {
        btnViewVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example, a tap at 5000 ms after one at 4500 ms gives a gap of 500 ms, so it
                // is ignored and the stored time becomes 5000.
                if (System.currentTimeMillis() - timeClickButton > 1000L){
                    if (isActiveMainActivity()){
                        WebYTFragment webYTFragment = new WebYTFragment(videoYoutubeItem);
                        getMainActivity().nextFragment(webYTFragment);
                    }
                }
                timeClickButton = System.currentTimeMillis();
            }
        });
        btnNhanThuong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (System.currentTimeMillis() - timeClickButton > 1000L){
                    BigcoinApplication bigcoinApplication = (BigcoinApplication) getActivity().getApplication();
                    HashMap<String, Integer> mapViewVideo = bigcoinApplication.getMapViewVideo();
                    // No entry means WebYTFragment never opened this video, or a reward already
                    // removed it.
                    if(mapViewVideo.containsKey(videoYoutubeItem.getVideo_id())){
                        int timeview = mapViewVideo.get(videoYoutubeItem.getVideo_id());
                        // Worked example with time_play = 60: a stored 0 means not watched, 45
                        // means the video was left unfinished, and 60 or more starts the reward
                        // log.
                        if (timeview == 0){
                            DialogHDV.showNotify(getActivity(), "Bạn chưa xem video", null, "OK", null);
                        }else if (timeview < videoYoutubeItem.getTime_play()){
                            DialogHDV.showNotify(getActivity(), "Bạn chưa xem hết video nên ko dc nhận thưởng, hãy thực hiện lại", null, "OK", null);
                        }else {
                            // The callback is handed to the logging thread. Its okDialog removes
                            // the entry and saves the map, so a second press shows the not-watched
                            // notice, and then it goes back.
                            DialogHDVCallback dialogHDVCallback = new DialogHDVCallback() {
                                @Override
                                public void okDialog() {
                                    // The map is fetched from the application again when the
                                    // callback runs, rather than reusing the one read at click
                                    // time.
                                    HashMap<String, Integer> mapViewVideo = ((BigcoinApplication) getActivity().getApplication()).getMapViewVideo();
                                    if (mapViewVideo.containsKey(videoYoutubeItem.getVideo_id()))
                                        mapViewVideo.remove(videoYoutubeItem.getVideo_id());
                                    ((BigcoinApplication) getActivity().getApplication()).saveMapViewVideo();
                                    getActivity().onBackPressed();
                                }

                                @Override
                                public void cancelDialog() {

                                }
                            };
                            if (isActiveMainActivity()){
                                // The campaign id is sent together with the watched seconds, read
                                // again from the map.
                                Thread t = new ThreadLogBonusViewVideoYoutube(getMainActivity(), videoYoutubeItem.getId(), mapViewVideo.get(videoYoutubeItem.getVideo_id()), dialogHDVCallback);
                                t.start();
                            }
                        }
                    }else {
                        DialogHDV.showNotify(getActivity(), "Bạn chưa xem video", null, "OK", null);
                    }
                }
                timeClickButton = System.currentTimeMillis();
            }
        });
    }

    /**
     * No values are set here; onStart fills the views each time the fragment starts.
     */
    private void setupValue() {
    }

    /**
     * Calls cancel on a new thread and joins it, so the calling thread waits until cancel returns.
     * An exception thrown by cancel itself is swallowed.
     */
    @SuppressLint("NewApi")
    private void handlerSSLError(final SslErrorHandler handler) {
        Thread thHandlerSslError = new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            handler.cancel();
                        } catch (Exception ex) {
                        }
                    }
                });
        thHandlerSslError.start();
        try {
            thHandlerSslError.join();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start, so returning from WebYTFragment refills the views and reloads
        // the detail page.
        if (videoYoutubeItem != null){
            if (isActiveMainActivity()){
                // This pairs with the onPause call in onDestroy.
                webView.onResume();
                String id = videoYoutubeItem.getId();
                if (!TextUtils.isEmpty(id)){
                    txtName.setText(videoYoutubeItem.getTitle());
                    // For example, coin 500 is shown as "+", then TextNumberUtil's form of "500",
                    // a space, and the coin string resource.
                    txtCoin.setText("+" + TextNumberUtil.convert(String.valueOf(videoYoutubeItem.getCoin())) + " " + getActivity().getString(R.string.coin));
                    getMainActivity().loadImage(imageIcon, videoYoutubeItem.getIcon());
                    String keyHash="";
                    String timeRequest="";
                    String deviceId="";
                    String api_key="";
                    String url="";

                    webView.getSettings().setDefaultTextEncodingName("utf-8");
                    InfoUser infoUser =getMainActivity().getInfoUser();

                    HashMap<String, String> params = new HashMap<>();
                    deviceId = DeviceUtil.getDeviceId(getActivity());
                    String language = ((BigcoinApplication) getActivity().getApplication()).getCountry();
                    // The request time is in seconds. The same value is signed into api_key and
                    // sent as "timestemp".
                    timeRequest = String.valueOf(System.currentTimeMillis()/1000);
                    keyHash = SecurityUtil.getKeyHash(getActivity());
                    // The key is derived from the app key hash, device id, request time and the
                    // user's server time. The last two are also sent as plain parameters below.
                    api_key= SecurityUtil.detailCampaignGetApiKey(keyHash,deviceId,timeRequest,String.valueOf(infoUser.getTime_server()));

                    String appVersionName = "";
                    // If the package lookup fails, the version is sent as an empty string.
                    try {
                        appVersionName = getActivity().
                                getPackageManager().
                                getPackageInfo(getActivity().getPackageName(),
                                        PackageManager.GET_META_DATA).
                                versionName;
                    } catch (Exception e) {
                    }

                    params.put("deviceID", deviceId);
                    params.put("code", "65760");
                    params.put("version", appVersionName);
                    params.put("timestemp", timeRequest);
                    params.put("id_user", infoUser.getId_user());
                    // Both id_campaign and appid carry the campaign id.
                    params.put("id_campaign", videoYoutubeItem.getId());
                    params.put("appid", videoYoutubeItem.getId());
                    params.put("time_server", String.valueOf(infoUser.getTime_server()));
                    params.put("country", language);
                    params.put("os", "android");
                    params.put("api_key", api_key);
                    url= HttpUtil.getUrlGet(Constant.URL_DETAIL_VIDEO_YOUTUBE, params);
                    webView.loadUrl(url);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Any failure while stopping the WebView is ignored so that super.onDestroy still runs.
        try {
            webView.stopLoading();
            webView.clearHistory();
            webView.onPause();
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * Built-in zoom is switched on but its on-screen controls are hidden. Zoom support is then
     * turned off, so the page cannot be zoomed.
     */
    @SuppressWarnings("deprecation")
    private void disableZoomWeb() {
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        try {
            webView.getSettings().setSupportZoom(false);
        } catch (Exception e) {
        }
    }

}
