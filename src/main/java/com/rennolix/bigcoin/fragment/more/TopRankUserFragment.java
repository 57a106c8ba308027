/*
 * Shows a three-tab ranking screen (all, week, month) built on a ViewPager whose pages come from
 * TopRankUserPagerAdapter, and keeps the tab buttons' selected state matched to the visible page.
 * Tab clicks turn the button id into a page index and go through onPageSelected. That method both
 * highlights the matching button and moves the pager, so swipes and clicks share one path. onStart
 * sets the app title, notifications are handed to MainActivity to go back to its first fragment,
 * and onDestroy tears the views down before the base class runs.
 */
package com.rennolix.bigcoin.fragment.more;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.adapter.TopRankUserPagerAdapter;
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.global.NotifyTransferItem;

public class TopRankUserFragment extends BaseFragment implements ViewPager.OnPageChangeListener{

    private View btnAll;
    private View	btnWeek;
    private View	btnMonth;

    private ViewPager pagerRank;

    private TopRankUserPagerAdapter adapter;

    @Override
    protected void initView() {
        // Passes the inherited view field, so the layout named by getResIdLayout must already be
        // in that field when initView runs.
        createView(view);
    }

    @Override
    protected void initData() {}

    @Override
    public void onStart() {
        super.onStart();
        // The title is only set while the main activity is active; otherwise onStart leaves the
        // title unchanged.
        if (isActiveMainActivity())
            getMainActivity().setTitleApp(
                    getActivity().getString(R.string.more_toprankuser),
                    MainActivity.INDEX_MORE);
    }

    @Override
    protected int getResIdLayout() {
        return R.layout.toprank_layout;
    }

    private void createView(View view) {
        btnAll = view.findViewById(R.id.toprank_tab_all);
        btnWeek = view.findViewById(R.id.toprank_tab_week);
        btnMonth = view.findViewById(R.id.toprank_tab_month);

        btnAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickTabRank(view);
            }
        });

        btnWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickTabRank(view);
            }
        });

        btnMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickTabRank(view);
            }
        });

        // The starting highlight matches the pager's first page, index 0, so buttons and pager
        // agree before any swipe or click.
        btnAll.setSelected(true);
        btnWeek.setSelected(false);
        btnMonth.setSelected(false);

        pagerRank = (ViewPager) view.findViewById(R.id.toprank_viewpager);
        adapter = new TopRankUserPagerAdapter(this);
        pagerRank.setAdapter(adapter);
        // Registering this fragment means swipes reach onPageSelected, the same method
        // clickTabRank calls.
        pagerRank.setOnPageChangeListener(this);
        // With a limit of 1, one page on each side of the current one stays created; on the middle
        // page (week) all three pages exist at once.
        pagerRank.setOffscreenPageLimit(1);
    }

    @Override
    public void processNotification(String data) {
        NotifyTransferItem notify = new NotifyTransferItem();
        // The notification is tagged with MainActivity.INDEX_CURRENT as its tab index and carries
        // the raw data string unchanged.
        notify.setIndexTab(MainActivity.INDEX_CURRENT);
        notify.setData(data);

        if (isActiveMainActivity())
            getMainActivity().backFirstFragmentWithNotify(notify);
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    /**
     * Pages 0 to 2 each highlight exactly one button; any other index leaves the buttons as they
     * are but is still passed to setCurrentItem.
     */
    @Override
    public void onPageSelected(int page) {
        switch (page) {
            case 0: {
                btnAll.setSelected(true);
                btnWeek.setSelected(false);
                btnMonth.setSelected(false);
            }
            break;
            case 1: {
                btnAll.setSelected(false);
                btnWeek.setSelected(true);
                btnMonth.setSelected(false);
            }
            break;
            case 2: {
                btnAll.setSelected(false);
                btnWeek.setSelected(false);
                btnMonth.setSelected(true);
            }
            break;
        }

        // After a swipe the pager is already on this page; the call matters for tab clicks, where
        // it moves the pager to the chosen page.
        pagerRank.setCurrentItem(page);
    }

    private void clickTabRank (View view) {
        // An id outside the three tabs leaves page at 0, so it falls back to the "all" tab.
        int page = 0;
        switch (view.getId()) {
            case R.id.toprank_tab_all: page = 0; break;
            case R.id.toprank_tab_week: page = 1; break;
            case R.id.toprank_tab_month: page = 2; break;
        }
        onPageSelected(page);
    }

    @Override
    public void onDestroy() {
        // Each cleanup block has its own try, so a failure while clearing the pager cannot skip
        // clearing the root view; exceptions are dropped silently.
        try {
            if (pagerRank != null) {
                pagerRank.removeAllViews();
                pagerRank.removeAllViewsInLayout();
                pagerRank.destroyDrawingCache();
            }
        } catch (Exception e) {}

        try {
            // The root view is cast to ViewGroup; if it is not one, the ClassCastException is
            // caught and only this block is skipped.
            if (view != null) {
                ((ViewGroup) view).removeAllViews();
                ((ViewGroup) view).removeAllViewsInLayout();
                view.destroyDrawingCache();
            }
        } catch (Exception e) {}
        // The field is cleared before super.onDestroy runs.
        view = null;
        super.onDestroy();    }
}
