/*
 * Sends an account activation code to the server on a worker thread while a loading dialog is
 * shown, then reports the result. Code 200 shows the server message and refreshes the user so it
 * counts as validated. Pressing OK then either returns the main screen to its list or restarts the
 * app through the splash screen, depending on which activity started the thread. Any other code
 * shows the server's error message. AccountKit is logged out after every response that arrives.
 */
package com.rennolix.bigcoin.network.thead;

import android.content.Intent;

import com.bigcoin.bc11042019.R;
import com.facebook.accountkit.AccountKit;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.activity.LoginPhoneActivity;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.activity.SplashActivity;
import com.rennolix.bigcoin.activity.VerifyNowActivity;
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.fragment.more.ActiveAccountFragment;
import com.rennolix.bigcoin.fragment.more.MoreFragment;
import com.rennolix.bigcoin.global.DialogErrorNetwork;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.global.DialogHDVCallback;
import com.rennolix.bigcoin.global.DialogLoading;
import com.rennolix.bigcoin.global.ToastHDV;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.model.SendCodeModel;
import com.rennolix.bigcoin.network.HDVNetwork;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

public class ThreadSendActiveCode extends Thread {
	
	/**
	 * phoneToken stays null when the fragment constructor is used.
	 */
	String code, phoneToken;
	BaseActivity activity;
	/**
	 * Set only by the fragment constructor; whether it is null picks the branch taken in
	 * backToMoreFragment.
	 */
	ActiveAccountFragment fragment;
	int type_register;
	
	HDVNetwork network;
	InfoUser infoUser;
	SendCodeModel sendCodeModel=null;
	
	public ThreadSendActiveCode(BaseActivity activity, String code, String phoneToken, int type_register) {
		super();
		this.activity = activity;
		this.code = code;
		this.phoneToken = phoneToken;
		this.type_register = type_register;
		network = activity.getNetwork();
		infoUser = activity.getInfoUser();
	}
	
	public ThreadSendActiveCode(ActiveAccountFragment fragment, String code, int type_register) {
		super();
		this.fragment = fragment;
		this.activity = (BaseActivity)fragment.getActivity();
		this.code = code;
		this.type_register = type_register;
		network = activity.getNetwork();
		infoUser = activity.getInfoUser();
	}
	
	@Override
	public void run() {
		super.run();
		DialogLoading.showLoading(activity, activity.getString(R.string.loading));
		try {
			// On any exception sendCodeModel stays null, so no result dialog follows the network
			// error dialog or the toast.
			sendCodeModel = network.sendActiveCode(activity, infoUser, code, phoneToken, type_register);
		} catch (ConnectTimeoutException e) {
			DialogLoading.cancel();
			DialogErrorNetwork.show(activity);
		} catch (UnknownHostException e) {
			DialogLoading.cancel();
			DialogErrorNetwork.show(activity);
		} catch (SocketException e) {
			DialogLoading.cancel();
			DialogErrorNetwork.show(activity);
		} catch (SocketTimeoutException e) {
			DialogLoading.cancel();
			DialogErrorNetwork.show(activity);
		} catch (Exception e) {
			DialogLoading.cancel();
			e.printStackTrace();
			ToastHDV.show(activity, e.toString());
		}
		if(sendCodeModel != null){
			showResponseMessage(sendCodeModel);
		}
		DialogLoading.cancel();
	}
	
	private void showResponseMessage(final SendCodeModel model){
		if(model.getCodeError() == 200){
			String message = model.getMessage();
			DialogHDV.showNotify(activity, message, null, activity.getString(R.string.ok), new DialogHDVCallback() {
				
				@Override
				public void okDialog() {
					if(model.getCodeError() == 200){
						// Only the OK button acts, and an activity other than these three gets the
						// dialog but no navigation.
						if(activity instanceof MainActivity)
							backToMoreFragment();
						else if(activity instanceof VerifyNowActivity){
							restartApp();
						}
						else if(activity instanceof LoginPhoneActivity){
							restartApp();
						}
					}
				}
				
				@Override
				public void cancelDialog() {}
			});
			//set validated client (not server);
			activeInfoUserClient();
		}else{
			String message = model.getMessageError();
			DialogHDV.showNotify(activity, message, null, activity.getString(R.string.ok), null);
		}
		// Logout runs after both success and error responses, and any exception it throws is
		// ignored.
		try{
			//log out of Account Kit
			AccountKit.logOut();
		}catch(Exception e){}
	}
	
	private void activeInfoUserClient(){
		try {
			// Re-reads the user from the server so its validated state matches the server. If that
			// call throws, the old object is kept and marked validated locally instead. Either way
			// the result is stored back on the activity.
			infoUser = network.login(activity,infoUser.getId_user());
		} catch (Exception e) {
			e.printStackTrace();
			if (infoUser != null)
				infoUser.setValidated(1);
		}
		activity.setInfoUser(infoUser);
	}
	
	private void restartApp(){
		try{
			InfoUser infoUser = activity.getInfoUser();
			// The user is marked validated before the splash screen starts so the restarted flow
			// sees the account as active. If the user is null, the exception is swallowed and only
			// the restart happens.
			infoUser.setValidated(1);
			activity.setInfoUser(infoUser);
		}catch(Exception e){}
		Intent i = new Intent(activity, SplashActivity.class);
		activity.startActivity(i);
		activity.finish();
	}
	
	private void backToMoreFragment(){
		if(activity instanceof MainActivity){
			// Fragment and list changes must happen on the UI thread, so this worker thread posts
			// the work there.
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					try{
						// When the thread came from the activation fragment, the activity returns
						// to its first fragment. Otherwise the list is rebuilt only if a
						// MoreFragment is the current fragment.
						if(ThreadSendActiveCode.this.fragment != null){
							((MainActivity)activity).backFirstFragment();
						}else{
							Class<MoreFragment> moreClass = MoreFragment.class;
							BaseFragment home = ((MainActivity)activity).getCurrentFragment();
							if (moreClass.isInstance(home)) {
								try{
									InfoUser infoUser = activity.getInfoUser();
									infoUser.setValidated(1);
									activity.setInfoUser(infoUser);
								}catch(Exception e){}
								MoreFragment moreFragment = (MoreFragment) (home);
								moreFragment.createListView();
							}
						}
					}catch(Exception e){}
				}
			});
		}
	}
}
