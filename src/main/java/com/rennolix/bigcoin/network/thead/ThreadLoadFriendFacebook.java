/*
 * Loads a page of Facebook friends for inviting, with behaviour chosen by the type of fragment
 * passed in. For DailyRewardFragment, it first asks the server through checkInviteFriend whether
 * inviting is allowed. Only on code 200 with a true status does it load friends and open the
 * invite screen with the server's per-person send limit; otherwise it shows the server's message.
 * For InviteFacebookFragment, it loads the page after the cursor `after` and appends it to the
 * fragment's lists. For both handled types the loading dialog is cancelled; any other fragment
 * type does nothing.
 */
package com.rennolix.bigcoin.network.thead;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.fragment.reward.DailyRewardFragment;
import com.rennolix.bigcoin.fragment.reward.InviteFacebookFragment;
import com.rennolix.bigcoin.global.DialogErrorNetwork;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.global.DialogLoading;
import com.rennolix.bigcoin.global.ToastHDV;
import com.rennolix.bigcoin.model.CheckInviteFriendFacebook;
import com.rennolix.bigcoin.model.FriendFBInviteData;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.util.FacebookUtils;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

public class ThreadLoadFriendFacebook extends Thread {
    private BaseActivity activity;
    /**
     * Filled only in the daily-reward path, and read later by loadFriend for the send limit.
     */
    private CheckInviteFriendFacebook checkInviteFriendFacebook;
    /**
     * Paging cursor handed to FacebookUtils.getListFriend for the page to load.
     */
    private String after;
    private BaseFragment fragment;
    private FacebookUtils facebookUtils;

    public ThreadLoadFriendFacebook(BaseFragment fragment, String after) {
        this.fragment = fragment;
        this.after = after;
        this.activity = (BaseActivity) fragment.getActivity();
        this.facebookUtils = this.activity.getFacebookUtils();
    }

    public void run() {
        if (DailyRewardFragment.class.isInstance(this.fragment)) {
            try {
                InfoUser infoUser = this.activity.getInfoUser();
                // Server time is sent as its decimal string form.
                this.checkInviteFriendFacebook = this.activity.getNetwork().checkInviteFriend(this.activity, infoUser.getId_user(), Long.toString(infoUser.getTime_server()));
            } catch (ConnectTimeoutException | UnknownHostException | SocketException | SocketTimeoutException e) {
                DialogErrorNetwork.show(this.activity);
            } catch (Exception e) {
                e.printStackTrace();
                ToastHDV.show(this.activity, e.toString());
            }
            // Null here means the check request threw, and only the loading dialog is closed.
            if (this.checkInviteFriendFacebook != null) {
                if (this.checkInviteFriendFacebook.getCodeError() != 200) {
                    DialogLoading.cancel();
                    DialogHDV.showNotify(this.activity, this.checkInviteFriendFacebook.getMessageError(), null, this.activity.getString(R.string.ok), null);
                } else if (this.checkInviteFriendFacebook.isStatus()) {
                    loadFriend();
                } else {
                    DialogLoading.cancel();
                    DialogHDV.showNotify(this.activity, this.checkInviteFriendFacebook.getMessage(), null, this.activity.getString(R.string.ok), null);
                }
            } else {
                DialogLoading.cancel();
            }
        } else if (InviteFacebookFragment.class.isInstance(this.fragment)) {
            loadFriend();
        }
    }

    private void loadFriend() {
        try {
            final FriendFBInviteData data = this.facebookUtils.getListFriend(this.activity, this.after, this);
            // Closed before the result is used, so the dialog is gone whether the screen change or
            // the list update follows.
            DialogLoading.cancel();
            if (DailyRewardFragment.class.isInstance(this.fragment)) {
                ((DailyRewardFragment) this.fragment).nextFragmentInviteFriendFacebook(data, this.checkInviteFriendFacebook.getFb_limit_send_person());
            } else if (InviteFacebookFragment.class.isInstance(this.fragment)) {
                final InviteFacebookFragment inviteFacebookFragment = (InviteFacebookFragment) this.fragment;
                // The grid shows these lists, so they are changed on the UI thread, where it reads
                // them. Appends to the existing lists so pages accumulate, then stores the end flag
                // and the cursor for the following page.
                this.activity.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            inviteFacebookFragment.getListItem().addAll(data.getListFriend());
                            inviteFacebookFragment.getListHideFriend().addAll(data.getListInvited());
                            inviteFacebookFragment.setIsEnd(data.isEnd());
                            inviteFacebookFragment.setAfter(data.getAfter());
                            inviteFacebookFragment.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Any failure while loading friends, including from getListFriend, is logged and the
            // loading dialog is closed.
            e.printStackTrace();
            DialogLoading.cancel();
        }
    }
}
