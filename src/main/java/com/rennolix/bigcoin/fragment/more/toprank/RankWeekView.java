/*
 * One page of the ranking pager, for the "week" period. The constructor inflates the shared list
 * layout, gives a TopRankUserAdapter mode 1 and an empty list, and starts a ThreadGetTopRankUser
 * with this view and "week" while the progress bar shows. getActivity, getView and getAdapter are
 * the RankUserBaseView hooks used by the loader and the pager. updateListRank goes through
 * runOnUiThread, so the loading thread may call it to show the filled list.
 */
package com.rennolix.bigcoin.fragment.more.toprank;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.adapter.TopRankUserAdapter;
import com.rennolix.bigcoin.fragment.more.TopRankUserFragment;
import com.rennolix.bigcoin.model.TopRankUserItem;
import com.rennolix.bigcoin.network.thead.ThreadGetTopRankUser;

import java.util.ArrayList;

public class RankWeekView extends RankUserBaseView {

    /**
     * The rank type string passed with this view to ThreadGetTopRankUser.
     */
    private static final String TYPE_RANK = "week";

    private TopRankUserFragment fragment;
    private MainActivity activity;
    private View view;

    private ListView listView;
    private View progressBar;

    private ArrayList<TopRankUserItem> listItem;
    private TopRankUserAdapter adapter;

    /**
     * Setup must run in this order: find the views, attach the listener, create the adapter, then
     * start loading so the loader sees a ready adapter; the fragment must already be attached to a
     * MainActivity.
     */
    public RankWeekView (TopRankUserFragment parentFrame) {
        this.fragment = parentFrame;
        activity = (MainActivity) parentFrame.getActivity();

        // Inflated without a parent; it joins the layout only when a caller adds getView's result.
        view = ((LayoutInflater) parentFrame.getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.toprank_list_layout, null);

        setupLayout();
        setupListener();
        setupValue();
        loadList();
    }

    private void setupLayout () {
        listView = (ListView) view.findViewById(R.id.toprank_list_listview);
        progressBar = view.findViewById(R.id.toprank_list_progressbar);
    }

    private void setupListener () {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {}
        });
    }

    private void setupValue () {
        listItem = new ArrayList<TopRankUserItem>();
        // Mode 1 is used here, while the all and month views pass 0 and 2.
        adapter = new TopRankUserAdapter(activity, listItem, 1);
        listView.setAdapter(adapter);
    }

    private void loadList () {
        // The list is always empty at this point, because setupValue has just created it, so the
        // fetch always starts from the constructor.
        if (listItem.size() == 0) {
            listView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            new ThreadGetTopRankUser(this, TYPE_RANK).start();
        }
    }

    @Override
    public Activity getActivity() {
        return fragment.getActivity();
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public TopRankUserAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void updateListRank() {
        try {
            // On the UI thread the adapter is notified, the list is shown and the spinner hidden,
            // even when no items arrived.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        adapter.notifyDataSetChanged();
                        listView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
