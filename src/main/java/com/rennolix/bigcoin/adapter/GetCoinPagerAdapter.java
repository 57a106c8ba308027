/*
 * Serves the four tabs of the coin-earning screen as fragments, each built on first request and
 * then cached in a field. Every fragment receives the same parent tab fragment. The getters give
 * callers access to the cached pages; a getter returns null until the pager has asked for that
 * position.
 */
package com.rennolix.bigcoin.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.rennolix.bigcoin.fragment.getcoin.GetCoinDailyFragment;
import com.rennolix.bigcoin.fragment.getcoin.GetCoinFragment;
import com.rennolix.bigcoin.fragment.getcoin.GetCoinMoreFragment;
import com.rennolix.bigcoin.fragment.getcoin.GetCoinShareFragment;
import com.rennolix.bigcoin.fragment.getcoin.GetCoinTabFragment;

public class GetCoinPagerAdapter extends FragmentPagerAdapter {
	/**
	 * Must match the number of cases in getItem, or positions without a case return null.
	 */
	private static final int NUMBER_OF_GETCOIN_FRAGMENT = 4;

	private GetCoinTabFragment fragmentTab;
	private GetCoinFragment fragmentGetCoinApp;
	private GetCoinDailyFragment fragmentGetCoinDaily;
	private GetCoinShareFragment fragmentGetCoinShare;
	private GetCoinMoreFragment fragmentGetCoinMore;

	public GetCoinPagerAdapter(GetCoinTabFragment fragmentTab, FragmentManager fm) {
		super(fm);
		this.fragmentTab = fragmentTab;
	}

	@Override
	public Fragment getItem(int position) {
		// Each position creates its fragment once and returns the same instance on later calls.
		switch(position){
			case 0:
				if(fragmentGetCoinApp == null){
					fragmentGetCoinApp = new GetCoinFragment(fragmentTab);
				}
				return fragmentGetCoinApp;
			case 1:
				if(fragmentGetCoinDaily == null){
					fragmentGetCoinDaily = new GetCoinDailyFragment(fragmentTab);
				}
				return fragmentGetCoinDaily;
			case 2:
				if(fragmentGetCoinShare == null){
					fragmentGetCoinShare = new GetCoinShareFragment(fragmentTab);
				}
				return fragmentGetCoinShare;
			case 3:
				if(fragmentGetCoinMore == null){
					fragmentGetCoinMore = new GetCoinMoreFragment(fragmentTab);
				}
				return fragmentGetCoinMore;
		}
		// Only reached for positions outside 0 to 3.
		return null;
	}

	/**
	 * Null until position 0 has been requested by the pager.
	 */
	public GetCoinFragment getFragmentGetCoinInstall(){
		return fragmentGetCoinApp;
	}

	public GetCoinDailyFragment getFragmentGetCoinOpen(){
		return fragmentGetCoinDaily;
	}

	public GetCoinShareFragment getFragmentGetCoinShare(){
		return fragmentGetCoinShare;
	}

	public GetCoinMoreFragment getFragmentGetCoinMore(){
		return fragmentGetCoinMore;
	}

	@Override
	public int getCount() {
		return NUMBER_OF_GETCOIN_FRAGMENT;
	}

}
