/*
 * Supplies three pages to a ViewPager, one for each rank view built from the owning fragment. Each
 * rank object is created on first request and cached in a field. A page removed by destroyItem and
 * later re-instantiated therefore reuses that object and re-adds whatever its getView returns. The
 * page key is the View itself, which is why isViewFromObject compares by identity.
 */
package com.rennolix.bigcoin.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.rennolix.bigcoin.fragment.more.TopRankUserFragment;
import com.rennolix.bigcoin.fragment.more.toprank.RankAllView;
import com.rennolix.bigcoin.fragment.more.toprank.RankMonthView;
import com.rennolix.bigcoin.fragment.more.toprank.RankWeekView;

public class TopRankUserPagerAdapter extends PagerAdapter {

    private TopRankUserFragment fragment;
    private RankAllView viewAll;
    private RankWeekView viewWeek;
    private RankMonthView viewMonth;
    /**
     * Must match the positions instantiateItem handles, 0 through 2.
     */
    private static final int NUMBER_OF_RANK_VIEW = 3;

    public TopRankUserPagerAdapter(TopRankUserFragment fragment) {
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Position 0 is the all-time ranking, 1 the weekly and 2 the monthly; each view is built
        // lazily.
        View v = null;
        // render View
        if (position == 0) {
            if (viewAll == null)
                viewAll = new RankAllView(fragment);
            v = viewAll.getView();
        }

        if (position == 1){
            if (viewWeek == null)
                viewWeek = new RankWeekView(fragment);
            v = viewWeek.getView();
        }
        if (position == 2){
            if (viewMonth == null)
                viewMonth = new RankMonthView(fragment);
            v = viewMonth.getView();
        }

        ((ViewPager) container).addView(v);
        return v;
    }

    /**
     * Detaches the page view but keeps the cached rank object, so it is not rebuilt when the page
     * returns.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        return NUMBER_OF_RANK_VIEW;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
