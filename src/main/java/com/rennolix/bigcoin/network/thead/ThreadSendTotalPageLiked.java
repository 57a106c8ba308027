/*
 * Asks the Facebook helper for liked pages, passing the user's max page like value, and sends the
 * size of the returned list to the server on a background thread. Any failure is only printed.
 */
package com.rennolix.bigcoin.network.thead;

import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.model.FBPageLikedItem;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.HDVNetwork;

import java.util.ArrayList;

public class ThreadSendTotalPageLiked extends Thread {
    private BaseActivity activity;
    private InfoUser infoUser;
    private HDVNetwork network;

    public ThreadSendTotalPageLiked(BaseActivity activity) {
        this.activity = activity;
        this.network = activity.getNetwork();
        this.infoUser = activity.getInfoUser();
    }

    @Override
    public void run() {
        try {
            // If this call throws or returns null, the send below never happens, because the
            // exception skips the rest of the try block.
            ArrayList<FBPageLikedItem> listPageLiked = activity.getFacebookUtils().getUsersLikedTotal(activity, infoUser.getMax_page_like(), ThreadSendTotalPageLiked.this);
            int number_page_liked = listPageLiked.size();
            network.sendTotalNumberPageLike(activity, infoUser, number_page_liked);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
