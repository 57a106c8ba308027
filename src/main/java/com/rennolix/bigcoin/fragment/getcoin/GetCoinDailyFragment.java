/*
 * Lists daily campaign items with pull-to-refresh and opens a detail screen when one is tapped.
 * The adapter is built over listItem, so whatever is in that list shows up after
 * updateListCampaign calls notifyDataSetChanged on the UI thread. The parent GetCoinTabFragment
 * drives the fetch through its own loadCampaign, while loadCampaign here only shows the spinner.
 * The tab also holds the single shared GetCoinDetailFragment.
 */
package com.rennolix.bigcoin.fragment.getcoin;

import android.annotation.SuppressLint;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.adapter.GetCoinAdapter;
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.model.CampaignItem;

import java.util.ArrayList;

public class GetCoinDailyFragment extends BaseFragment {

    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listView;
    private ArrayList<CampaignItem> listItem;
    private View progressBar;
    private GetCoinAdapter adapter;
    private GetCoinDetailFragment fragmentDetail;
    private GetCoinTabFragment fragmentTab;
    private View txtNotData;

    @SuppressLint("ValidFragment")
    public GetCoinDailyFragment(GetCoinTabFragment fragmentTab) {
        this.fragmentTab = fragmentTab;
    }

    public GetCoinDailyFragment() {
    }

    @Override
    protected int getResIdLayout() {
        return R.layout.getcoin_layout;
    }

    @Override
    protected void initView() {
        setupLayout();
        setupListener();
    }

    @Override
    protected void initData() {
        // setupValue needs listView from setupLayout, so initView must have run first.
        // loadCampaign then shows the spinner until updateListCampaign hides it.
        setupValue();
        loadCampaign();
    }

    private void setupLayout() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.getcoin_swiperefreshlayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_red_light, R.color.holo_blue_light,
                R.color.holo_orange_light, R.color.holo_green_light);
        listView = (ListView) view.findViewById(R.id.getcoin_listview);
        progressBar = view.findViewById(R.id.getcoin_progressbar);
        txtNotData = view.findViewById(R.id.getcoin_txt_not_data);
    }

    private void setupListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts only when the tab tracks no load thread, so pulling again while
                // a load runs does nothing. The refresh indicator then stays on until the next
                // update clears it.
                if (fragmentTab.getThreadLoadCampaign() == null) {
                    loadCampaign();
                    fragmentTab.loadCampaign();
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is used directly as an index into listItem, which matches
                // because the adapter is built over that same list.
                CampaignItem item = listItem.get(position);
                transferToDetail(item);
            }
        });
    }

    private void setupValue() {
        listItem = new ArrayList<>();
        adapter = new GetCoinAdapter(getBaseActivity(), listItem);
        listView.setAdapter(adapter);
    }

    private void loadCampaign() {
        progressBar.setVisibility(View.VISIBLE);
        txtNotData.setVisibility(View.GONE);
    }

    public GetCoinAdapter getAdapter() {
        return adapter;
    }

    private void transferToDetail(CampaignItem item) {
        fragmentDetail = fragmentTab.getFragmentDetail();
        // The detail screen is created once and stored on the tab, so later taps reuse the same
        // instance with a new item.
        if (fragmentDetail == null) {
            fragmentDetail = new GetCoinDetailFragment(fragmentTab);
            fragmentTab.setFragmentDetail(fragmentDetail);
        }
        fragmentDetail.setOpenApp();
        fragmentDetail.setApp(item);
        ((MainActivity) getActivity()).nextFragment(fragmentDetail);
    }

    public synchronized void updateListCampaign() {
        // Can be called from a background thread because the UI work is posted to the tab's
        // activity. The method is synchronized, so concurrent callers post their updates one after
        // another.
        fragmentTab.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    adapter.notifyDataSetChanged();
                    progressBar.setVisibility(View.GONE);
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setRefreshing(false);
                    // An empty list shows the no-data text. With 3 items, for example, the text is
                    // hidden and 3 is passed to setNotifyDailyApp below.
                    if (listItem.size() == 0)
                        txtNotData.setVisibility(View.VISIBLE);
                    else
                        txtNotData.setVisibility(View.GONE);
                    fragmentTab.setNotifyDailyApp(listItem.size());
                } catch (Exception e) {
                    // Any exception is printed and swallowed, so a failed update leaves the views
                    // as they were instead of throwing on the UI thread.
                    e.printStackTrace();
                }
            }
        });
    }


}
