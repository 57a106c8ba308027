/*
 * Loads the top-rank user list for one rank type off the UI thread and puts it into a
 * RankUserBaseView's adapter. The activity and network are captured at construction time. run
 * needs a user id, re-reads the view's activity and stops if it is destroyed or finishing, then
 * asks HDVNetwork for the ranking. A code other than 200 shows the server's message, and
 * connection failures show the network error dialog. updateListRank then refreshes the view.
 */
package com.rennolix.bigcoin.network.thead;

import android.os.Build;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.fragment.more.toprank.RankUserBaseView;
import com.rennolix.bigcoin.global.DialogErrorNetwork;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.model.TopRankUserItem;
import com.rennolix.bigcoin.model.TopRankUserList;
import com.rennolix.bigcoin.network.HDVNetwork;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.conn.ConnectTimeoutException;

public class ThreadGetTopRankUser extends Thread {
    private BaseActivity activity;
    private HDVNetwork network;
    private RankUserBaseView view;
    /**
     * Passed to the server unchanged as the kind of ranking to fetch.
     */
    private String typeRank;

    public ThreadGetTopRankUser(RankUserBaseView view, String typeRank) {
        this.view = view;
        this.typeRank = typeRank;
        this.activity = (BaseActivity) view.getActivity();
        this.network = this.activity.getNetwork();
    }

    public void run() {
        InfoUser infoUser = this.activity.getInfoUser();
        // Without a user id no request is made, and control goes straight to the view refresh.
        if (infoUser != null && infoUser.getId_user() != null && infoUser.getId_user().length() > 0) {
            // Re-read here because the view may have been detached or recreated since
            // construction.
            this.activity = (BaseActivity) this.view.getActivity();
            // A detached view has no activity left to load into.
            if (this.activity == null) {
                return;
            }
            // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so the version check
            // guards the call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && this.activity.isDestroyed()) {
                return;
            }
            if (this.activity.isFinishing()) {
                return;
            }
            try {
                // The activity passed in is the re-read one, but the network object is the one
                // taken from the activity at construction.
                TopRankUserList listTopRank = this.network.getTopRankUser(this.activity, infoUser, this.typeRank);
                if (listTopRank.getCodeError() != 200) {
                    DialogHDV.showNotify(this.activity, listTopRank.getMessageError(), null, this.activity.getString(R.string.ok), null);
                } else {
                    // Replaces the adapter's items in place, so the adapter keeps the same list
                    // object. The change runs on the UI thread, where the list view reads it,
                    // before the refresh below is posted. Any failure here is only logged.
                    try {
                        // The copy below is delayed by 500 ms on this worker thread; an interrupt
                        // lands in the catch and skips the copy.
                        Thread.sleep(500);
                        final ArrayList<TopRankUserItem> listCurrentItem = this.view.getAdapter().getListItem();
                        final ArrayList<TopRankUserItem> listReturnItem = listTopRank.getListItem();
                        this.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listCurrentItem.clear();
                                listCurrentItem.addAll(listReturnItem);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (ConnectTimeoutException | UnknownHostException | SocketException | SocketTimeoutException e) {
                DialogErrorNetwork.show(this.activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs on every path except the early returns, including after request errors.
        try {
            this.view.updateListRank();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
