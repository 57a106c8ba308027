/*
 * Shows a pull-to-refresh list of campaign items for the share tab, and opens a shared detail
 * screen when a row is tapped. setupValue creates an empty listItem and gives that same list to
 * the adapter, so changes to it appear after updateListCampaign calls notifyDataSetChanged.
 * loadCampaign here only puts the screen into its loading state. The load itself is started
 * through the owning GetCoinTabFragment, which also supplies the detail fragment and shows this
 * tab's item count as a badge.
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

public class GetCoinShareFragment extends BaseFragment {

    private SwipeRefreshLayout swipeRefreshLayout;

    private ListView listView;

    private View progressBar;

    private View txtNotData;

    private GetCoinAdapter adapter;

    private ArrayList<CampaignItem> listItem;

    private GetCoinTabFragment fragmentTab;

    private GetCoinDetailFragment fragmentDetail;

    /**
     * The tab passed here is used by refresh, row clicks and updateListCampaign; the no-argument
     * constructor leaves it null.
     */
    @SuppressLint("ValidFragment")
    public GetCoinShareFragment(GetCoinTabFragment fragmentTab) {
        this.fragmentTab = fragmentTab;
    }

    public GetCoinShareFragment() {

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
        setupValue();
        loadCampaign();
    }

    private void setupLayout() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.getcoin_swiperefreshlayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_red_light, R.color.holo_blue_light, R.color.holo_orange_light, R.color.holo_green_light);

        listView = (ListView) view.findViewById(R.id.getcoin_listview);
        progressBar = view.findViewById(R.id.getcoin_progressbar);
        txtNotData = view.findViewById(R.id.getcoin_txt_not_data);
    }

    private void setupListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts a load only while the tab holds no load thread, so repeated
                // pulls during a load do not start a second one.
                if (fragmentTab.getThreadLoadCampaign() == null) {
                    loadCampaign();
                    fragmentTab.loadCampaign();
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes listItem directly, and it matches the row because the adapter
                // was built over this same list.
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
        // The detail fragment is cached on the tab, so taps reuse one instance; it is created and
        // stored there only on first use.
        fragmentDetail = fragmentTab.getFragmentDetail();

        if (fragmentDetail == null) {
            fragmentDetail = new GetCoinDetailFragment(fragmentTab);
            fragmentTab.setFragmentDetail(fragmentDetail);
        }
        fragmentDetail.setShareApp();
        fragmentDetail.setApp(item);
        ((MainActivity) getActivity()).nextFragment(fragmentDetail);

    }

    public synchronized void updateListCampaign() {
        // Callers may run on a background thread, so the view work is posted to the UI thread of
        // the tab's activity; synchronized only serializes the posting, not the UI work itself.
        fragmentTab.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    adapter.notifyDataSetChanged();
                    progressBar.setVisibility(View.GONE);
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setRefreshing(false);
                    // With zero items the 'no data' view is shown, so an empty result hides the
                    // spinner and shows that view instead of a blank list.
                    if (listItem.size() == 0) {
                        txtNotData.setVisibility(View.VISIBLE);
                    } else {
                        txtNotData.setVisibility(View.GONE);
                    }
                    // The tab hides its share badge for a count of zero and otherwise shows the
                    // number; for example, 5 items give a badge of 5.
                    fragmentTab.setNotifyShareApp(listItem.size());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
