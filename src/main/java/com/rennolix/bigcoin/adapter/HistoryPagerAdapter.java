/*
 * Pages three history lists (rewards, pending and money exchanges) inside a ViewPager. The page
 * objects are plain view holders rather than fragments. Each is created when its position is first
 * instantiated and kept afterwards, so paging away and back re-adds the same View. refreshHistory
 * refreshes only the pages built so far.
 */
package com.rennolix.bigcoin.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.rennolix.bigcoin.fragment.history.HistoryFragment;
import com.rennolix.bigcoin.fragment.history.HistoryMoneyExchangeView;
import com.rennolix.bigcoin.fragment.history.HistoryPendingView;
import com.rennolix.bigcoin.fragment.history.HistoryRewardView;

public class HistoryPagerAdapter extends PagerAdapter {

	/**
	 * Must match the three position checks in instantiateItem.
	 */
	private static final int NUMBER_OF_HISTORY_FRAGMENT = 3;
	private HistoryFragment fragment;
	private HistoryRewardView viewReward;
	private HistoryPendingView viewPending;
	private HistoryMoneyExchangeView viewMoney;

	public HistoryPagerAdapter(HistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View pageView=null;
		if(position == 0) {
			if (viewReward == null)
				viewReward = new HistoryRewardView(fragment);
			pageView = viewReward.getView();
		}
		if(position == 1) {
			if (viewPending == null)
				viewPending = new HistoryPendingView(fragment);
			pageView = viewPending.getView();
		}
		if(position == 2) {
			if (viewMoney == null)
				viewMoney = new HistoryMoneyExchangeView(fragment);
			pageView = viewMoney.getView();
		}
		((ViewPager) container).addView(pageView);
		return pageView;
	}

	/**
	 * Removes the view but keeps the cached page object, which instantiateItem reuses.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getCount() {
		return NUMBER_OF_HISTORY_FRAGMENT;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page View itself is the key object, as instantiateItem returns it.
		return (view == object);
	}

	/**
	 * Pages not yet created are skipped, and an exception in one refresh stops the pages after it.
	 */
	public void refreshHistory(){
		try{
			if(viewReward != null)
				viewReward.refreshHistory();
			if(viewPending != null)
				viewPending.refreshHistory();
			if(viewMoney != null)
				viewMoney.refreshHistory();
		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
