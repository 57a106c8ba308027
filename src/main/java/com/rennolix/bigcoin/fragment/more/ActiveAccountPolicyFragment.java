/*
 * Entry screen of the activation flow: it shows a policy message and two buttons. One button opens
 * ActiveAccountRequestFragment and the other opens ActiveAccountFragment. Each is pushed through
 * the nextFragment method of whichever host is attached: MainActivity, VerifyNowActivity or
 * LoginPhoneActivity. The message comes from BigcoinApplication, and LoginPhoneActivity replaces
 * it with fixed password wording. Only MainActivity gets its title set and receives forwarded
 * notifications.
 */
package com.rennolix.bigcoin.fragment.more;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.LoginPhoneActivity;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.activity.VerifyNowActivity;
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.global.BigcoinApplication;
import com.rennolix.bigcoin.global.NotifyTransferItem;

public class ActiveAccountPolicyFragment extends BaseFragment implements
		View.OnClickListener {

	@Override
	protected int getResIdLayout() {
		return R.layout.active_account_policy_layout;
	}

	@Override
	protected void initView() {
		createView(view);
	}

	@Override
	protected void initData() {

	}

	private void createView(View view) {
		// btRequestActiveCode is bt_request_active_code and opens ActiveAccountRequestFragment.
		// btActiveAccount is bt_active_account and opens ActiveAccountFragment. onClick dispatches
		// by id.
		Button btRequestActiveCode = (Button) view
				.findViewById(R.id.bt_request_active_code);
		btRequestActiveCode.setOnClickListener(this);

		Button btActiveAccount = (Button) view
				.findViewById(R.id.bt_active_account);
		btActiveAccount.setOnClickListener(this);

		TextView tvNotifyPolicy = (TextView) view
				.findViewById(R.id.tv_active_policy);
		// Any host other than MainActivity, LoginPhoneActivity included, reads getMsg_verify_now.
		// The cast expects the application object to be a BigcoinApplication.
		String strPolicy = "";
		if (getActivity() instanceof MainActivity) {
			strPolicy = ((BigcoinApplication) getActivity().getApplication())
					.getMsg_active();
		} else {
			strPolicy = ((BigcoinApplication) getActivity().getApplication())
					.getMsg_verify_now();
		}

		tvNotifyPolicy.setText(strPolicy);

		// This runs after the setText above, so under LoginPhoneActivity the fixed wording
		// replaces the stored message.
		if (getActivity() instanceof LoginPhoneActivity) {
			tvNotifyPolicy.setText("Mật khẩu sẽ được gửi về số điện thoại của bạn.");
			btRequestActiveCode.setText("Yêu cầu mật khẩu");
			btActiveAccount.setText("Đăng nhập bằng mật khẩu");
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_request_active_code:
			// Each click builds a new fragment instance. If the host is none of the three
			// activities, the click does nothing.
			if (getActivity() instanceof MainActivity) {
				((MainActivity) getActivity())
						.nextFragment(new ActiveAccountRequestFragment());
			} else if (getActivity() instanceof VerifyNowActivity) {
				((VerifyNowActivity) getActivity())
						.nextFragment(new ActiveAccountRequestFragment());
			} else if (getActivity() instanceof LoginPhoneActivity){
				((LoginPhoneActivity) getActivity())
				.nextFragment(new ActiveAccountRequestFragment());
			}
			break;

		case R.id.bt_active_account:
			// The same three-way host dispatch as the request button, this time opening the
			// code-entry screen.
			if (getActivity() instanceof MainActivity) {
				((MainActivity) getActivity())
						.nextFragment(new ActiveAccountFragment());
			} else if (getActivity() instanceof VerifyNowActivity) {
				((VerifyNowActivity) getActivity())
						.nextFragment(new ActiveAccountFragment());
			} else if (getActivity() instanceof LoginPhoneActivity){
				((LoginPhoneActivity) getActivity())
				.nextFragment(new ActiveAccountFragment());
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void processNotification(String strData) {
		NotifyTransferItem item = new NotifyTransferItem();
		item.setIndexTab(MainActivity.INDEX_CURRENT);
		item.setData(strData);

		// Other hosts, VerifyNowActivity and LoginPhoneActivity among them, ignore the
		// notification.
		if (getActivity() instanceof MainActivity) {
			((MainActivity) getActivity()).backFirstFragmentWithNotify(item);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The title is set on each resume, so it comes back after a pushed fragment is popped.
		if (getActivity() instanceof MainActivity) {
			((MainActivity) getActivity()).setTitleApp(
					getString(R.string.active_account), MainActivity.INDEX_MORE);
		}
	}

}
