/*
 * Shows a list of YouTube videos and opens a detail screen for the tapped one. On each onResume,
 * while MainActivity is running and active, it sets the title and starts
 * ThreadGetListVideoYoutube; that thread's callback hands the result to the UI thread, which
 * copies it into listItem, refreshes the adapter and switches between the list and the empty text.
 * listItem is one instance shared with the adapter and is filled only through setListItem.
 */
package com.rennolix.bigcoin.fragment.reward;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.adapter.VideoYoutubeAdapter;
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.fragment.getcoin.VideoYoutubeDetailFragment;
import com.rennolix.bigcoin.global.BigcoinApplication;
import com.rennolix.bigcoin.global.CallbackSuccess;
import com.rennolix.bigcoin.model.VideoYoutubeItem;
import com.rennolix.bigcoin.network.thead.ThreadGetListVideoYoutube;

import java.util.ArrayList;
import java.util.HashMap;

public class ListVideoYoutubeFragment extends BaseFragment {
    private SwipeRefreshLayout swipeRefreshLayout;
    private View progressBar, txtNotData;
    private ListView listView;

    private VideoYoutubeAdapter adapter;
    /**
     * Filled in place by setListItem so the adapter keeps pointing at the same object.
     */
    private ArrayList<VideoYoutubeItem> listItem;

    /**
     * The fetch in flight, set when one starts and cleared when it succeeds.
     */
    private ThreadGetListVideoYoutube threadGetListVideoYoutube;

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
    }

    private void setupLayout() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.getcoin_swiperefreshlayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_red_light, R.color.holo_blue_light, R.color.holo_orange_light, R.color.holo_green_light);
        listView = (ListView) view.findViewById(R.id.getcoin_listview);
        progressBar = view.findViewById(R.id.getcoin_progressbar);
        txtNotData = view.findViewById(R.id.getcoin_txt_not_data);

        // Spinner and empty text start hidden; pull-to-refresh is turned off, so loading happens
        // only on resume.
        progressBar.setVisibility(View.GONE);
        txtNotData.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setEnabled(false);
    }

    private void setupListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes listItem, the list the adapter shows.
                VideoYoutubeItem videoYoutubeItem = listItem.get(position);
                VideoYoutubeDetailFragment videoYoutubeDetailFragment = new VideoYoutubeDetailFragment(videoYoutubeItem);
                if (isActiveMainActivity()) {
                    getMainActivity().nextFragment(videoYoutubeDetailFragment);
                }
            }
        });
    }

    private void setupValue() {
        if (listItem == null) {
            listItem = new ArrayList<>();
        }
        adapter = new VideoYoutubeAdapter(getBaseActivity(), listItem);
        listView.setAdapter(adapter);
    }

    /**
     * Clears and copies the contents instead of swapping the reference; if called before
     * setupValue, the list created here is the one the adapter later wraps.
     */
    public void setListItem(ArrayList<VideoYoutubeItem> listItem) {
        if (this.listItem == null) {
            this.listItem = new ArrayList<>();
        }
        this.listItem.clear();
        this.listItem.addAll(listItem);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (MainActivity.isRunning && isActiveMainActivity()) {
            getMainActivity().setTitleApp(getActivity().getString(R.string.campaign_view_youtube), MainActivity.INDEX_CURRENT);
            // Runs on every resume, so the list is fetched again each time the fragment comes back
            // to the foreground.
            loadListVideo();
        }
    }

    private void loadListVideo() {
        progressBar.setVisibility(View.VISIBLE);
        CallbackSuccess callbackSuccess = new CallbackSuccess() {
            @Override
            public void onSuccess(Object data) {
                threadGetListVideoYoutube = null;
                // The callback data is expected to be an ArrayList of VideoYoutubeItem; the cast
                // is unchecked.
                final ArrayList<VideoYoutubeItem> list = (ArrayList<VideoYoutubeItem>) data;
                HashMap<?, ?> mapViewVideo = ((BigcoinApplication) getActivity().getApplication()).getMapViewVideo();
                ArrayList<Object> listKey = new ArrayList<>(mapViewVideo.keySet());

                // The adapter's list and the views are changed only on the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setListItem(list);
                        adapter.notifyDataSetChanged();
                        progressBar.setVisibility(View.GONE);
                        // The empty text appears only when the fetched list has no items.
                        if (listItem.size() == 0) {
                            txtNotData.setVisibility(View.VISIBLE);
                        } else {
                            txtNotData.setVisibility(View.GONE);
                        }

                    }
                });

            }
        };
        // The fetch starts only if MainActivity is active; the spinner was already shown above.
        if (isActiveMainActivity()) {
            threadGetListVideoYoutube = new ThreadGetListVideoYoutube(getMainActivity(), callbackSuccess);
            threadGetListVideoYoutube.start();
        }
    }
}
