/*
 * Loads the campaign URL in a WebView and counts the seconds the user spends on the target video,
 * whose URL contains "v=" plus the video id. Each count is stored in the application's shared map
 * and saved at once, so VideoYoutubeDetailFragment can read it. initData seeds the map entry,
 * keeping a count that already reached time_play and resetting anything lower to 0. After the
 * first page finishes, ThreadCheckViewVideo posts a check to the UI thread once per second. That
 * check increments the count while the target video is open. It resets the count to 0 when the
 * user leaves before the required seconds, sometimes with a warning dialog that reloads the start
 * URL. onDestroy clears isRunning to end the loop, and canBackHistory with backHistory decide how
 * back navigation moves inside the WebView.
 */
package com.rennolix.bigcoin.fragment.getcoin;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.global.BigcoinApplication;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.global.DialogHDVCallback;
import com.rennolix.bigcoin.global.ToastHDV;
import com.rennolix.bigcoin.model.VideoYoutubeItem;

import java.util.HashMap;

@SuppressLint("ValidFragment")
public class WebYTFragment extends BaseFragment {

    private WebView webView;
    private String linkServer;
    private String idVideo;
    /**
     * Seconds of watching required, copied from time_play.
     */
    private int timeConfigView;
    private ProgressBar loadingBar;
    /**
     * Stays null until the first onPageFinished. The thread sets it back to null when it exits, so
     * a later page finish would start a fresh checker.
     */
    private ThreadCheckViewVideo threadCheckViewVideo;
    /**
     * Ticks counted on the target video, about one per second. It is only changed on the UI
     * thread.
     */
    private int timeCount;
    private boolean isRunning;

    private VideoYoutubeItem videoYoutubeItem;

    /**
     * The item must not be null, because its url, video id and time_play are read here at once.
     */
    public WebYTFragment(VideoYoutubeItem item) {
        super();
        this.videoYoutubeItem = item;
        this.linkServer = item.getUrl();
        this.idVideo = item.getVideo_id();
        this.timeConfigView = item.getTime_play();
        this.isRunning = true;
        this.timeCount = 0;
    }

    @Override
    protected int getResIdLayout() {
        return R.layout.web_activity_layout;
    }

    @Override
    protected void initView() {
        createView(view);
        if (isActiveMainActivity()){
            // The bottom bar is hidden while this screen is open; onDestroy shows it again.
            getMainActivity().showBarBottom(false);
        }
    }

