/*
 * Fetches one FQA node, picked by id_parent and level, under a loading dialog and moves
 * MainActivity to a screen for it. When the caller is a MoreFragment, only a non-empty item list
 * leads anywhere, opening an FQAListFragment. From any other fragment, a non-empty list opens that
 * list; otherwise non-null content opens a WebViewFragment with the content as its link. Non-200
 * codes show the server's message. Network failures show the network error dialog, and other
 * exceptions are printed and shown as a toast.
 */
package com.rennolix.bigcoin.network.thead;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.fragment.more.FQAListFragment;
import com.rennolix.bigcoin.fragment.more.MoreFragment;
import com.rennolix.bigcoin.fragment.more.WebViewFragment;
import com.rennolix.bigcoin.global.DialogErrorNetwork;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.global.DialogLoading;
import com.rennolix.bigcoin.global.ToastHDV;
import com.rennolix.bigcoin.model.FQAData;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.HDVNetwork;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

public class ThreadGetFQA  extends Thread{

	
	private BaseActivity activity;
	private HDVNetwork network;
	
	private BaseFragment fragment;
	
	private String id_parent,level;

	
	public ThreadGetFQA(BaseFragment fragment,String id_parent,String level){
		this.fragment = fragment;
		this.id_parent = id_parent;
		this.level = level;
		// Captured once. Navigation below casts it to MainActivity, so the fragment must sit in
		// one.
		activity = (BaseActivity) fragment.getActivity();
		network = activity.getNetwork();
		
	}
	@Override
	public void run(){
		DialogLoading.showLoading(activity, activity.getString(R.string.loading));
		try{
			// Passed to the request as the activity returns it, with no user-id check.
			InfoUser infoUser = activity.getInfoUser();
			FQAData fqa = network.getFQA(activity, infoUser, id_parent,level);
			if(fqa.getCodeError()!=200){
				DialogHDV.showNotify(activity, fqa.getMessageError(), null, activity.getString(R.string.ok), null);
			}else{
				// isInstance is true for MoreFragment and any subclass of it.
				if(MoreFragment.class.isInstance(fragment)){
					if(fqa.getListItem()!=null&&fqa.getListItem().size()>0){
						// A null or empty list opens nothing for a MoreFragment caller.
						FQAListFragment listFQA = new FQAListFragment(fqa.getListItem());
						((MainActivity)activity).nextFragment(listFQA);
					}
				}else{
					if(fqa.getListItem()!=null&&fqa.getListItem().size()>0){
						FQAListFragment listFQA = new FQAListFragment(fqa.getListItem());
						((MainActivity)activity).nextFragment(listFQA);
					}else if(fqa.getContent()!=null){
						// Reached only when the list is null or empty and content exists.
						WebViewFragment webview = new WebViewFragment();
						webview.setLink(fqa.getContent());
						((MainActivity)activity).nextFragment(webview);
					}
				}
				
			
			}

		}catch (ConnectTimeoutException | UnknownHostException | SocketException
				| SocketTimeoutException e) {
			DialogErrorNetwork.show(activity);
		} catch (Exception e) {
			e.printStackTrace();
			ToastHDV.show(activity, e.toString());
		}
		// Runs after every outcome above, since every exception is caught.
		DialogLoading.cancel();
	}
}
