/*
 * Hosts one banner ad whose network ("admob" or "facebook") is chosen by the banner setting in the
 * application's ads config, adding that network's ad view into a container inflated from the
 * layout. Construction builds and registers the ad view but requests nothing; loadAds must be
 * called afterwards, and destroy releases whichever ad views exist. Visibility depends on two
 * shared flags: isLoadedAds, set by the ad listeners, and isShowInLayout, set by the host. The
 * view is GONE until a load succeeds while the host allows showing.
 */
package com.rennolix.bigcoin.hdvadssdk.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bigcoin.bc11042019.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.rennolix.bigcoin.global.BigcoinApplication;
import com.rennolix.bigcoin.hdvadssdk.HDVAppAdsConfig;
import com.rennolix.bigcoin.util.LogUtils;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

public class AdsBannerView extends RelativeLayout {
    private View mView;
    private LinearLayout mLnrAdview;
    private AdView mAdViewAbmob;
    private com.facebook.ads.AdView mAdViewFacebook;
    private com.mopub.mobileads.MoPubView moPubView;
    private BigcoinApplication mApplication;
    private AdRequest mAdRequest;
    private HDVAppAdsConfig sdkHDVAppConfig;
    /**
     * Set only by listener callbacks: true after a successful load, false after a failure.
     */
    private boolean isLoadedAds = false;
    /**
     * Defaults to true, so a loaded ad appears unless the host turns it off.
     */
    private boolean isShowInLayout = true;

    public AdsBannerView(Context context) {
        super(context);
        initView(context);
    }

    public AdsBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AdsBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Shared by all three constructors.
     */
    private void initView(Context context) {
        mView = inflate(context, R.layout.ads_baner_view, null);
        // The cast sits outside the try, so an application of another type makes the constructor
        // throw.
        mApplication = (BigcoinApplication) context.getApplicationContext();
        addView(mView);
        mLnrAdview = (LinearLayout) mView.findViewById(R.id.ads_banner_layout);

        try {
            sdkHDVAppConfig = mApplication.getHDVAppAdsConfig();
            // These are two independent checks. A banner value matching neither adds no ad view,
            // and a null config is caught below.
            if (sdkHDVAppConfig.getAds_network().getBanner().equals("admob")) {
                addAdmobAds();
            }
            if (sdkHDVAppConfig.getAds_network().getBanner().equals("facebook")) {
                addFacebookAds();
            }
            // Keeps the banner hidden until a listener reports a successful load.
            showBannerAds(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The null checks let this run whichever network was set up, or none.
     */
    public void destroy() {
        if (mAdViewAbmob != null)
            mAdViewAbmob.destroy();
        if (mAdViewFacebook != null)
            mAdViewFacebook.destroy();
        if (moPubView != null)
            moPubView.destroy();
    }

    /**
     * Must follow construction: it uses the view created by initView, chosen by the same banner
     * string. If the config was missing, the resulting exception is caught and nothing loads.
     */
    public void loadAds() {
        try {
            if (sdkHDVAppConfig.getAds_network().getBanner().equals("admob")) {
                loadAdmob();
            }
            if (sdkHDVAppConfig.getAds_network().getBanner().equals("facebook")) {
                loadFacebook();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addAdmobAds() {
        String idAdmob = sdkHDVAppConfig.getKey().getAdmob().getBanner();
        mAdViewAbmob = new AdView(getContext());
        try {
            // 0 selects the adaptive smart banner and any other value selects the fixed 320x50
            // size. An exception while reading the config also falls back to smart.
            if (sdkHDVAppConfig.getConfig().getFix_admob_320_50() == 0) {
                mAdViewAbmob.setAdSize(AdSize.SMART_BANNER);
            } else {
                mAdViewAbmob.setAdSize(AdSize.BANNER);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mAdViewAbmob.setAdSize(AdSize.SMART_BANNER);
        }
        mAdViewAbmob.setAdUnitId(idAdmob);
        mAdViewAbmob.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                isLoadedAds = false;
                showBannerAds(false);
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                // The flag is set before showBannerAds(true), which checks it as well.
                isLoadedAds = true;
                showBannerAds(true);
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
        // The view is only attached here; loadAdmob sends the request.
        mLnrAdview.addView(mAdViewAbmob);
    }

    private void loadAdmob() {
        // A fresh request is built for every load.
        mAdRequest = new AdRequest.Builder().build();
        mAdViewAbmob.loadAd(mAdRequest);
    }

    private void addFacebookAds() {
        String idFacebook = sdkHDVAppConfig.getKey().getFacebook().getBanner();
        mAdViewFacebook =
                new com.facebook.ads.AdView(getContext(), idFacebook, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        mAdViewFacebook.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                LogUtils.logBlue("XXX", "FacebookAds   onBannerLoaded " + adError.getErrorMessage());
                isLoadedAds = false;
                showBannerAds(false);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                LogUtils.logBlue("XXX", "FacebookAds   onAdLoaded");
                isLoadedAds = true;
                showBannerAds(true);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        mLnrAdview.addView(mAdViewFacebook);
    }

    private void loadFacebook() {
        mAdViewFacebook.loadAd();
    }

    /**
     * Visible only if all three are true. For example, after a load isLoadedAds is true;
     * showBannerAdsInLayout(false) gives GONE, and showBannerAdsInLayout(true) gives true, true,
     * true, so VISIBLE. Before any load the result is GONE.
     */
    private void showBannerAds(boolean isLoaded) {
        if (isLoaded && isLoadedAds && isShowInLayout) {
            this.setVisibility(View.VISIBLE);
        } else {
            this.setVisibility(View.GONE);
        }
    }

    /**
     * The same argument is stored as the flag and passed as isLoaded, so hiding wins immediately
     * and showing still needs a loaded ad.
     */
    public void showBannerAdsInLayout(boolean isShowInLayout) {
        this.isShowInLayout = isShowInLayout;
        showBannerAds(isShowInLayout);
    }

    private void loadMopubAds() {
        moPubView.loadAd();
    }

    /**
     * Unlike the other two networks, this creates the view, sets its listener and requests an ad
     * in one step.
     */
    private void addMopubAds() {
        moPubView = new MoPubView(getContext());
        moPubView.setAdUnitId("YOUR_MOPUB_AD_UNIT_ID");
        moPubView.setBannerAdListener(new MoPubView.BannerAdListener() {
            @Override
            public void onBannerLoaded(MoPubView moPubView) {
                LogUtils.logBlue("XXX", "MopubAds   onBannerLoaded");
                // Uses the same flag-then-visibility pattern as the other listeners.
                isLoadedAds = true;
                showBannerAds(true);
            }

            @Override
            public void onBannerFailed(MoPubView moPubView, MoPubErrorCode moPubErrorCode) {
                LogUtils.logBlue("XXX", "MopubAds   onBannerFailed");
                isLoadedAds = false;
                showBannerAds(false);
            }

            @Override
            public void onBannerClicked(MoPubView moPubView) {
            }

            @Override
            public void onBannerExpanded(MoPubView moPubView) {
            }

            @Override
            public void onBannerCollapsed(MoPubView moPubView) {
            }
        });
        moPubView.loadAd();
    }
}
