/*
 * Reads a code typed by the user and starts ThreadSendActiveCode on a new thread to send it. The
 * thread gets mode 2 when the host is LoginPhoneActivity and mode 1 for any other host. Under
 * LoginPhoneActivity the title is hidden and the hint and button switch to password-login wording.
 * The keyboard is raised on resume and lowered on pause. Incoming notification data is wrapped and
 * passed to the main activity's first fragment.
 */
package com.rennolix.bigcoin.fragment.more;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.LoginPhoneActivity;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.global.NotifyTransferItem;
import com.rennolix.bigcoin.global.ToastHDV;
import com.rennolix.bigcoin.network.thead.ThreadSendActiveCode;
import com.rennolix.bigcoin.util.DeviceUtil;

public class ActiveAccountFragment extends BaseFragment implements View.OnClickListener {

	private Button btSend;
	private EditText etCode;
	/**
	 * Set from etCode on each click before sendCode runs, because sendCode reads this field rather
	 * than the text box.
	 */
	private String code = "";

	private boolean backFirstFragment = false;

	@Override
	protected int getResIdLayout() {
		return R.layout.active_user_layout;
	}

	@Override
	protected void initView() {
		createView(view);
	}

	@Override
	protected void initData() {

	}

	private void createView(View view) {
		btSend = (Button) view.findViewById(R.id.bt_send_code);
		btSend.setOnClickListener(this);

		etCode = (EditText) view.findViewById(R.id.edt_active_code);
		
		if(getActivity() instanceof LoginPhoneActivity) {
			view.findViewById(R.id.active_user_title).setVisibility(View.GONE);
			etCode.setHint("Nhập mật khẩu");
			btSend.setText("Đăng nhập");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_send_code:
			code = etCode.getText().toString();
			// getText().toString() does not return null, so only the length test matters here;
			// input that is only spaces still has length above zero and is sent.
			if (code != null && code.length() > 0) {
				sendCode();
			} else {
				ToastHDV.show(getActivity(),
						getString(R.string.error_not_input_code_yet));
			}
			break;

		default:
			break;
		}
	}

	private void sendCode() {
		// This is the same host test as in createView, so mode 2 always goes with the
		// password-login wording.
		if (LoginPhoneActivity.class.isInstance(getActivity())) {
			new ThreadSendActiveCode(this, code,2).start();
		} else {
			new ThreadSendActiveCode(this, code, 1).start();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		etCode.requestFocus();
		DeviceUtil.showSoftKeyboard(getActivity());
	}

	@Override
	public void onPause() {
		// etCode is passed as the target so the keyboard opened in onResume is closed before the
		// base class pauses.
		DeviceUtil.hideKeyboard(getActivity(), etCode);
		super.onPause();
	}

	@Override
	public void processNotification(String strData) {
		NotifyTransferItem item = new NotifyTransferItem();
		item.setIndexTab(MainActivity.INDEX_CURRENT);
		item.setData(strData);

		// When isActiveMainActivity() is false, the notification is dropped.
		if (isActiveMainActivity()) {
			getMainActivity().backFirstFragmentWithNotify(item);
		}
	}

	public boolean isBackFirstFragment() {
		return backFirstFragment;
	}

	public void setBackFirstFragment(boolean backFirstFragment) {
		this.backFirstFragment = backFirstFragment;
	}
}
