/*
 * Fetches the question for one campaign off the UI thread. When the server answers with code 200,
 * it opens GetCoinAskFragment with the question, the campaign and the detail fragment's tab
 * fragment. Another code shows the server's message, connection failures show the network error
 * dialog, and other exceptions are logged and shown as a toast. The loading dialog is cancelled at
 * the end, including when there is no user id and no request is made.
 */
package com.rennolix.bigcoin.network.thead;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.fragment.getcoin.GetCoinAskFragment;
import com.rennolix.bigcoin.fragment.getcoin.GetCoinDetailFragment;
import com.rennolix.bigcoin.fragment.getcoin.GetCoinTabFragment;
import com.rennolix.bigcoin.global.DialogErrorNetwork;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.global.DialogLoading;
import com.rennolix.bigcoin.global.ToastHDV;
import com.rennolix.bigcoin.model.CampaignItem;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.model.QuestionCampaign;
import com.rennolix.bigcoin.network.HDVNetwork;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

public class ThreadLoadCampaignQuestion extends Thread {
    private MainActivity activity;
    private HDVNetwork network;
    private GetCoinDetailFragment fragment;
    private CampaignItem campaignItem;

    public ThreadLoadCampaignQuestion(GetCoinDetailFragment fragment, CampaignItem campaignItem) {
        this.fragment = fragment;
        this.campaignItem = campaignItem;
        // The cast to MainActivity is needed because run calls nextFragment on it.
        this.activity = (MainActivity) fragment.getActivity();
        this.network = this.activity.getNetwork();
    }

    public void run() {
        InfoUser infoUser = this.activity.getInfoUser();
        if (infoUser != null && infoUser.getId_user() != null && infoUser.getId_user().length() > 0) {
            try {
                // The request is keyed by user id, server time and the campaign's id.
                QuestionCampaign questionCampaign = this.network.getCampaignQuestion(this.activity, infoUser.getId_user(), infoUser.getTime_server(), this.campaignItem.getCampaign_id());
                if (questionCampaign.getCodeError() != 200) {
                    DialogHDV.showNotify(this.activity, questionCampaign.getMessageError(), null, this.activity.getString(R.string.ok), null);
                } else {
                    // The ask screen is given the tab fragment that the detail fragment belongs
                    // to, not the detail fragment itself.
                    GetCoinTabFragment getCoinTabFragment = this.fragment.getFragmentTabGetCoin();
                    this.activity.nextFragment(new GetCoinAskFragment(getCoinTabFragment, this.campaignItem, questionCampaign));
                }
            } catch (ConnectTimeoutException | UnknownHostException | SocketException | SocketTimeoutException e) {
                DialogErrorNetwork.show(this.activity);
            } catch (Exception e) {
                e.printStackTrace();
                ToastHDV.show(this.activity, e.toString());
            }
        }
        // Outside the try, so it also runs when the user check fails and no request was sent.
        DialogLoading.cancel();
    }
}