    @Override
    protected void initData() {
        HashMap<String, Integer> mapViewVideo = ((BigcoinApplication) getActivity().getApplication()).getMapViewVideo();
        if(mapViewVideo.containsKey(idVideo)){
            // With time_play = 60, a stored 75 is kept as timeCount, so the video counts as
            // finished and the checker will not reset it. A stored 30 is overwritten with 0, so a
            // partial watch from an earlier visit does not count.
            if (mapViewVideo.get(idVideo) >= videoYoutubeItem.getTime_play()){
                timeCount = mapViewVideo.get(idVideo);
            }else {
                mapViewVideo.put(idVideo, timeCount);
                ((BigcoinApplication) getActivity().getApplication()).saveMapViewVideo();
            }
        }else {
            mapViewVideo.put(idVideo, timeCount);
            ((BigcoinApplication) getActivity().getApplication()).saveMapViewVideo();
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void createView(View view) {

        loadingBar= ((ProgressBar) view.findViewById(R.id.webview_load_web_progress));
        webView = ((WebView) view.findViewById(R.id.webview_webview));

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Errors are only passed to the default handling; they are not counted or shown.
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                handlerSSLError(handler);
            }


            @Override
            public void onPageFinished(WebView view, final String url) {

                super.onPageFinished(view, url);
                // onPageFinished fires for each page the WebView finishes loading, so the null
                // check keeps a single checker running.
                if (threadCheckViewVideo == null){
                    threadCheckViewVideo = new ThreadCheckViewVideo();
                    threadCheckViewVideo.start();

                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            public void onProgressChanged(WebView view, int progress) {
                // The bar is shown while a load is under 100 and hidden when it reaches 100.
                if (progress < 100 && loadingBar.getVisibility() == View.GONE)
                    loadingBar.setVisibility(View.VISIBLE);
                loadingBar.setProgress(progress);
                if (progress == 100)
                    loadingBar.setVisibility(View.GONE);
            }
        });

        // A hardware layer is used on KitKat and later, and a software layer on older versions.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // The in-memory cache and the history are cleared before loading, so back navigation
        // starts from the campaign URL.
        webView.clearCache(false);
        webView.clearHistory();
        webView.loadUrl(linkServer);

    }

    public boolean canBackHistory() {
        try {
            // Returns false while the target video is open, so back cannot leave it. Before the
            // required time it follows WebView history unless the current page is a YouTube
            // results page. Once the video is complete, or if the URL is null and the exception is
            // caught, it returns false.
            if (webView.getOriginalUrl().contains("v=" + idVideo)) {
                return false;
            }

            if (timeCount < timeConfigView && !webView.getOriginalUrl().contains("youtube.com/results")){//chua xem het hoa video thi cho back lai trang search
                return webView.canGoBack();//lich su cua webview
            }
        } catch (Exception e) {
        }
        return false;
    }

    public void backHistory() {
        try {
            // Steps the WebView one page back; any exception is ignored.
            webView.goBack();
        } catch (Exception e) {
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onDestroy() {
        try {
            if (isActiveMainActivity()){
                getMainActivity().showBarBottom(true);
            }
            // Replacing the page with about:blank unloads the video page before the WebView is
            // stopped and paused.
            webView.loadUrl("about:blank");
            webView.stopLoading();
            webView.clearHistory();
            webView.onPause();
        } catch (Exception e) {
        }
        // The checker reads this once per tick, so it may post one more tick before stopping; that
        // tick does nothing once the fragment is detached.
        isRunning = false;
        super.onDestroy();
    }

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

    @SuppressLint("NewApi")
    public class ThreadCheckViewVideo extends Thread{

        /**
         * Set while a warning dialog is showing and cleared one second after OK, or when the
         * target video is open again. It keeps the wrong-video dialog from reopening on every
         * tick.
         */
        boolean flagShoNotify=false;
        @Override
        public void run() {
            try {
                // The first check waits one second after the page finishes.
                sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            while (isRunning) {
                // The screen may close while this thread sleeps; a detached fragment has no
                // activity, and no further tick is posted.
                FragmentActivity activity = getActivity();
                if (activity == null) break;
                // One check is posted per loop. The thread then sleeps one second after posting,
                // not after the check has run.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A tick queued before the screen closed finds no activity and does nothing.
                        if (isDestroyFragment()) return;
                        HashMap<String, Integer> mapViewVideo = ((BigcoinApplication) getActivity().getApplication()).getMapViewVideo();
                        String urlWebView = null;
                        try {
                            // On Lollipop and later the original URL is used; older versions use
                            // the current URL.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                urlWebView = webView.getOriginalUrl();
                            else {
                                urlWebView = webView.getUrl();
                            }
                        } catch (Exception e) {
                        }
                        try {
                            // Falls back to the current URL when the first one is empty or
                            // contains no "http". If both are null, the contains call throws and
                            // the catch below skips the tick.
                            if (TextUtils.isEmpty(urlWebView) || !urlWebView.contains("http"))
                                urlWebView=webView.getUrl();
                            // For example, with idVideo "abc" and a URL ending in "watch?v=abc",
                            // timeCount goes from 0 to 1, the toast appears once, and 1 is saved.
                            if (urlWebView.contains("v=" + idVideo)) {
                                flagShoNotify=false;
                                if(timeCount==0)
                                    ToastHDV.show(getActivity(), "Bạn hãy xem hết video này để nhận thưởng");
                                timeCount++;
                                //!!! luu vao ung dung tranh truong hop thoat ung dung se mat
                                mapViewVideo.put(idVideo, timeCount);
                                ((BigcoinApplication) getActivity().getApplication()).saveMapViewVideo();
                            } else {// thoat video
                                // Leaving after the required time keeps the count. For example,
                                // timeConfigView 60 with timeCount 20 on a results page shows the
                                // leave warning. timeCount 0 on "watch?v=xyz" shows the
                                // wrong-video warning.
                                if (timeCount < timeConfigView) {//neu thoat ung dung khi chua xem het 1 video
                                    // This dialog does not check flagShoNotify. timeCount is reset
                                    // to 0 below, so this branch cannot fire on the next tick.
                                    if (timeCount > 0 && !urlWebView.contains("watch?v=")){//da xem mot phan video roi thoat khoi trang xem
                                        flagShoNotify=true;
                                        DialogHDV.showNotify(getActivity(), "Bạn không được thoát video khi chưa xem đủ", null, "Đồng ý", new DialogHDVCallback() {
                                            @Override
                                            public void okDialog() {
                                                // OK clears the history and reloads the campaign
                                                // URL. flagShoNotify is cleared one second later by
                                                // a Handler created on the thread running this
                                                // callback.
                                                webView.clearHistory();
                                                webView.loadUrl(linkServer);
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        flagShoNotify=false;
                                                    }
                                                }, 1000);
                                            }

                                            @Override
                                            public void cancelDialog() {

                                            }
                                        });
                                    }else if (urlWebView.contains("watch?") && !urlWebView.contains("v=" + idVideo) && !flagShoNotify ){
                                        flagShoNotify=true;
                                        DialogHDV.showNotify(getActivity(), "Bạn đã chọn sai video cần xem, hãy chọn lại nhé", null, "Đồng ý", new DialogHDVCallback() {
                                            @Override
                                            public void okDialog() {
                                                webView.clearHistory();
                                                webView.loadUrl(linkServer);
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        flagShoNotify=false;
                                                    }
                                                }, 1000);
                                            }

                                            @Override
                                            public void cancelDialog() {

                                            }
                                        });
                                    }
                                    // The reset runs whenever the user is off the target video
                                    // before the required time, even when no dialog is shown. For
                                    // example, timeCount 0 on a non-watch page writes and saves 0
                                    // on every tick.
                                    timeCount = 0;
                                    mapViewVideo.put(idVideo, 0);
                                    ((BigcoinApplication) getActivity().getApplication()).saveMapViewVideo();
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                });
                try {
                    sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // This runs once the loop stops, either because isRunning is false or because the
            // activity is gone.
            threadCheckViewVideo = null;
        }
    }
}
