/*
 * A feedback form made of three parts. A spinner lists the types from the static listTypeFeedback
 * plus a placeholder at the end. A text field holds the message, and an image grid is fed from the
 * static GalleryCustomActivity.LIST_SELECT. setupValue fills the spinner, clears LIST_SELECT and
 * builds the grid adapter. onStart copies the current selection into listImage and adds an empty
 * slot while fewer than three items are present. Send checks the type and the message before
 * starting ThreadSendFeedback. Keyboard callbacks from FeedBackView hide and show the main
 * activity's bottom bar, and onStop puts the bar back.
 */
package com.rennolix.bigcoin.fragment.more;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.Spinner;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.GalleryCustomActivity;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.adapter.FeedbackImageAdapter;
import com.rennolix.bigcoin.adapter.MySpinnerAdapter;
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.global.NotifyTransferItem;
import com.rennolix.bigcoin.global.ToastHDV;
import com.rennolix.bigcoin.model.GalleryCustomItem;
import com.rennolix.bigcoin.model.TypeFeedbackItem;
import com.rennolix.bigcoin.network.thead.ThreadSendFeedback;
import com.rennolix.bigcoin.util.DeviceUtil;
import com.rennolix.bigcoin.view.FeedBackView;

import java.util.ArrayList;

public class FeedBackFragment extends BaseFragment {

	private FeedBackView layout;
	/**
	 * Static and shared by all instances. If it is still null when setupValue runs, it is replaced
	 * with an empty list.
	 */
	public static ArrayList<TypeFeedbackItem> listTypeFeedback;
	private Spinner spinnerType;
	private EditText editText;
	private View btnSend;
	private FeedbackImageAdapter adapterImage;
	/**
	 * Rebuilt in setupValue and then refilled in place by onStart, so adapterImage keeps pointing
	 * at the same list.
	 */
	private ArrayList<GalleryCustomItem> listImage;
	private GridView gridViewImage;
	/**
	 * -1 means no valid type has been chosen.
	 */
	private int typeFeedback = -1;

	@Override
	protected int getResIdLayout() {
		return R.layout.feedback_layout;
	}

	@Override
	protected void initView() {
		setupLayout();
		setupListener();
	}

	@Override
	protected void initData() {
		setupValue();
	}

	private void setupLayout() {
		layout = (FeedBackView) view.findViewById(R.id.feedback_layout);
		spinnerType = (Spinner) view.findViewById(R.id.feedback_spinner_type);
		editText = (EditText) view.findViewById(R.id.feedback_txt_content);
		btnSend = view.findViewById(R.id.feedback_btn_send);
		gridViewImage = (GridView) view.findViewById(R.id.feedback_gallery_image_gridview);
	}
	
