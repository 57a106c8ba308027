/*
 * Shows ad campaigns filtered from a server-supplied list and starts a watch check when a row is
 * tapped. setListItem stores the source list. On each resume, updateListView empties the shown
 * list, waits one second on a worker thread, then on the UI thread copies the source in and keeps
 * only status-1 ads whose video is loaded. The static fields msgWatch, isOnRun and mActivity are
 * shared by every instance. A message given to setMsgWatch while the fragment is paused waits
 * until the next resume's refresh passes it on, and is then shown as a dialog.
 */
package com.rennolix.bigcoin.fragment.reward;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.adapter.WatchAdsAdapter;
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.global.DialogHDVCallback;
import com.rennolix.bigcoin.global.NotifyTransferItem;
import com.rennolix.bigcoin.hdvadssdk.ads.AdsWatchVideoUtils;
import com.rennolix.bigcoin.model.AdsInfoItem;
import com.rennolix.bigcoin.network.thead.ThreadCheckWatchAds;

import java.util.ArrayList;

public class ListWatchAdsFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private ListView listView;
    private WatchAdsAdapter adapter;
    /**
     * listItem is the list the adapter shows and is rebuilt in place, so the adapter keeps the
     * same object. listServer is only the source it is copied from.
     */
    private ArrayList<AdsInfoItem> listItem;
    private ArrayList<AdsInfoItem> listServer;
    private View progressBar;
    private View txtNotData;
    /**
     * Time of the last accepted row tap, used to drop taps less than one second apart.
     */
    private long timeClick;
    public static MainActivity mActivity;
    /**
     * True only between onResume and onPause; setMsgWatch shows its dialog only while it is true.
     */
    private static boolean isOnRun;
    public static String msgWatch = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Static state is reset for each new view, so a message left from an earlier instance is
        // discarded and no dialog shows before onResume.
        msgWatch = null;
        isOnRun = false;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getResIdLayout() {
        return R.layout.list_ads_layout;
    }

    @Override
    protected void initView() {
        createView();
    }

    private void createView() {
        progressBar = view.findViewById(R.id.list_ads_progressbar);
        txtNotData = view.findViewById(R.id.list_ads_txt_not_data);
        listView = (ListView) view.findViewById(R.id.list_ads_listview);
        if (isActiveMainActivity()) {
            // The list is created once and kept across view recreation, so the new adapter shows
            // the same items.
            if (listItem == null) {
                listItem = new ArrayList<AdsInfoItem>();
            }
            adapter = new WatchAdsAdapter(getMainActivity(), listItem);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
        }
    }

    public ArrayList<AdsInfoItem> getListItem() {
        return listItem;
    }

    /**
     * Stores the source only; nothing is shown until updateListView copies and filters it.
     */
    public void setListItem(ArrayList<AdsInfoItem> list) {
        this.listServer = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With a last accepted tap at T, a tap at T+600 ms is ignored and one at T+1001 ms is
        // accepted. The first tap always passes because timeClick starts at 0.
        if (System.currentTimeMillis() - timeClick > 1000) {
            timeClick = System.currentTimeMillis();
            // position indexes the filtered listItem, which is the adapter's own list.
            AdsInfoItem item = listItem.get(position);
            new ThreadCheckWatchAds(getBaseActivity(), item).start();
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            if (isActiveMainActivity()) {
                // The title is set only when the current tab is the reward or get-coin tab; any
                // exception is swallowed.
                if (MainActivity.INDEX_CURRENT == MainActivity.INDEX_REWARD)
                    getMainActivity().setTitleApp(getString(R.string.campaign_view_ads), MainActivity.INDEX_REWARD);
                if (MainActivity.INDEX_CURRENT == MainActivity.INDEX_GETCOIN)
                    getMainActivity().setTitleApp(getString(R.string.campaign_view_ads), MainActivity.INDEX_GETCOIN);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set before updateListView, so a pending message the refresh thread passes to setMsgWatch
        // can be shown.
        isOnRun = true;
        mActivity = (MainActivity) getActivity();
        updateListView();
    }

    @Override
    public void onPause() {
        // Cleared first, so messages arriving after this are kept for the next resume instead of
        // shown.
        isOnRun = false;
        super.onPause();
    }

    /**
     * Runs only on tabs 1 and 2. It empties the list and shows the spinner at once, then after 1 s
     * a worker thread has listServer copied and filtered on the UI thread.
     */
    public void updateListView() {
        try {
            if (MainActivity.INDEX_CURRENT == MainActivity.INDEX_REWARD || MainActivity.INDEX_CURRENT == MainActivity.INDEX_GETCOIN) {
                if (listItem == null) {
                    listItem = new ArrayList<AdsInfoItem>();
                }
                // The adapter is notified right after clearing, so the ListView reads the new
                // empty size. Hidden empty text plus a visible spinner mark loading.
                listItem.clear();
                adapter.notifyDataSetChanged();
                txtNotData.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            // Keeps the spinner on screen for one second before the list is
                            // filled.
                            Thread.sleep(1000);
                            // The adapter's list is changed on the UI thread, where the ListView
                            // reads it; each run replaces its contents.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        listItem.clear();
                                        // If listServer is null, addAll throws. The catch prints
                                        // it, and the cleared list and the spinner stay as they
                                        // are.
                                        listItem.addAll(listServer);
                                        // keep only active ads whose video is already loaded
                                        for (int i = 0; i < listItem.size(); i++) {
                                            AdsInfoItem item = listItem.get(i);
                                            // Items with any status other than 1 are dropped.
                                            // Status-1 items are dropped only when the main
                                            // activity is active and the ad is not loaded, so with
                                            // no active activity they are all kept.
                                            if (item.getStatus() == 1) {
                                                if (isActiveMainActivity()
                                                        && !AdsWatchVideoUtils.getInstance().isLoadedAds(getMainActivity(), item.getId())) {
                                                    listItem.remove(item);
                                                    // Stepping back rechecks index i, which now holds
                                                    // the next item. For [A status 0, B status 1
                                                    // loaded], A is removed at i=0, i becomes -1 then 0,
                                                    // and B is checked and kept.
                                                    i--;
                                                }
                                            } else {
                                                listItem.remove(item);
                                                i--;
                                            }
                                        }
                                        if (listItem.size() == 0) {
                                            txtNotData.setVisibility(View.VISIBLE);
                                        } else {
                                            txtNotData.setVisibility(View.GONE);
                                        }
                                        progressBar.setVisibility(View.GONE);
                                        adapter.notifyDataSetChanged();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        // Runs on this worker thread right after the UI task is posted, so the
                        // dialog may be requested before the list is filled.
                        if (!TextUtils.isEmpty(msgWatch))
                            setMsgWatch(msgWatch);
                    }
                }.start();
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void processNotification(String data) {
        NotifyTransferItem item = new NotifyTransferItem();
        // The notification is wrapped with the current tab index and handed to MainActivity's
        // backFirstFragmentWithNotify.
        item.setIndexTab(MainActivity.INDEX_CURRENT);
        item.setData(data);
        ((MainActivity) getActivity()).backFirstFragmentWithNotify(item);
    }

    public static void setMsgWatch(String msg) {
        // The message is stored first, so when the fragment is not running or no activity is
        // known, it stays pending for the next updateListView.
        msgWatch = msg;
        if (isOnRun && !TextUtils.isEmpty(msgWatch) && mActivity != null) {
            DialogHDVCallback dialogHDVCallback = new DialogHDVCallback() {

                @Override
                public void okDialog() {
                    try {
                        // Pressing OK triggers the activity's back navigation; any failure is
                        // ignored.
                        mActivity.onBackPressed();
                    } catch (Exception e) {
                    }
                }

                @Override
                public void cancelDialog() {
                }
            };
            DialogHDV.showNotify(mActivity, msgWatch, null, mActivity.getString(R.string.ok), dialogHDVCallback);
            // Cleared after showing, so one message produces one dialog.
            msgWatch = null;
        }
    }
}
