/*
 * Runs off the UI thread to split a list of YouTube channels into the ones the user already
 * subscribes to and the ones not yet subscribed. Either constructor stores the channel list and
 * the fragment's YoutubeUtils. run asks YoutubeUtils for the subscribed subset and hands that
 * subset to ThreadLogSubscribeNotBigCoin. It keeps every other channel and cancels the loading
 * dialog. If any channels remain, it opens YoutubeChannelListFragment with them on the UI thread;
 * otherwise it shows a no-channel notice.
 */
package com.rennolix.bigcoin.network.thead;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.fragment.reward.DailyRewardFragment;
import com.rennolix.bigcoin.fragment.reward.YoutubeChannelListFragment;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.global.DialogLoading;
import com.rennolix.bigcoin.model.YoutubeChannelInfo;
import com.rennolix.bigcoin.util.LogUtils;
import com.rennolix.bigcoin.util.YoutubeUtils;

import java.util.ArrayList;

public class ThreadGetSubscribedYoutube extends Thread {
    /**
     * Only one of these two fragment fields is set, depending on which constructor ran; run reads
     * only dailyRewardFragment.
     */
    YoutubeChannelListFragment fragment;
    DailyRewardFragment dailyRewardFragment;
    BaseActivity activity;
    /**
     * listReturnedChannel is the caller's list object itself, listUnSubscribedChannel starts
     * empty, and listSubscribedChannel stays null until run fills it.
     */
    ArrayList<YoutubeChannelInfo> listSubscribedChannel, listUnSubscribedChannel, listReturnedChannel;
    YoutubeUtils youtubeUtils;

    public ThreadGetSubscribedYoutube(YoutubeChannelListFragment fragment, ArrayList<YoutubeChannelInfo> returned) {
        this.fragment = fragment;
        activity = (BaseActivity) fragment.getActivity();
        listReturnedChannel = returned;
        listUnSubscribedChannel = new ArrayList<>();
        youtubeUtils = fragment.getYoutubeUtils();
    }

    public ThreadGetSubscribedYoutube(DailyRewardFragment fragment, ArrayList<YoutubeChannelInfo> returned) {
        this.dailyRewardFragment = fragment;
        activity = (BaseActivity) fragment.getActivity();
        listReturnedChannel = returned;
        listUnSubscribedChannel = new ArrayList<>();
        youtubeUtils = fragment.getYoutubeUtils();
    }

    @Override
    public void run() {
        // With no channels to check, no YouTube request is made.
        if (listReturnedChannel.size() == 0) {
            showDialogNoPage();
            hideLoadingDialog();
            return;
        }
        if (youtubeUtils == null) {
            showDialogNoPage();
            hideLoadingDialog();
            return;
        }

        // Must run before getListUnSubscribedChannel, which compares every returned channel
        // against this subset.
        listSubscribedChannel = youtubeUtils.getListLikedChannel(listReturnedChannel, this);

        // Logging runs on its own thread, in parallel with the rest of this method.
        new ThreadLogSubscribeNotBigCoin(activity, listSubscribedChannel).start();

        getListUnSubscribedChannel();
        hideLoadingDialog();

        if (dailyRewardFragment != null) {
            // The daily reward fragment gets the same list object that is later shown in the
            // channel screen.
            dailyRewardFragment.setListUnSubscribedChannel(listUnSubscribedChannel);

            LogUtils.log("listUnSubscribedChannel size:" + dailyRewardFragment.getListUnSubscribedChannel().size() + ";listSubscribedChannel:" + listSubscribedChannel.size());
        }

        if (listUnSubscribedChannel.size() > 0) {
            LogUtils.log("List size:" + listUnSubscribedChannel.size());

            showListYoutubeScreen();
        } else {
            showDialogNoPage();
        }

    }

    private void showListYoutubeScreen() {
        // The fragment change is posted to the UI thread because this method runs on the worker
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                YoutubeChannelListFragment fragment = new YoutubeChannelListFragment();
                fragment.setListUnSubscribedChannel(listUnSubscribedChannel);
                ((MainActivity) activity).nextFragment(fragment);
            }
        });
    }

    /**
     * Joins the toString text of every subscribed channel into one string, then keeps each
     * returned channel whose id does not occur anywhere in that text. For example, if the joined
     * text contains "abc", a channel with id "abc" is skipped and one with id "xyz" is added.
     */
    private void getListUnSubscribedChannel() {
        StringBuffer buffer = new StringBuffer();

        for (YoutubeChannelInfo info : listSubscribedChannel) {
            buffer.append(info.toString());
        }

        String tempBufferString = buffer.toString();

        for (YoutubeChannelInfo info : listReturnedChannel) {

            if (!tempBufferString.contains(info.getId())) {
                listUnSubscribedChannel.add(info);
            }
        }

    }

    public void hideLoadingDialog() {
        DialogLoading.cancel();
    }

    private void showDialogNoPage() {
        DialogHDV.showNotify(activity, activity.getString(R.string.error_no_channel), null, activity.getString(R.string.ok), null);
    }
}
