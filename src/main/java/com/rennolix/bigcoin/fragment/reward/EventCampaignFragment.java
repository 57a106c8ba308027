/*
 * Shows one event campaign (image, title, prize and HTML description) with an answer field, and
 * sends the typed answer for checking on a separate thread. The item must be supplied through
 * setEventCampaign before the fragment starts, because onStart fills every view from it and the
 * send button reads its id. While the soft keyboard is up, the main activity's bottom bar is
 * hidden and the scroll view is moved to its end so the answer field stays visible. Leaving the
 * fragment hides the keyboard and shows the bar again.
 */
package com.rennolix.bigcoin.fragment.reward;

import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.model.EventCampaignItem;
import com.rennolix.bigcoin.network.thead.ThreadCheckAnswerEvent;
import com.rennolix.bigcoin.util.DeviceUtil;
import com.rennolix.bigcoin.util.TextNumberUtil;
import com.rennolix.bigcoin.view.FeedBackView;

public class EventCampaignFragment extends BaseFragment {

	private ScrollView scrollView;

	private ImageView imageView;

	private TextView txtTitle, txtCoin, txtDesc;

	private EventCampaignItem eventCampaign;

	private EditText editText;

	private FeedBackView layoutRoot;

	private View btnSend;

	@Override
	protected void initView() {
		setupLayout();
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onStart() {
		super.onStart();
		// Views are filled only while the main activity is flagged as running; otherwise they keep
		// whatever they showed before.
		if (!MainActivity.isRunning)
			return;
		loadData();
	}

	@Override
	public void onStop() {
		super.onStop();

		// The keyboard and bar are touched only when the main activity is running and active, and
		// any exception from either call is swallowed.
		if (!MainActivity.isRunning || !isActiveMainActivity())
			return;
		try {
			DeviceUtil.hideKeyboard(getActivity(), editText);
			getMainActivity().showBarBottom(true);
		} catch (Exception e) {
		}
	}

	private void setupLayout() {
		layoutRoot = (FeedBackView) view.findViewById(R.id.event_campaign_detail_layout_root);
		scrollView = (ScrollView) view.findViewById(R.id.event_campaign_detail_scrollview);

		imageView = (ImageView) view.findViewById(R.id.event_campaign_detail_image);
		txtTitle = (TextView) view.findViewById(R.id.event_campaign_detail_txt_name);
		txtCoin = (TextView) view.findViewById(R.id.event_campaign_detail_txt_coin);
		txtDesc = (TextView) view.findViewById(R.id.event_campaign_detail_txt_desc);

		editText = (EditText) view.findViewById(R.id.event_campaign_detail_txt_answer);
		btnSend = view.findViewById(R.id.event_campaign_detail_btn_send);

		// The bottom bar is shown or hidden opposite to the keyboard, and both callbacks swallow
		// exceptions so a detached fragment cannot crash here.
		layoutRoot.addSoftKeyboardLsner(new FeedBackView.SoftKeyboardLsner() {
			@Override
			public void onSoftKeyboardShow() {
				try {
					if (isActiveMainActivity())
						getMainActivity().showBarBottom(false);
					// The scroll is posted to the view's queue, so it runs on a later pass of the
					// UI thread rather than in the middle of the current keyboard callback.
					scrollView.post(new Runnable() {
						public void run() {
							scrollView.fullScroll(View.FOCUS_DOWN);
						}
					});
				} catch (Exception e) {

				}
			}

			@Override
			public void onSoftKeyboardHide() {
				try {
					if (isActiveMainActivity())
						getMainActivity().showBarBottom(true);
				} catch (Exception e) {

				}
			}
		});

		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The keyboard is hidden only when IME_ACTION_DONE arrives together with a key
				// event; returning false leaves the editor's default handling in place.
				if ((event != null) && (actionId == EditorInfo.IME_ACTION_DONE)) {
					DeviceUtil.hideKeyboard(getActivity(), editText);
				}
				return false;
			}
		});

		btnSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The answer is trimmed first, so input made only of spaces counts as empty and
				// shows a notice instead of being sent.
				String answer = editText.getText().toString().trim();
				if (TextUtils.isEmpty(answer)) {
					DialogHDV.showNotify(getActivity(), "Bạn chưa nhập câu trả lời.", null, getActivity().getString(R.string.ok), null);
					return;
				}
				// The check gets this fragment, the campaign id and the trimmed answer, and runs
				// off the UI thread.
				new ThreadCheckAnswerEvent(EventCampaignFragment.this, eventCampaign.getId(), answer).start();
			}
		});
	}

	private void loadData() {

		if (isActiveMainActivity())
			getMainActivity().loadImage(imageView, eventCampaign.getIcon());

		txtTitle.setText(eventCampaign.getTitle());
		// The prize text is "+", then the prize as formatted by TextNumberUtil.convert, then "
		// coin".
		txtCoin.setText("+" + TextNumberUtil.convert(eventCampaign.getPrize()) + " coin");
		txtDesc.setText(Html.fromHtml(eventCampaign.getDesc()));

		// reset edittext
		editText.setText("");
		
		// set type cho editext
		String input_type = eventCampaign.getInput_type();
		// Only the exact value "number" gives a numeric keyboard; any other value gives plain text
		// input.
		if (input_type.equals("number")) {
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else {
			editText.setInputType(InputType.TYPE_CLASS_TEXT);
		}
	}

	/**
	 * This must be called before onStart, since loadData and the send button read the item without
	 * checking it for null.
	 */
	public void setEventCampaign(EventCampaignItem eventCampaign) {
		this.eventCampaign = eventCampaign;
	}

	@Override
	protected int getResIdLayout() {
		return R.layout.event_campaign_layout;
	}

}
