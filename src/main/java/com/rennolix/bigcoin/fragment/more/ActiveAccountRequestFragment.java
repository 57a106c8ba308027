/*
 * Reads a phone number and starts ThreadSendPhoneNumber on a new thread, with mode 2 under
 * LoginPhoneActivity and mode 1 otherwise. Empty input shows a toast and starts nothing. Under
 * LoginPhoneActivity the title is hidden and the hint asks for the number that will receive the
 * password. Focus and the keyboard follow the resume/pause lifecycle.
 */
package com.rennolix.bigcoin.fragment.more;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.LoginPhoneActivity;
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.global.ToastHDV;
import com.rennolix.bigcoin.network.thead.ThreadSendPhoneNumber;
import com.rennolix.bigcoin.util.DeviceUtil;

public class ActiveAccountRequestFragment extends BaseFragment implements
		View.OnClickListener {
	private Button btSend;
	private EditText etPhone;
	/**
	 * Overwritten from etPhone on every send attempt.
	 */
	private String phoneNumber = "";

	@Override
	protected int getResIdLayout() {
		return R.layout.active_user_request_layout;
	}

	@Override
	protected void initView() {
		createView(view);
	}

	@Override
	protected void initData() {

	}

	private void createView(View parent) {
		btSend = (Button) parent.findViewById(R.id.bt_send_phone_number);
		btSend.setOnClickListener(this);

		// edit text
		etPhone = (EditText) parent.findViewById(R.id.edt_input_phone_number);
		
		if(getActivity() instanceof LoginPhoneActivity) {
			parent.findViewById(R.id.active_user_title).setVisibility(View.GONE);
			etPhone.setHint("Nhập SĐT lấy mật khẩu");
		}
	}

	private void sendPhoneNumber() {
		phoneNumber = etPhone.getText().toString();

		// Only the empty string is rejected. Spaces or any other text pass without a format check.
		if (!phoneNumber.isEmpty()) {
			if (LoginPhoneActivity.class.isInstance(getActivity())) {
				// The thread receives the base activity, not this fragment.
				new ThreadSendPhoneNumber(getBaseActivity(), phoneNumber, 2).start();
			} else {
				new ThreadSendPhoneNumber(getBaseActivity(), phoneNumber, 1).start();				
			}
		} else {
			ToastHDV.show(getActivity(),
					getString(R.string.error_not_input_phone_yet));
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_send_phone_number:
			sendPhoneNumber();
			break;

		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The field gets focus first so the keyboard opens for it.
		etPhone.requestFocus();
		DeviceUtil.showSoftKeyboard(getActivity());
	}

	@Override
	public void onPause() {
		DeviceUtil.hideKeyboard(getActivity(), etPhone);
		super.onPause();
	}
}
