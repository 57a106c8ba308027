/*
 * Shows the history screen as a three-page ViewPager with three tab views above it, and keeps the
 * selected tab and the visible page in step. A tab click maps the tab's view id to a page index
 * and passes it to onPageSelected. The pager also calls onPageSelected after a swipe, so both
 * paths leave exactly one tab selected and move the pager to that page. Callers mark the history
 * as changed with setChangeHistory. A later refreshHistory asks the pager adapter to refresh only
 * when that flag is set, then clears it.
 */
package com.rennolix.bigcoin.fragment.history;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.adapter.HistoryPagerAdapter;
import com.rennolix.bigcoin.fragment.BaseFragment;

public class HistoryFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
	private View btnReward, btnPending, btnTransaction;
	private ViewPager pagerHistory;
	/**
	 * Set by setChangeHistory; cleared by initView and at the end of every refreshHistory that
	 * runs. While it is false, refreshHistory does nothing.
	 */
	private boolean isChangeHistory;
	private HistoryPagerAdapter adapter;

	@Override
	protected int getResIdLayout() {
		return R.layout.history_layout;
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {
		createView(view);
		// A change flagged before the view is built is dropped here, so it will not trigger a
		// refresh.
		isChangeHistory = false;
	}

	private void createView(View view) {
		btnReward = view.findViewById(R.id.history_tab_reward);
		btnPending = view.findViewById(R.id.history_tab_pending);
		btnTransaction = view.findViewById(R.id.history_tab_transaction);

		btnReward.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickTabHistory(v);
			}
		});
		btnPending.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickTabHistory(v);
			}
		});
		btnTransaction.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickTabHistory(v);
			}
		});
		// The first tab starts selected to match the pager, which opens on page 0.
		btnReward.setSelected(true);
		btnPending.setSelected(false);
		btnTransaction.setSelected(false);

		pagerHistory = (ViewPager) view.findViewById(R.id.history_viewpager);
		adapter = new HistoryPagerAdapter(this);
		pagerHistory.setAdapter(adapter);
		// The fragment is its own listener, so a swipe reaches onPageSelected and updates the tab
		// highlight.
		pagerHistory.setOnPageChangeListener(this);
		// Keeps one page alive on each side of the current one, so with the middle of three pages
		// showing, both neighbours stay built.
		pagerHistory.setOffscreenPageLimit(1);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// A position outside 0 to 2 leaves the tab states unchanged but still reaches
		// setCurrentItem.
		switch (position) {
		case 0:
			btnReward.setSelected(true);
			btnPending.setSelected(false);
			btnTransaction.setSelected(false);
			break;
		case 1:
			btnReward.setSelected(false);
			btnPending.setSelected(true);
			btnTransaction.setSelected(false);
			break;
		case 2:
			btnReward.setSelected(false);
			btnPending.setSelected(false);
			btnTransaction.setSelected(true);
			break;
		}
		// Needed for the tab-click path. After a swipe, the pager is already on this position.
		pagerHistory.setCurrentItem(position);
	}
	
	private void clickTabHistory(View view) {
		// An unmatched view id leaves position at 0, so the first page is chosen.
		int position = 0;
		switch (view.getId()) {
		case R.id.history_tab_reward:
			position = 0;
			break;
		case R.id.history_tab_pending:
			position = 1;
			break;
		case R.id.history_tab_transaction:
			position = 2;
			break;
		}
		onPageSelected(position);
	}

	@Override
	public void onStart() {
		super.onStart();
		// The title and INDEX_HISTORY are passed on only when isActiveMainActivity reports true.
		if (isActiveMainActivity()) {
			getMainActivity().setTitleApp(getActivity().getString(R.string.title_history), MainActivity.INDEX_HISTORY);
		}
	}

	public void setChangeHistory() {
		this.isChangeHistory = true;
	}

	public void refreshHistory() {
		// Refresh errors are printed and swallowed, and the flag is cleared either way, so the
		// next call will not repeat a refresh that failed.
		if (this.isChangeHistory) {
			// Xu ly refresh history o day

			try {
				if (adapter != null) {
					adapter.refreshHistory();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			this.isChangeHistory = false;
		}
	}
}
