/*
 * Runs in the background to check whether a focused fan page is already liked, then removes it
 * from the page list and shows or refreshes the list. The caller passes listPage, and optionally a
 * fragment and a focusedPage. With a read login, run() asks FacebookUtils about the focused page.
 * processResult() then moves that page out of listPage and posts the list to the fragment on the
 * UI thread. checkFocusedPageLiked() starts the coin update for the page. Without a read login,
 * loginRead comes first and the same steps run from its success callback.
 */
package com.rennolix.bigcoin.network.thead;

import com.bigcoin.bc11042019.R;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.fragment.reward.LikeFBFanpageListFragment;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.global.DialogLoading;
import com.rennolix.bigcoin.model.FBPageLikedItem;
import com.rennolix.bigcoin.model.FacebookFanpageInfo;
import com.rennolix.bigcoin.util.FacebookUtils;
import com.rennolix.bigcoin.util.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class ThreadGetLikedPages extends Thread {
	FacebookUtils facebookUtils;
	BaseActivity activity;
	/**
	 * This is the list object the caller passed in, not a copy made here, and processResult
	 * removes entries from it in place.
	 */
	ArrayList<FacebookFanpageInfo> listPage;
	/**
	 * Receives the entries that processResult takes out of listPage.
	 */
	ArrayList<FacebookFanpageInfo> listPageLikedNotBigCoin;
	ArrayList<FBPageLikedItem> listLikedPages;
	FacebookFanpageInfo focusedPage;
	LikeFBFanpageListFragment fragment;
	/**
	 * Set by checkLikePage before processResult reads it, and it stays false when focusedPage is
	 * null.
	 */
	boolean focusedPageLiked = false;

	
	public ThreadGetLikedPages(BaseActivity activity,ArrayList<FacebookFanpageInfo> listPage) {
		this.activity = activity;
		this.facebookUtils = activity.getFacebookUtils();
		this.listPage = listPage;
		listPageLikedNotBigCoin = new ArrayList<>();
	}
	
	public ThreadGetLikedPages(LikeFBFanpageListFragment fragment,ArrayList<FacebookFanpageInfo> listPage) {
		this.fragment = fragment;
		// fragment.getActivity() must be a BaseActivity, because it is cast and used for
		// getFacebookUtils while the thread is being built.
		this.activity = (BaseActivity) fragment.getActivity();
		this.facebookUtils = activity.getFacebookUtils();
		this.listPage = listPage;
		listPageLikedNotBigCoin = new ArrayList<>();
	}


	public ThreadGetLikedPages(LikeFBFanpageListFragment fragment, ArrayList<FacebookFanpageInfo> listPage,FacebookFanpageInfo focusedPage) {
		this.fragment = fragment;
		this.activity = (BaseActivity) fragment.getActivity();
		this.facebookUtils = activity.getFacebookUtils();
		this.listPage = listPage;
		this.focusedPage = focusedPage;
		listPageLikedNotBigCoin = new ArrayList<>();
	}


	@Override
	public void run() {
		super.run();
		// An empty list ends the run before any login or Facebook call, and the loading dialog
		// left open by ThreadGetListFanPage is closed here.
		if(listPage.size()==0){
			showDialogNoPage();
			hideLoadingDialog();
			return;
		}
		if(!DialogHDV.isShowing())
			showLoadingDialog();
		if(facebookUtils.isLoginRead()){	
			// Order matters here: the liked flag must be set before processResult, which uses it
			// to decide what to remove.
			if(focusedPage!=null)
			focusedPageLiked = facebookUtils.checkLikePage(activity,focusedPage.getId(),this);
			processResult();
			checkFocusedPageLiked();
			// Example: listPage holds one page whose id equals the liked focusedPage. That page is
			// removed, the size drops to 0 and focusedPage is non-null, so no dialog shows and
			// only the coin update thread runs.
			if(listPage.size()>0) showListFacebookFanpageFragment();
			else if(focusedPage==null) showDialogNoPage();
		}else {
			// This callback repeats the logged-in path with one difference: an emptied list always
			// shows the no-page notice, even when there is a focused page.
			facebookUtils.loginRead(activity, new FacebookCallback<LoginResult>() {
				
				@Override
				public void onSuccess(LoginResult result) {
					if(facebookUtils.isLoginRead()){
						if(focusedPage!=null)
							focusedPageLiked = facebookUtils.checkLikePage(activity,focusedPage.getId(),ThreadGetLikedPages.this);
						processResult();
						checkFocusedPageLiked();
						if(listPage.size()>0) showListFacebookFanpageFragment();
						else showDialogNoPage();
					}else{
						// Login returned but isLoginRead is still false, so the session is logged
						// out and a failure notice is shown.
						hideLoadingDialog();
						facebookUtils.logoutFacebook(activity);
						DialogHDV.showNotify(activity, activity.getString(R.string.login_facebook_failed), null, activity.getString(R.string.ok), null);
					}
				}
				
				@Override
				public void onError(FacebookException e) {
					hideLoadingDialog();
					DialogHDV.showNotify(activity, e.getMessage(),null, activity.getString(R.string.ok), null);
				}
				
				@Override
				public void onCancel() {
					hideLoadingDialog();
					DialogHDV.showNotify(activity, activity.getString(R.string.login_facebook_failed),null, activity.getString(R.string.ok), null);
				}
			});
		}
	}

	/**
	 * Runs after processResult, and starts the coin update only when the focused page was found to
	 * be liked.
	 */
	private void checkFocusedPageLiked() {
		if(focusedPage!=null && focusedPageLiked){
			new ThreadUpdateCoinByLikePage(activity, focusedPage).start();
			if(fragment!=null)
				fragment.setFocusedPage(null);
		}
	}

	private void processResult() {
		// An explicit Iterator lets entries be removed during the loop without a
		// ConcurrentModificationException.
		for (Iterator<FacebookFanpageInfo> iterator = listPage.iterator(); iterator.hasNext();) {
			FacebookFanpageInfo fanpageInfo = iterator.next();
			if(focusedPage!=null && focusedPage.getId().equals(fanpageInfo.getId()) && focusedPageLiked){
				LogUtils.log("FOcused page:"+focusedPage.getName()+"; "+focusedPage.getId());
				listPageLikedNotBigCoin.add(fanpageInfo);
				iterator.remove();
			}
		}
		// updateView touches views, so it is posted to the UI thread; the post does not wait, and
		// hideLoadingDialog runs at once.
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				LogUtils.log("fragment=null:"+(fragment==null));
				if(fragment!=null)
				fragment.updateView(listPage);
			}
		});
		hideLoadingDialog();
	}

	private void showListFacebookFanpageFragment() {
		// A new fragment is created and pushed only when none exists, and this cast needs the
		// activity to be a MainActivity.
		if(fragment==null){
		fragment = new LikeFBFanpageListFragment();
		fragment.setListPage(listPage);
		((MainActivity) activity).nextFragment(fragment);
		}
		
	}

	private void hideLoadingDialog() {
		DialogLoading.cancel();
	}
	
	private void showLoadingDialog() {
		DialogLoading.showLoading(activity, activity.getString(R.string.loading));
	}
	
	private void showDialogNoPage() {
		DialogHDV.showNotify(activity, activity.getString(R.string.error_no_page), null, activity.getString(R.string.ok), null);
	}
}
