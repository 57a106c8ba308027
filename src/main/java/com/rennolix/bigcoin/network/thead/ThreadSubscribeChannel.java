/*
 * Subscribes the user to a YouTube channel from the channel list fragment on a background thread.
 * If the channel is already subscribed, or a new subscription is returned, the channel is removed
 * from the fragment's list on the UI thread and a ThreadUpdateCoinBySubscribe is started for it.
 * If the subscribe call returns null, only the loading dialog is hidden.
 */
package com.rennolix.bigcoin.network.thead;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.fragment.reward.YoutubeChannelListFragment;
import com.rennolix.bigcoin.global.DialogLoading;
import com.rennolix.bigcoin.model.YoutubeChannelInfo;
import com.rennolix.bigcoin.util.LogUtils;
import com.rennolix.bigcoin.util.YoutubeUtils;
import com.google.api.services.youtube.model.Subscription;

public class ThreadSubscribeChannel extends Thread {

    BaseActivity activity;
    YoutubeUtils youtubeUtils;
    YoutubeChannelInfo info;
    YoutubeChannelListFragment fragment;

    /**
     * The activity and the YouTube helper are captured from the fragment when the thread is built.
     */
    public ThreadSubscribeChannel(YoutubeChannelListFragment fragment, YoutubeChannelInfo info) {
        this.fragment = fragment;
        this.activity = (BaseActivity) fragment.getActivity();
        this.youtubeUtils = fragment.getYoutubeUtils();
        this.info = info;
    }

    @Override
    public void run() {
        super.run();

        // With no helper, run returns before any dialog is shown or the list is changed.
        if (youtubeUtils == null) {
            return;
        }
        showLoadingDialog();
        boolean isSubscribed = youtubeUtils.checkChannelSubscribed(info, this);
        LogUtils.log("isSubscribed = " + isSubscribed);
        // On both success paths this method does not hide the loading dialog itself.
        if (isSubscribed == true) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fragment.removeAChannel(info);
                }
            });
            new ThreadUpdateCoinBySubscribe(activity, info).start();
        } else {
            Subscription subscription = youtubeUtils.subscribeChannel(info, this);
            // A null subscription means the subscribe call failed. The channel stays in the
            // list and no coins are requested.
            if (subscription != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fragment.removeAChannel(info);
                    }
                });
                new ThreadUpdateCoinBySubscribe(activity, info).start();
            } else {
                hideLoadingDialog();
            }
        }
    }

    private void showLoadingDialog() {
        DialogLoading.showLoading(activity, activity.getString(R.string.loading));
    }

    /**
     * Public, unlike showLoadingDialog, so code that holds this thread can close the dialog.
     */
    public void hideLoadingDialog() {
        DialogLoading.cancel();
    }
}
