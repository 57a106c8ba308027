/*
 * Converts the user's coins into the chosen card reward by sending the card's type, value, card
 * name and network name to moneyExchange, with a loading dialog shown. Two codes are checked in
 * order: codeError must be 200, then code must be 200 for success. On success the returned card
 * info gets its network and face value filled in from the request before the result goes to
 * resultConvertAward. Failures at either level show the matching server message; connection
 * failures show the network-error dialog and other exceptions a toast.
 */
package com.rennolix.bigcoin.network.thead;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.fragment.convertaward.ConvertAwardFragment;
import com.rennolix.bigcoin.global.DialogErrorNetwork;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.global.DialogLoading;
import com.rennolix.bigcoin.global.ToastHDV;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.model.MoneyExchange;
import com.rennolix.bigcoin.model.TypeBonusItemCard;
import com.rennolix.bigcoin.network.HDVNetwork;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

public class ThreadMoneyExchange extends Thread {

	private InfoUser infoUser;
	private TypeBonusItemCard card;
	private BaseActivity activity;
	private HDVNetwork network;
	private ConvertAwardFragment fragment;

	public ThreadMoneyExchange(ConvertAwardFragment fragment,
			InfoUser infoUser, TypeBonusItemCard card) {
		super();
		this.fragment = fragment;
		this.infoUser = infoUser;
		this.card = card;
		activity = (BaseActivity) fragment.getActivity();
		this.network = activity.getNetwork();
	}

	@Override
	public void run() {
		// With no user id nothing is sent and no loading dialog appears.
		if (infoUser == null || infoUser.getId_user() == null
				|| infoUser.getId_user().length() <= 0)
			return;

		DialogLoading.showLoading(activity,
				activity.getString(R.string.loading));

		try {
			MoneyExchange resultMoney = network.moneyExchange(activity, card
					.getType(), card.getValue(), card.getName_card(), card
					.getName_network(), infoUser.getId_user(), infoUser
					.getTime_server());

			if (resultMoney.getCodeError() != 200) {
				DialogHDV.showNotify(activity,
						resultMoney.getMessageError(), null,
						activity.getString(R.string.ok), null);

			} else {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
				}
				// Closed before the result screen or message appears; the cancel at the end of
				// run() is then a second call.
				DialogLoading.cancel();
				if (resultMoney.getCode() == 200) {
					MoneyExchange.Info_card infoCard = resultMoney.getInfo_card();
					infoCard.setLoai_the(card.getName_network());
					// Example: a value of 50000 becomes "50000  VNĐ" with two spaces; the leading
					// concatenation makes it a string whatever the value's type.
					infoCard.setMenh_gia(card.getValue() + "" + "  VNĐ");

					fragment.resultConvertAward(resultMoney);
				} else {
					DialogHDV.showNotify(activity, "" + resultMoney.getMessage(),
							null, activity.getString(R.string.ok), null);
				}
			}
		} catch (ConnectTimeoutException | UnknownHostException
				| SocketException | SocketTimeoutException e) {
			DialogErrorNetwork.show(activity);
		} catch (Exception e) {
			e.printStackTrace();
			ToastHDV.show(activity, e.toString());
		}
		DialogLoading.cancel();
	}

}
