/*
 * Lists fan pages to like, opens the tapped page in the Facebook app or falls back to the web
 * page, and checks on return whether the page was liked. The tapped page is kept in focusedPage,
 * and its id is also saved to shared preferences, so onResume can rebuild it when the field is
 * null. When an adapter exists, onResume starts ThreadGetLikedPages with the adapter's list and
 * the focused page. The page list comes either through setListPage before the view is built or
 * through updateView afterwards. Notifications other than "like_facebook" are forwarded to the
 * main activity's first fragment.
 */
package com.rennolix.bigcoin.fragment.reward;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.adapter.FacebookFanpageAdapter;
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.global.DialogLoading;
import com.rennolix.bigcoin.global.NotifyTransferItem;
import com.rennolix.bigcoin.model.FacebookFanpageInfo;
import com.rennolix.bigcoin.network.thead.ThreadGetLikedPages;
import com.rennolix.bigcoin.util.LogUtils;
import com.rennolix.bigcoin.util.SharedPreferencesGlobalUtil;

import java.util.ArrayList;

public class LikeFBFanpageListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * This is the preferences key under which the id of the last tapped page is kept.
     */
    private static final String KEY_FOCUSED_PAGE_ID = "focused_page_id";

    private ListView lvFanPage;

    private FacebookFanpageAdapter adapter;

    private ArrayList<FacebookFanpageInfo> listPage;

    // Fanpage vừa focus vào
    private FacebookFanpageInfo focusedPage;

    @Override
    protected int getResIdLayout() {

	return R.layout.fanpage_list_layout;
    }

    @Override
    protected void initView() {

	setupLayout();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

	super.onViewCreated(view, savedInstanceState);
	// An adapter is built here only when a list was supplied beforehand; otherwise updateView
	// builds one later.
	if (listPage != null) {
	    adapter = new FacebookFanpageAdapter(getActivity(), 1, listPage);
	    lvFanPage.setAdapter(adapter);
	}
    }

    private void setupLayout() {

	lvFanPage = (ListView) view.findViewById(R.id.lv_fan_page);
	lvFanPage.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	// The position indexes the adapter's current list, which updateView may have replaced. The id
	// is saved before the page is opened, so it is already stored while the other app is in front.
	focusedPage = adapter.getListPage().get(position);
	saveFocusedPage();
	likePageWithAccess();
    }

    public void updateView(ArrayList<FacebookFanpageInfo> listFanpage) {

	// The first call builds the adapter only when the activity is attached and not finishing, and
	// otherwise drops the list until a later call. Later calls swap the list inside the existing
	// adapter.
	if (adapter == null) {
	    if ((getActivity() != null) && !getActivity().isFinishing()) {
		adapter = new FacebookFanpageAdapter(getActivity(), 1, listFanpage);
		lvFanPage.setAdapter(adapter);
	    }
	} else {
	    adapter.setListPage(listFanpage);
	    adapter.notifyDataSetChanged();
	}
    }

    private void likePageWithAccess() {

	if (focusedPage != null) {
	    Intent likePage = null;
	    try {
		likePage = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + focusedPage.getId()));
		getActivity().startActivity(likePage);
	    } catch (Exception e) {

		try {
		    // fb ko hỗ trợ fb://page
		    likePage = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + focusedPage.getId()));
		    getActivity().startActivity(likePage);
		} catch (Exception ex) {

		    ex.printStackTrace();
		    DialogLoading.cancel();
		}
	    }
	}
    }

    @Override
    public void processNotification(String content) {
	// A null content is forwarded too; only "like_facebook" stays with this fragment.
	if (content == null || !(content.equals("like_facebook"))) {
	    NotifyTransferItem notifyTransferItem = new NotifyTransferItem();
	    notifyTransferItem.setIndexTab(MainActivity.INDEX_CURRENT);
	    notifyTransferItem.setData(content);
	    ((MainActivity) getActivity()).backFirstFragmentWithNotify(notifyTransferItem);
	}
    }

    public ArrayList<FacebookFanpageInfo> getListPage() {

	return listPage;
    }

    public void setListPage(ArrayList<FacebookFanpageInfo> listPage) {

	this.listPage = listPage;
    }

    /**
     * Save lai Id cua page cuoi cung tap vao
     */
    private void saveFocusedPage() {

	if (focusedPage != null)
	    SharedPreferencesGlobalUtil.setValue(getActivity(), KEY_FOCUSED_PAGE_ID, focusedPage.getId());
    }

    @Override
    public void onStart() {

	super.onStart();
	try {
	    // The title is set only when the current tab is reward or get-coin; any exception is
	    // ignored.
	    if (isActiveMainActivity()) {
		if (MainActivity.INDEX_CURRENT == MainActivity.INDEX_REWARD) {
		    getMainActivity().setTitleApp(getString(R.string.campaign_like), MainActivity.INDEX_REWARD);
		}
		if (MainActivity.INDEX_CURRENT == MainActivity.INDEX_GETCOIN) {
		    getMainActivity().setTitleApp(getString(R.string.campaign_like), MainActivity.INDEX_GETCOIN);
		}
	    }
	} catch (Exception e) {
	}
    }

    @Override
    public void onResume() {

	super.onResume();
	// The like check runs only while the reward or get-coin tab is current.
	if ((MainActivity.INDEX_CURRENT != MainActivity.INDEX_REWARD) && (MainActivity.INDEX_CURRENT != MainActivity.INDEX_GETCOIN))
	    return;
	// Xử lí like với page đã tap vào

	// - Check lại xem app có bị restart do out of memory ko, check page đang focus == null or !=null
	// --->> != null
	// - app ko bi khoi dong lai, get list liked cua acc FB de so sanh

	if (focusedPage == null) {

	    // When the field is empty, for example after the fragment was recreated, the page is
	    // rebuilt from the saved id alone.
	    focusedPage = getSavedFocusedPage();
	    LogUtils.log("Lay focused page tu cache");
	}
	LogUtils.log("Focused page = null:" + (focusedPage == null));
	// Truong hop van lay ko duoc --> ko lam gi
	if (focusedPage != null) {

	    // - app ko bi khoi dong lai, get list liked cua acc FB de so sanh
	    if (adapter != null) {

		LogUtils.log("app ko bi khoi dong lai, get list liked cua acc FB de so sanh");
		ArrayList<FacebookFanpageInfo> listPage = adapter.getListPage();
		// The liked-pages check needs the adapter's list; without an adapter, only a log line is
		// written and nothing is checked.
		ThreadGetLikedPages threadGetLikedPages = new ThreadGetLikedPages(this, listPage, focusedPage);
		threadGetLikedPages.start();
	    }
	    // - app bi khoi dong lai, get list page tu server (note lai focused page de so sanh voi list page moi nhat)
	    else {

		LogUtils.log("app bi khoi dong lai, get list page tu server (note lai focused page de so sanh");
	    }
	} else {
	    LogUtils.log("Focused page = null");
	}

    }

    public FacebookFanpageInfo getFocusedPage() {

	return focusedPage;
    }

    public void setFocusedPage(FacebookFanpageInfo focusedPage) {

	this.focusedPage = focusedPage;
    }

    private FacebookFanpageInfo getSavedFocusedPage() {

	FacebookFanpageInfo savedFocusedPage = null;
	// A null or empty stored id gives null, and onResume then does nothing.
	String savedPageId = SharedPreferencesGlobalUtil.getValue(getActivity(), KEY_FOCUSED_PAGE_ID);
	if (savedPageId != null && !savedPageId.equals("")) {
	    savedFocusedPage = new FacebookFanpageInfo(savedPageId);
	}
	return savedFocusedPage;
    }
}
