/*
 * Shows the reward tab's list of ad entries, rebuilt from a server list that callers hand in
 * through setListItem. On start it may preload a Facebook ad, then updateListView clears the rows,
 * shows a spinner, waits a second on a worker thread, and posts to the UI thread a filtered copy
 * of the server list followed by a pass that sets the empty text and refreshes the adapter.
 * Tapping entry "10" or "11" starts ThreadCheckClickAds, whose finishAds callback reruns
 * updateListView. setListItem has to be called before onStart, since both the preload check and
 * the refresh read that list.
 */
package com.rennolix.bigcoin.fragment.reward;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.adapter.ClickAdsAdapter;
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.global.NotifyTransferItem;
import com.rennolix.bigcoin.hdvadssdk.ads.AdsBonusClick;
import com.rennolix.bigcoin.model.AdsInfoItem;
import com.rennolix.bigcoin.network.thead.ThreadCheckClickAds;

import java.util.ArrayList;

public class ListClickAdsFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private View progressBar, viewNotData;
    private ListView listView;
    /**
     * listItem is the instance the adapter wraps and is only cleared and refilled, never replaced
     * after createView; listServer is the unfiltered source, kept apart so each refresh can
     * rebuild the rows from it.
     */
    private ArrayList<AdsInfoItem> listItem, listServer;
    private ClickAdsAdapter adapter;
    /**
     * Written by the worker thread and read on the UI thread, hence volatile.
     */
    private volatile boolean isUpdating = false;
    private ThreadCheckClickAds.CallbackAdsListClickAds callbackAdsListClickAds;
    /**
     * Time of the last accepted tap in milliseconds; it starts at 0, so the first tap passes the
     * one-second check.
     */
    private long timeClick;

    @Override
    protected int getResIdLayout() {
        return R.layout.list_ads_layout;
    }

    @Override
    protected void initView() {
        createView();
    }

    @Override
    protected void initData() {

    }

    private void createView() {
        progressBar = view.findViewById(R.id.list_ads_progressbar);
        viewNotData = view.findViewById(R.id.list_ads_txt_not_data);
        listView = (ListView) view.findViewById(R.id.list_ads_listview);
        // Created here if absent so the adapter holds the same object that updateListView later
        // clears and refills.
        if (listItem == null) {
            listItem = new ArrayList<>();
        }
        if (isActiveMainActivity()) {
            adapter = new ClickAdsAdapter(getMainActivity(), listItem);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
            callbackAdsListClickAds = new ThreadCheckClickAds.CallbackAdsListClickAds() {
                @Override
                public void finishAds() {
                    updateListView();
                }
            };
        }

    }

    public ArrayList<AdsInfoItem> getListItem() {
        return listItem;
    }

    /**
     * Only stores the reference; nothing is shown until the next updateListView copies it.
     */
    public void setListItem(ArrayList<AdsInfoItem> listItem) {
        this.listServer = listItem;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps within a second of the last accepted one are dropped: with timeClick at 5000, a tap
        // at 5800 (gap 800) is ignored and one at 6001 is accepted.
        if (System.currentTimeMillis() - timeClick > 1000) {
            timeClick = System.currentTimeMillis();
            AdsInfoItem item = listItem.get(position);
            // Only ids "10" and "11" start a check; any other row is ignored, though the tap still
            // resets timeClick.
            if (item.getId().equals("10")) {
                ThreadCheckClickAds thread = new ThreadCheckClickAds(getBaseActivity(),
                        "10", callbackAdsListClickAds);
                thread.start();
            } else if (item.getId().equals("11")) {
                ThreadCheckClickAds thread = new ThreadCheckClickAds(getBaseActivity(),
                        "11", callbackAdsListClickAds);
                thread.start();
            }

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        loadAdFacebook();
        updateListView();
        if (isActiveMainActivity()) {
            getMainActivity().setTitleApp(getString(R.string.campaign_click_ads), MainActivity.INDEX_REWARD);
        }
    }

    /**
     * Preloads only when the first entry with id "11" has status 1; any exception, such as one
     * from a null listServer, is swallowed so onStart goes on.
     */
    private void loadAdFacebook() {
        AdsInfoItem adsCheat = null;
        try {
            for (int i = 0; i < listServer.size(); i++) {
                if (listServer.get(i).getId().equals("11")) {
                    adsCheat = listServer.get(i);
                    break;
                }
            }
            if (adsCheat != null && adsCheat.getStatus() == 1) {
                AdsBonusClick.loadAdsFacebook(getBaseActivity());
            }
        } catch (Exception e) {

        }
    }

    private void updateListView() {
        // The flag is set before the background thread starts, so a second call made while it
        // runs returns here.
        if (isUpdating) {
            return;
        }
        try {
            // Runs only while the reward tab is current; otherwise the rows and the flag are left
            // as they are.
            if (MainActivity.INDEX_CURRENT == MainActivity.INDEX_REWARD) {
                if (listItem == null) {
                    listItem = new ArrayList<>();
                }
                listItem.clear();
                adapter.notifyDataSetChanged();
                viewNotData.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);

                isUpdating = true;
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            sleep(1000);

                            final ArrayList<AdsInfoItem> list = new ArrayList<>(listServer);

                            // The adapter's list is changed on the UI thread, where the ListView
                            // reads it.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listItem.clear();
                                    listItem.addAll(list);
                                    //xoa phan tu mac dinh = 0
                                    try {
                                        // Items with status 0 are dropped; i is stepped back after
                                        // each removal so the item that shifted into slot i is
                                        // checked too, e.g. statuses [0, 0, 1] leave only the last
                                        // item.
                                        for (int i = 0; i < listItem.size(); i++) {
                                            AdsInfoItem item = listItem.get(i);
                                            if (item.getStatus() == 0) {
                                                listItem.remove(item);
                                                i--;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            // Posted after the filter, so it runs after it in the UI thread's
                            // queue and sees the filtered size.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (listItem.size() == 0) {
                                            viewNotData.setVisibility(View.VISIBLE);
                                        } else {
                                            viewNotData.setVisibility(View.GONE);
                                        }
                                        progressBar.setVisibility(View.GONE);
                                        adapter.notifyDataSetChanged();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Cleared even when the sleep or the copy throws, so a later call can
                        // refresh again.
                        isUpdating = false;
                    }
                }.start();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void processNotification(String data) {
        // Tags the payload with the current tab and hands it to MainActivity to go back to the
        // first fragment.
        NotifyTransferItem notifyTransferItem = new NotifyTransferItem();
        notifyTransferItem.setIndexTab(MainActivity.INDEX_CURRENT);
        notifyTransferItem.setData(data);
        ((MainActivity) getActivity()).backFirstFragmentWithNotify(notifyTransferItem);
    }
}