	private void setupListener() {
		btnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The placeholder is the last spinner entry, one past the end of listTypeFeedback.
				// Selecting it makes get() throw, and typeFeedback stays -1, so a type picked for
				// an earlier send is not kept. A non-numeric id also throws here.
				typeFeedback = -1;
				try {
					int pos = spinnerType.getSelectedItemPosition();
					typeFeedback = Integer.valueOf(listTypeFeedback.get(pos).getId());
				} catch(Exception e) {
				}
				if(typeFeedback == -1) {
					ToastHDV.show(getActivity(), getString(R.string.error_type_feedback));
					return;
				}
				String content = editText.getText().toString();
				// The message must not be empty and must not equal the feedback_content_hide
				// string.
				if(content == null || content.length() == 0 || content.equals(getActivity().getString(R.string.feedback_content_hide))) {
					ToastHDV.show(getActivity(), getString(R.string.error_invalid_message_feedback));
					return;
				} else if(content.trim().length() < 30) {
					ToastHDV.show(getActivity(), getString(R.string.error_to_short_message_feedback));
					return;
				}
				// listImage is passed as it stands, including the empty add slot that onStart
				// appends when there are fewer than three images.
				new ThreadSendFeedback(getBaseActivity(), typeFeedback, content, listImage).start();
			}
		});
		layout.addSoftKeyboardLsner(new FeedBackView.SoftKeyboardLsner() {
			@Override
			public void onSoftKeyboardShow() {
				// Any exception while switching the bar is ignored.
				try {
					if(isActiveMainActivity()) {
						getMainActivity().showBarBottom(false);
					}
				} catch(Exception e) {
				}
			}
			
			@Override
			public void onSoftKeyboardHide() {
				try {
					if(isActiveMainActivity()) {
						getMainActivity().showBarBottom(true);
					}
				} catch(Exception e) {
				}
			}
		});
	}
	
	private void setupValue() {
		typeFeedback = -1;
		ArrayList<String> listName = new ArrayList<String>();
		if(listTypeFeedback == null) {
			listTypeFeedback = new ArrayList<TypeFeedbackItem>();
		}
		for(int i = 0; i < listTypeFeedback.size(); i++) {
			listName.add(listTypeFeedback.get(i).getName());
		}
		// The placeholder is appended last, so its index equals listTypeFeedback.size().
		listName.add("Chọn loại phản hồi");
		MySpinnerAdapter dataAdapter = new MySpinnerAdapter(getContext(), android.R.layout.simple_spinner_item,listName);
		dataAdapter.setDropDownViewResource (android.R.layout.simple_spinner_dropdown_item);
		spinnerType.setAdapter(dataAdapter);
		// The placeholder is selected at start, so the user must pick a real type before sending.
		spinnerType.setSelection(listName.size() - 1);
		
		// LIST_SELECT is cleared so a new form starts with no images. The try absorbs a null list,
		// which onStart then recreates.
		try {GalleryCustomActivity.LIST_SELECT.clear();} catch(Exception e) {}
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		float screenWidth = metrics.widthPixels;
		float density = metrics.density;
		
		listImage = new ArrayList<GalleryCustomItem>();
		// The grid width is the screen width minus 30 dp. Example: 1080 px at density 3 gives 1080
		// − 90 = 990 px.
		adapterImage = new FeedbackImageAdapter(getBaseActivity(), listImage, screenWidth - 30 * density, density);
		gridViewImage.setAdapter(adapterImage);
	}

	@Override
	public void onStart() {
		super.onStart();
		if (isActiveMainActivity()) {
			getMainActivity().setTitleApp(getString(R.string.more_feedback), MainActivity.INDEX_MORE);
		}
		
		try {
			DeviceUtil.hideKeyboard(getActivity(), editText);
		} catch(Exception e) {
		}
		
		// listImage and adapterImage come from setupValue, so onStart expects initData to have run
		// before it.
		listImage.clear();
		if(GalleryCustomActivity.LIST_SELECT == null) {
			GalleryCustomActivity.LIST_SELECT = new ArrayList<GalleryCustomItem>();
		}
		listImage.addAll(GalleryCustomActivity.LIST_SELECT);
		// With 0, 1 or 2 selected images, one empty GalleryCustomItem is added as the add slot.
		// With 3 images, no slot is added.
		if(listImage.size() < 3) {
			GalleryCustomItem imageItem = new GalleryCustomItem();
			listImage.add(imageItem);
		}
		adapterImage.notifyDataSetChanged();
		try {
			setGridViewHeightBasedOnChildren(gridViewImage, 3);
		} catch(Exception e) {
		}
	}
	
	@Override
	public void onStop() {
		// The bar is shown here as well, so it is not left hidden if the screen closes while the
		// keyboard is up.
		try {
			DeviceUtil.hideKeyboard(getActivity(), editText);
			if(isActiveMainActivity()) {
				getMainActivity().showBarBottom(true);
			}
		} catch(Exception e) {
		}
		super.onStop();
	}
	
	@Override
	public void processNotification(String strData) {
		NotifyTransferItem item = new NotifyTransferItem();
		item.setIndexTab(MainActivity.INDEX_CURRENT);
		item.setData(strData);
		
		((MainActivity)getActivity()).backFirstFragmentWithNotify(item);
	}

	/**
	 * Measures the first cell with unspecified size and treats its height as the height of one
	 * row. With count at or below columns, the grid is one row high. Otherwise the row count is
	 * count / columns + 1. Example: 4 items in 3 columns gives 4/3 + 1 = 2 rows, so the height is
	 * twice the cell height. Spacing and padding are not added.
	 */
	private void setGridViewHeightBasedOnChildren(GridView gridView, int columns) {
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        View view = null;
        int rows = 0;
        int count = listAdapter.getCount();
        view = listAdapter.getView(0, null, gridView);
        view.measure(0, 0);
        totalHeight = view.getMeasuredHeight();
        if(count > columns) {
	        rows = count / columns + 1;
	        totalHeight *= rows;
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        gridView.setLayoutParams(params);
    }
}
