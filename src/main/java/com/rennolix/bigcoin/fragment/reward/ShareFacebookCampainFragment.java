/*
 * Shows a share message and a share button. A tap disables the button and starts a
 * ThreadCheckShare thread that is given the button. Notifications other than "share_facebook" are
 * forwarded to MainActivity with the current tab index.
 */
package com.rennolix.bigcoin.fragment.reward;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.global.NotifyTransferItem;
import com.rennolix.bigcoin.network.thead.ThreadCheckShare;

public class ShareFacebookCampainFragment extends BaseFragment implements View.OnClickListener{
	private String txtMsg;
	private ImageView btShare;

	@Override
	protected int getResIdLayout() {
		return R.layout.share_facebook_campain_layout;
	}

	@Override
	protected void initView() {
		createView(view);
	}

	private void createView(View view) {
		btShare = (ImageView) view.findViewById(R.id.bt_share);
		btShare.setOnClickListener(this);
		TextView txtShare = (TextView) view.findViewById(R.id.text_share_facebook);
		if(txtMsg == null) {
			txtMsg = "";
		}
		txtShare.setText(txtMsg);
	}

	@Override
	protected void initData() {
	}
	
	/**
	 * Must be called before the view is built, since createView reads txtMsg once; null shows as
	 * empty text.
	 */
	public void setTextMsg(String msg) {
		this.txtMsg = msg;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_share:
				// Disabled before the thread starts, so further taps do not fire while the check
				// runs; the button itself is passed to the thread.
				btShare.setEnabled(false);
				checkShareFacebook(true);
				break;
	
			default:
				break;
		}
	}

	private void checkShareFacebook(boolean isBtnPress) {
		new ThreadCheckShare(getBaseActivity(), btShare, true).start();
	}

	@Override
	public void processNotification(String data) {
		// A "share_facebook" notification is ignored here; null or any other value is forwarded.
		if (data == null || !data.equals("share_facebook")) {
			NotifyTransferItem item = new NotifyTransferItem();
			item.setIndexTab(MainActivity.INDEX_CURRENT);
			item.setData(data);
			((MainActivity) getActivity()).backFirstFragmentWithNotify(item);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (isActiveMainActivity()) {
			getMainActivity().setTitleApp(getString(R.string.campaign_share), MainActivity.INDEX_REWARD);
		}
	}

}
