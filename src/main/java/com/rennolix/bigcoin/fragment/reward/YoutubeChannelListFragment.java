/*
 * Lists YouTube channels and starts a ThreadSubscribeChannel for the tapped one. The tapped
 * channel's id is saved in shared preferences first. When an OK result for
 * YoutubeUtils.AUTH_REQUEST_CODE arrives, the subscription is retried with the selected channel,
 * or with one rebuilt from the saved id if that field is null. A YoutubeUtils is created in
 * onCreate only when a "youtube_email" preference exists, and it is given this fragment.
 * removeAChannel and updateView change the adapter's list.
 */
package com.rennolix.bigcoin.fragment.reward;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.adapter.YoutubeChannelAdapter;
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.model.YoutubeChannelInfo;
import com.rennolix.bigcoin.network.thead.ThreadSubscribeChannel;
import com.rennolix.bigcoin.util.SharedPreferencesGlobalUtil;
import com.rennolix.bigcoin.util.YoutubeUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class YoutubeChannelListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	private ListView lvYoutubeChannel;
	private YoutubeChannelAdapter adapter;
	private ArrayList<YoutubeChannelInfo> listUnSubscribedChannel;

	/**
	 * Shared-preferences key holding the id of the last tapped channel.
	 */
	public static final String KEY_FOCUSED_CHANNEL_ID = "key_focused_channel_id";

	public YoutubeUtils getYoutubeUtils() {
		return youtubeUtils;
	}

	public void setYoutubeUtils(YoutubeUtils youtubeUtils) {
		this.youtubeUtils = youtubeUtils;
	}

	/**
	 * Null when no YouTube email is stored; set in onCreate or through setYoutubeUtils.
	 */
	private YoutubeUtils youtubeUtils;
	private YoutubeChannelInfo selectedChannelInfo;

	@Override
	protected int getResIdLayout() {
		return R.layout.youtube_channel_list_layout;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String youtubeEmail = SharedPreferencesGlobalUtil.getValue(getActivity(), "youtube_email");
		if (youtubeEmail == null) {
			youtubeUtils = null;
		} else {
			youtubeUtils = new YoutubeUtils(getBaseActivity(), youtubeEmail);
			// Gives the helper a back-reference to this fragment.
			youtubeUtils.setYoutubeChannelListFragment(this);
		}
	}

	@Override
	protected void initView() {
		setupLayout();
	}

	private void setupLayout() {
		lvYoutubeChannel = (ListView) view.findViewById(R.id.lv_channel_list);
		lvYoutubeChannel.setOnItemClickListener(this);
		if (listUnSubscribedChannel == null) {
			listUnSubscribedChannel = new ArrayList<YoutubeChannelInfo>();
		}
		// The adapter is created once and survives view recreation; the following setAdapter
		// attaches it to each new ListView.
		if (adapter == null) {
			adapter = new YoutubeChannelAdapter(getContext(), 1, listUnSubscribedChannel);
			lvYoutubeChannel.setAdapter(adapter);
		}
		lvYoutubeChannel.setAdapter(adapter);
	}

	public void updateView(ArrayList<YoutubeChannelInfo> listChannel) {
		if (adapter == null) {
			// Precondition: setupLayout must already have run, since this branch calls setAdapter
			// on lvYoutubeChannel.
			adapter = new YoutubeChannelAdapter(getContext(), 1, listChannel);
			lvYoutubeChannel.setAdapter(adapter);
		} else {
			adapter.setListChannel(listChannel);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	public YoutubeChannelInfo getSelectedChannelInfo() {
		return selectedChannelInfo;
	}

	public void setSelectedChannelInfo(YoutubeChannelInfo selectedChannelInfo) {
		this.selectedChannelInfo = selectedChannelInfo;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// position indexes the adapter's current list, which updateView or removeAChannel may have
		// replaced.
		selectedChannelInfo = adapter.getListChannel().get(position);
		// Saved before the thread starts, so onActivityResult can rebuild the channel if
		// selectedChannelInfo is null when the auth result comes back.
		saveFocusedChannel(selectedChannelInfo);
		new ThreadSubscribeChannel(this, selectedChannelInfo).start();
	}

	@Override
	protected void initData() {
	}

	public void removeAChannel(YoutubeChannelInfo channelInfoToRemove) {
		if (adapter != null) {
			ArrayList<YoutubeChannelInfo> listChannel = adapter.getListChannel();
			// Iterator.remove lets entries be dropped during the loop without a
			// ConcurrentModificationException. Every entry with a matching id is removed.
			// channelInfoToRemove's id must not be null, since equals is called on it.
			for (Iterator<YoutubeChannelInfo> iterator = listChannel.iterator(); iterator.hasNext();) {
				YoutubeChannelInfo youtubeChannelInfo = iterator.next();
				if (channelInfoToRemove.getId().equals(youtubeChannelInfo.getId())) {
					iterator.remove();
				}
			}
			adapter.setListChannel(listChannel);
			adapter.notifyDataSetChanged();
		}
	}

	public ArrayList<YoutubeChannelInfo> getListUnSubscribedChannel() {
		return listUnSubscribedChannel;
	}

	public void setListUnSubscribedChannel(ArrayList<YoutubeChannelInfo> listChannel) {
		this.listUnSubscribedChannel = listChannel;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == YoutubeUtils.AUTH_REQUEST_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				// A fresh fragment instance starts with this field null, so the saved id is used
				// instead.
				if (selectedChannelInfo == null) {
					selectedChannelInfo = getSavedChannel();
				}

				if (selectedChannelInfo != null) {

					new ThreadSubscribeChannel(this, selectedChannelInfo).start();
				}
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (isActiveMainActivity()) {
			getMainActivity().setTitleApp(getString(R.string.campaign_subscribe_youtube), MainActivity.INDEX_REWARD);
		}
	}

	private void saveFocusedChannel(YoutubeChannelInfo youtubeChannelInfo) {
		SharedPreferencesGlobalUtil.setValue(getActivity(), KEY_FOCUSED_CHANNEL_ID, youtubeChannelInfo.getId());
	}

	private YoutubeChannelInfo getSavedChannel() {
		String channelId = SharedPreferencesGlobalUtil.getValue(getActivity(), KEY_FOCUSED_CHANNEL_ID);
		if (channelId != null) {
			// The rebuilt channel carries only its id.
			return new YoutubeChannelInfo(channelId);
		}
		return null;
	}

}
