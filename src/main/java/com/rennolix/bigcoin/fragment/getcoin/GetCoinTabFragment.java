/*
 * Hosts the get-coin screen: a ViewPager of campaign lists built by GetCoinPagerAdapter, a row of
 * tab buttons that mirror and drive the current page, and a count badge per tab. Button clicks go
 * through clickTabGetCoin into onPageSelected, which is also the pager's own page-change callback,
 * so both paths update the highlight the same way. It holds at most one ThreadLoadCampaign at a
 * time and passes itself to it; the share list checks that field before asking for a reload. It
 * also caches the detail fragment that child lists reuse.
 */
package com.rennolix.bigcoin.fragment.getcoin;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.adapter.GetCoinPagerAdapter;
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.hdvadssdk.ads.AdsFullScreen;
import com.rennolix.bigcoin.network.thead.ThreadLoadCampaign;

public class GetCoinTabFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    private View btnAppInstall;
    private View btnOpenDaily;
    private View btnShareApp;
    private View btnPlayGame;
    private View btnCoinMore;

    private ViewPager pagerGetCoin;

    private GetCoinPagerAdapter adapter;

    private View layoutNewAppNotify;
    private View layoutDailyAppNotify;
    private View layoutShareAppNotify;
    private View layoutPlayGameNotify;
    private View layoutCoinMoreNotify;

    private TextView tvNewAppNotify;
    private TextView tvDailyAppNotify;
    private TextView tvShareAppNotify;
    private TextView tvPlayGameNotify;
    private TextView tvCoinMoreNotify;

    /**
     * Created by a child list, such as the share list, on its first row tap, and kept here so
     * later taps reuse it.
     */
    private GetCoinDetailFragment fragmentDetail;
    /**
     * True until onStart has triggered the initial load; it is set again on each view creation and
     * through setIsReloadCampaign.
     */
    private boolean isReloadCampaign;

    /**
     * Non-null while a load thread is held; loadCampaign starts a new one only when this is null,
     * so another load can start only after it is cleared through setThreadLoadCampaign.
     */
    private ThreadLoadCampaign threadLoadCampaign;

    public GetCoinTabFragment() {

    }

    @Override
    protected int getResIdLayout() {
        return R.layout.getcoin_tab_layout;
    }

    @Override
    protected void initView() {
        createView(view);
        isReloadCampaign = true;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void showAdsFull() {
        super.showAdsFull();
        AdsFullScreen.showAds(getBaseActivity());
    }

    private void createView(View view) {
        btnAppInstall = view.findViewById(R.id.getcoin_tab_app_install);
        btnOpenDaily = view.findViewById(R.id.getcoin_tab_open_daily);
        btnShareApp = view.findViewById(R.id.getcoin_tab_share_app);
        btnPlayGame = view.findViewById(R.id.getcoin_tab_play_game);
        btnCoinMore = view.findViewById(R.id.getcoin_tab_coin_more);

        btnAppInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickTabGetCoin(v);
            }
        });
        btnOpenDaily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickTabGetCoin(v);
            }
        });
        btnShareApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickTabGetCoin(v);
            }
        });
        btnPlayGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickTabGetCoin(v);
            }
        });
        btnCoinMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickTabGetCoin(v);
            }
        });

        // The first button starts highlighted to match page 0, the pager's starting page.
        btnAppInstall.setSelected(true);
        btnOpenDaily.setSelected(false);
        btnShareApp.setSelected(false);
        btnPlayGame.setSelected(false);
        btnCoinMore.setSelected(false);

        FragmentManager fragmentManager = getFragmentManager();

        pagerGetCoin = (ViewPager) view.findViewById(R.id.getcoin_tab_viewpager);

        // The adapter is given this fragment and is the source of the page instances returned by
        // the getFragmentGetCoin getters.
        adapter = new GetCoinPagerAdapter(this, fragmentManager);

        pagerGetCoin.setAdapter(adapter);
        pagerGetCoin.setOnPageChangeListener(this);
        // Keeps up to four pages on each side of the current one alive, so the child fragments
        // used in onStart and loadCampaign are not destroyed while another page is shown.
        pagerGetCoin.setOffscreenPageLimit(4);

        layoutNewAppNotify = view.findViewById(R.id.getcoin_tab_notify_new_app_layout);
        layoutDailyAppNotify = view.findViewById(R.id.getcoin_tab_notify_daily_app_layout);
        layoutShareAppNotify = view.findViewById(R.id.getcoin_tab_notify_share_app_layout);
        layoutPlayGameNotify = view.findViewById(R.id.getcoin_tab_notify_play_game_layout);
        layoutCoinMoreNotify = view.findViewById(R.id.getcoin_tab_notify_coin_more_layout);

        tvNewAppNotify = (TextView) view.findViewById(R.id.getcoin_tab_txt_notify_new_app);
        tvDailyAppNotify = (TextView) view.findViewById(R.id.getcoin_tab_txt_notify_daily_app);
        tvShareAppNotify = (TextView) view.findViewById(R.id.getcoin_tab_txt_notify_share_app);
        tvPlayGameNotify = (TextView) view.findViewById(R.id.getcoin_tab_txt_notify_play_game);
        tvCoinMoreNotify = (TextView) view.findViewById(R.id.getcoin_tab_txt_notify_coin_more);
    }

    @Override
    public void onPageSelected(int position) {

        // Only one button ends up selected; a position outside 0 to 3 changes no button but still
        // moves the pager.
        switch (position) {
            case 0:
                btnAppInstall.setSelected(true);
                btnOpenDaily.setSelected(false);
                btnShareApp.setSelected(false);
                btnPlayGame.setSelected(false);
                btnCoinMore.setSelected(false);
                break;
            case 1:
                btnAppInstall.setSelected(false);
                btnOpenDaily.setSelected(true);
                btnShareApp.setSelected(false);
                btnPlayGame.setSelected(false);
                btnCoinMore.setSelected(false);
                break;
            case 2:
                btnAppInstall.setSelected(false);
                btnOpenDaily.setSelected(false);
                btnShareApp.setSelected(true);
                btnPlayGame.setSelected(false);
                btnCoinMore.setSelected(false);
                break;
            // Page 3 highlights the coin-more button; the play-game button is set unselected in
            // every case.
            case 3:
                btnAppInstall.setSelected(false);
                btnOpenDaily.setSelected(false);
                btnShareApp.setSelected(false);
                btnPlayGame.setSelected(false);
                btnCoinMore.setSelected(true);
                break;
        }
        // This call is what makes button clicks move the pager, since they call this method
        // directly; when the pager itself reports the change, the page is already current.
        pagerGetCoin.setCurrentItem(position);

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void clickTabGetCoin(View v) {

        // Stays 0 for any id not listed, so a click on the play-game button, which has no case,
        // selects the first page.
        int positionItem = 0;

        switch (v.getId()) {
            case R.id.getcoin_tab_app_install:
                positionItem = 0;
                break;
            case R.id.getcoin_tab_open_daily:
                positionItem = 1;
                break;
            case R.id.getcoin_tab_share_app:
                positionItem = 2;
                break;
            case R.id.getcoin_tab_coin_more:
                positionItem = 3;
                break;
        }
        onPageSelected(positionItem);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Only a MainActivity host gets the title and tab index update.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setTitleApp(getString(R.string.tab_barbottom_getcoin), MainActivity.INDEX_GETCOIN);
        }

        // When MainActivity is not running, the child refresh, ad preload and first load below are
        // all skipped, and isReloadCampaign stays true for a later start.
        if (!MainActivity.isRunning) return;

        try {
            // Only the install page is null-checked; the other three are assumed to exist with it,
            // and any exception among the four calls is caught and logged.
            if (getFragmentGetCoinInstall() != null) {
                getFragmentGetCoinInstall().updateListCampaign();
                getFragmentGetCoinOpen().updateListCampaign();
                getFragmentGetCoinShare().updateListCampaign();
                getFragmentGetCoinMore().updateListCampaign();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdsFullScreen.loadAdsFacebook(getBaseActivity());
        // Loads campaigns on the first qualifying start only; clearing the flag stops later starts
        // from loading again until setIsReloadCampaign(true) or a new view sets it.
        if (isReloadCampaign) {
            loadCampaign();
            isReloadCampaign = false;
        }
    }

    public GetCoinDetailFragment getFragmentDetail() {
        return fragmentDetail;
    }

    public void setFragmentDetail(GetCoinDetailFragment fragmentDetail) {
        this.fragmentDetail = fragmentDetail;
    }

    /**
     * Page lookups go through the pager adapter and can return null before its pages exist, which
     * is what the check in onStart guards against.
     */
    public GetCoinFragment getFragmentGetCoinInstall() {
        return adapter.getFragmentGetCoinInstall();
    }

    public GetCoinDailyFragment getFragmentGetCoinOpen() {
        return adapter.getFragmentGetCoinOpen();
    }

    public GetCoinShareFragment getFragmentGetCoinShare() {
        return adapter.getFragmentGetCoinShare();
    }

    public GetCoinMoreFragment getFragmentGetCoinMore() {
        return adapter.getFragmentGetCoinMore();
    }

    public void setThreadLoadCampaign(ThreadLoadCampaign threadLoadCampaign) {
        this.threadLoadCampaign = threadLoadCampaign;
    }

    public ThreadLoadCampaign getThreadLoadCampaign() {
        return threadLoadCampaign;
    }

    public void loadCampaign() {
        // A load already held is left running, so repeated calls start at most one thread.
        if (threadLoadCampaign == null) {
            threadLoadCampaign = new ThreadLoadCampaign(this);
            threadLoadCampaign.start();
        }
        try {
            // The coin-more list is redrawn right away; any exception from it is swallowed without
            // logging.
            getFragmentGetCoinMore().updateListCampaign();
        } catch (Exception e) {

        }
    }

    @Override
    public void processNotification(String data) {
        // Notifications go only to the install page; a failure there is logged and not rethrown.
        try {
            getFragmentGetCoinInstall().processNotification(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setNotifyNewApp(int count) {
        // Each setNotify method follows the same rule: a zero or negative count hides the badge,
        // and a count of 7 shows the badge with the text 7.
        if (count <= 0) {
            layoutNewAppNotify.setVisibility(View.GONE);
        } else {
            layoutNewAppNotify.setVisibility(View.VISIBLE);
            tvNewAppNotify.setText(Integer.toString(count));
        }
    }

    public void setNotifyDailyApp(int count) {
        if (count <= 0) {
            layoutDailyAppNotify.setVisibility(View.GONE);
        } else {
            layoutDailyAppNotify.setVisibility(View.VISIBLE);
            tvDailyAppNotify.setText(Integer.toString(count));
        }
    }

    public void setNotifyShareApp(int count) {
        if (count <= 0) {
            layoutShareAppNotify.setVisibility(View.GONE);
        } else {
            layoutShareAppNotify.setVisibility(View.VISIBLE);
            tvShareAppNotify.setText(Integer.toString(count));
        }
    }

    public void setNotifyPlayGame(int count) {
        if (count <= 0) {
            layoutPlayGameNotify.setVisibility(View.GONE);
        } else {
            layoutPlayGameNotify.setVisibility(View.VISIBLE);
            tvPlayGameNotify.setText(Integer.toString(count));
        }
    }

    public void setNotifyCoinMore(int count) {
        if (count <= 0) {
            layoutCoinMoreNotify.setVisibility(View.GONE);
        } else {
            layoutCoinMoreNotify.setVisibility(View.VISIBLE);
            tvCoinMoreNotify.setText(Integer.toString(count));
        }
    }

    /**
     * Setting true makes the next onStart, while MainActivity is running, start a load again.
     */
    public void setIsReloadCampaign(boolean isReloadCampaign) {
        this.isReloadCampaign = isReloadCampaign;
    }
}
