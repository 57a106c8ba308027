/*
 * Shows a list of Facebook groups given to the constructor; tapping a row shows a loading dialog
 * and starts ThreadLogJoinGroup for that group on a worker thread. The listener is attached in
 * initView and the adapter in initData, both working on the same list instance.
 */
package com.rennolix.bigcoin.fragment.reward;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.adapter.FacebookGroupAdapter;
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.global.DialogLoading;
import com.rennolix.bigcoin.model.GroupFBItem;
import com.rennolix.bigcoin.network.thead.ThreadLogJoinGroup;

import java.util.ArrayList;

public class ListGroupFBFragment extends BaseFragment {
    private ListView listView;
    private FacebookGroupAdapter adapter;
    private ArrayList<GroupFBItem> listGroupFB;

    /**
     * Keeps the caller's list as is; the adapter later wraps this same reference.
     */
    @SuppressLint("ValidFragment")
    public ListGroupFBFragment(ArrayList<GroupFBItem> listGroupFB) {
        this.listGroupFB = listGroupFB;
    }

    /**
     * Starts with an empty list so the adapter has something to wrap.
     */
    public ListGroupFBFragment() {
        listGroupFB = new ArrayList<>();
    }

    @Override
    protected int getResIdLayout() {
        return R.layout.fanpage_list_layout;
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
        listView = (ListView) view.findViewById(R.id.lv_fan_page);
    }

    private void setupListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is shown before the thread starts; nothing in this class dismisses
                // it.
                DialogLoading.showLoading(getActivity(), getActivity().getString(R.string.loading));
                new ThreadLogJoinGroup(getBaseActivity(), listGroupFB.get(position)).start();
            }
        });
    }

    private void setupValue() {
        adapter = new FacebookGroupAdapter(getBaseActivity(), 1, listGroupFB);
        listView.setAdapter(adapter);

    }

}
