/*
 * Sends Facebook invites to the friends selected in InviteFacebookFragment's adapter, then reports
 * the successful ones to the server to change the user's coins. Tokens and names are gathered from
 * the selected items, and FacebookUtils.inviteFriend returns the ids whose invites succeeded. If
 * any succeeded, it stores the names through InviteFriendFBManager, joins the ids with "|" and
 * calls HDVNetwork.changeCost with invite_friend_fb. On code 200 it reloads coins and shows the
 * server message, whose OK button returns to the first fragment. The loading dialog is shown only
 * around that server call.
 */
package com.rennolix.bigcoin.network.thead;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.fragment.reward.InviteFacebookFragment;
import com.rennolix.bigcoin.global.ActionChangeEnum;
import com.rennolix.bigcoin.global.DialogErrorNetwork;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.global.DialogHDVCallback;
import com.rennolix.bigcoin.global.DialogLoading;
import com.rennolix.bigcoin.global.InviteFriendFBManager;
import com.rennolix.bigcoin.global.ToastHDV;
import com.rennolix.bigcoin.model.FriendFBInviteItem;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.model.ResultChangerCost;
import com.rennolix.bigcoin.network.HDVNetwork;
import com.rennolix.bigcoin.util.FacebookUtils;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.conn.ConnectTimeoutException;

public class ThreadInviteFriendFacebook extends Thread {
    private BaseActivity activity;
    private InviteFacebookFragment fragment;
    private FacebookUtils facebookUtils;

    public ThreadInviteFriendFacebook(InviteFacebookFragment fragment) {
        this.fragment = fragment;
        this.activity = (BaseActivity) fragment.getActivity();
        this.facebookUtils = this.activity.getFacebookUtils();
    }

    public void run() {
        try {
            ArrayList<FriendFBInviteItem> listItemSelected = this.fragment.getAdapter().getSelected();
            if (listItemSelected.size() >= 0) {
                // Both lists are filled in the same order, so index i of each refers to the same
                // selected friend.
                ArrayList<String> listTokenInvite = new ArrayList();
                ArrayList<String> listNameInvite = new ArrayList();
                for (int i = 0; i < listItemSelected.size(); i++) {
                    listTokenInvite.add(listItemSelected.get(i).getTokenInvite());
                    listNameInvite.add(listItemSelected.get(i).getName());
                }
                // Returns the ids that succeeded; an empty result ends the method with no server
                // call.
                ArrayList<String> listInviteSuccess = this.facebookUtils.inviteFriend(this.activity, listTokenInvite, this);
                if (listInviteSuccess.size() > 0) {
                    DialogLoading.showLoading(this.activity, this.activity.getString(R.string.loading));
                    // Records the name of every selected friend, including any whose invite is not
                    // in the success list.
                    InviteFriendFBManager.addNameFriendInvite(this.activity, listNameInvite);
                    String friendFacebookId = "";
                    // Adds each id but the last with a trailing "|", then appends the last one, so
                    // ["a","b","c"] becomes "a|b|c". This is safe from index errors because the
                    // check above guarantees at least one id.
                    for (int j = 0; j < listInviteSuccess.size() - 1; j++) {
                        friendFacebookId = friendFacebookId + listInviteSuccess.get(j) + "|";
                    }
                    friendFacebookId = friendFacebookId + listInviteSuccess.get(listInviteSuccess.size() - 1);
                    HDVNetwork network = this.activity.getNetwork();
                    InfoUser user = this.activity.getInfoUser();
                    try {
                        ResultChangerCost resultChangerCost = network.changeCost(this.activity, user, ActionChangeEnum.invite_friend_fb, friendFacebookId, null);
                        // A null result shows no dialog; only the loading dialog is cancelled
                        // below.
                        if (resultChangerCost != null) {
                            if (resultChangerCost.getCodeError() == 200) {
                                // Coin reload runs on its own thread while the success dialog is
                                // shown.
                                new ThreadReloadCoin(this.activity).start();
                                DialogHDV.showNotify(this.activity, resultChangerCost.getMessage(), null, this.activity.getString(R.string.ok), new DialogHDVCallback() {
                                    // Casts to MainActivity, so this thread's activity must be a
                                    // MainActivity for the OK button to work.
                                    public void okDialog() {
                                        ((MainActivity) ThreadInviteFriendFacebook.this.activity).backFirstFragment();
                                    }

                                    // Dismissing the dialog without OK leaves the current fragment
                                    // in place.
                                    public void cancelDialog() {
                                    }
                                });
                            } else {
                                DialogHDV.showNotify(this.activity, resultChangerCost.getMessageError(), null, this.activity.getString(R.string.ok), null);
                            }
                        }
                    } catch (ConnectTimeoutException | UnknownHostException | SocketException | SocketTimeoutException e) {
                        DialogErrorNetwork.show(this.activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Besides the log, the exception text is shown to the user as a toast.
                        ToastHDV.show(this.activity, e.toString());
                    }
                    // Reached after success, a server error code or a caught request exception, so
                    // the dialog opened above is closed in each of those cases.
                    DialogLoading.cancel();
                }
            }
        } catch (Exception e) {
            // Failures while reading the selection or sending invites are only logged.
            e.printStackTrace();
        }
    }
}
