/*
 * Runs a lucky-wheel spin whose result is fixed by the server. run() asks the server on a worker
 * thread whether the user may spin. If rotateAfterCheck is set, rotate() is then posted to the UI
 * thread. rotate() searches random landing angles until the wheel will stop on the server's score,
 * animates the wheel and wiggles the arrow from a helper thread. At the end of the animation it
 * starts the coin update. The layout and back navigation stay disabled from construction until a
 * result or stopThread re-enables them.
 */
package com.rennolix.bigcoin.network.thead;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.activity.BaseActivity;
import com.rennolix.bigcoin.activity.MainActivity;
import com.rennolix.bigcoin.global.DialogErrorNetwork;
import com.rennolix.bigcoin.global.DialogHDV;
import com.rennolix.bigcoin.global.DialogLoading;
import com.rennolix.bigcoin.global.ToastHDV;
import com.rennolix.bigcoin.model.CheckRotateUser;
import com.rennolix.bigcoin.model.InfoUser;
import com.rennolix.bigcoin.network.HDVNetwork;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.apache.http.conn.ConnectTimeoutException;

public class ThreadCheckRotate extends Thread{
	BaseActivity activity;
	InfoUser infoUser;
	HDVNetwork network;
	CheckRotateUser checkRotate;
	boolean canRotate = false;
	/**
	 * True from animation start until calCoinRotate clears it. The arrow thread loops while it
	 * holds, and rotate() refuses a second spin.
	 */
	boolean rotating = false;
	boolean rotateAfterCheck = false;
	ImageView wheelView;
	float beforeRotate = 0;
	/**
	 * Angles in degrees. After each calCoinRotate, beforeRotate equals afterRotate.
	 */
	float afterRotate = 0; 
	String bonus;
	/**
	 * Set by stopThread so that a later onAnimationEnd skips the coin credit.
	 */
	boolean interrupt = false;
	ImageView wheelArrow;
	RelativeLayout rotateLayout;
	/**
	 * Sector values, indexed by how many sector widths the final angle lies past whole turns. Its
	 * length sets the sector count, 16 here, giving 22.5° per sector.
	 */
	String score[] = {"100","500","50","100","300","50","100","50","200","100","50","1000","100","50","200","50"};
	public ThreadCheckRotate(BaseActivity activity,RelativeLayout rotateLayout,ImageView wheelView,ImageView wheelArrow,boolean rotateAfterCheck) {
		this.activity = activity;
		infoUser = activity.getInfoUser();
		network  = activity.getNetwork();
		this.rotateAfterCheck = rotateAfterCheck;
		this.wheelView = wheelView;
		this.wheelArrow = wheelArrow;
		this.rotateLayout = rotateLayout;
		// Disabled at once so the wheel cannot be tapped again while a check or spin is running.
		this.rotateLayout.setEnabled(false);
	}
	@Override
	public void run() {
		// Back navigation is blocked for the whole check and spin. The cast failure is swallowed,
		// so other activities simply skip this step.
		try {
			((MainActivity)activity).setEnableBackFragment(false);
		} catch (Exception e) {
		}
		if(infoUser!=null&&infoUser.getId_user()!=null&&infoUser.getId_user().length()>0)
		{
			showLoadingDialog();
			try {
				checkRotate = network.checkRotate(activity, infoUser);
			} catch (ConnectTimeoutException e) {
				DialogErrorNetwork.show(activity);
			     
			 }catch (UnknownHostException e) {
					DialogErrorNetwork.show(activity);
				}catch (SocketException e) {
					DialogErrorNetwork.show(activity);
				}catch (SocketTimeoutException e) {
					DialogErrorNetwork.show(activity);
				}catch (Exception e) {
				e.printStackTrace();
				ToastHDV.show(activity, e.toString());
			 }finally
			 {
				 // Dismissed in finally, so the loading dialog closes whatever the outcome.
				 hideLoadingDialog();
			 }
			

			if(checkRotate!=null)
			if(checkRotate.getCodeError() == 200)
			{
				canRotate = true;
				// rotate() starts a view animation, so it is posted to the UI thread.
				if(rotateAfterCheck)
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						rotate();
					}
				});
				
			}
			else
				{
				try {
					((MainActivity)activity).setEnableBackFragment(true);
				} catch (Exception e) {
				}
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						rotateLayout.setEnabled(true);
					}
				});
				canRotate = false;
				// The server's refusal text is shown only when the user actually asked to spin.
				if(rotateAfterCheck)
				DialogHDV.showNotify(activity, checkRotate.getMessage(), null, activity.getString(R.string.ok), null);
				}
			else
			{
				// A null result comes from a caught failure; only the layout and back navigation
				// are restored.
				canRotate = false;
				try {
					((MainActivity)activity).setEnableBackFragment(true);
				} catch (Exception e) {
				}
				// cho phep quay lai khi loi mang
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						rotateLayout.setEnabled(true);
					}
				});
			}
		}
	}
	private void rotate()
	{
		if(canRotate)
		{
			if(rotating == false)
			{
				String sSessionBonus = checkRotate.getScore();
				// A missing or unknown server score falls back to "100". That value is in the
				// table, so the search loop below always has a reachable target.
				if(sSessionBonus == null || sSessionBonus.equals(""))sSessionBonus = "100";
				List<String> list = new ArrayList<String>(Arrays.asList(score));
				if(!list.contains(sSessionBonus)) sSessionBonus = "100";
				final int sizeVongQuay = score.length;
				// tinh toan goc quay
				final float gocMotVong = 360f/sizeVongQuay;
				// random goc quay
				Random rand = new Random();
				// Five full turns plus a random whole number of sectors. Example: beforeRotate 0
				// and nextInt returning 3 give 1800 + 67.5 = 1867.5°, which calCoinRotate maps to
				// index 3, value "100".
				afterRotate = beforeRotate+360*5+gocMotVong*rand.nextInt(sizeVongQuay);
				bonus = calCoinRotate(sizeVongQuay, gocMotVong);
				// random lai cho den khi bonus trung voi score tu server
				
				
				while (!String.valueOf(bonus).equals(sSessionBonus)){
					// Redraws until the landing value equals the server score. beforeRotate is
					// reset to 0 because the animation always starts from 0°. Values such as "50"
					// that appear several times may land on any of their sectors.
					beforeRotate = 0;
					afterRotate = beforeRotate+360*5+gocMotVong*rand.nextInt(sizeVongQuay);
					bonus = calCoinRotate(sizeVongQuay, gocMotVong);
				}	
				
				// bat dau xoay o day
				RotateAnimation rAnimation = new RotateAnimation(0, afterRotate, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f) {
					
				};
				rAnimation.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						// Arrow thread: every 90 ms it alternates the arrow between -15° and 0° on
						// the UI thread, until calCoinRotate or stopThread clears rotating.
						rotating = true;
						new Thread(new Runnable() {
							
							@Override
							@SuppressLint("NewApi")
							public void run() {

								while (rotating)
								{
									activity.runOnUiThread(new Runnable() {
										
										@SuppressLint("NewApi")
										@Override
										public void run() {
											// setRotation and the pivot setters need API level 11.
											// The pivot is set as fractions of the arrow's current
											// size.
											if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.HONEYCOMB)
											{
												wheelArrow.setRotation(-15);
												wheelArrow.setPivotX(0.31624f*wheelArrow.getWidth());
												wheelArrow.setPivotY(0.71242f*wheelArrow.getHeight());
											}
										}
									});
									try {
										Thread.sleep(90);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									
									activity.runOnUiThread(new Runnable() {
										
										@SuppressLint("NewApi")
										@Override
										public void run() {
											if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.HONEYCOMB)
											wheelArrow.setRotation(0);
										}
									});
									try {
										Thread.sleep(90);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							}
						}).start();
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						// afterRotate is unchanged, so this gives the same value found before the
						// spin. It also clears rotating, which stops the arrow thread.
						bonus = calCoinRotate(sizeVongQuay, gocMotVong);
						if(!interrupt)
						actionRotateSuccess(bonus);
						rotateLayout.setEnabled(true);
						
						
					}
				});
				// A 4 second spin. Fill-after keeps the wheel drawn at its final angle once the
				// animation ends.
				rAnimation.setDuration(4000);
				rAnimation.setFillEnabled(true);
				rAnimation.setFillAfter(true);
				wheelView.startAnimation(rAnimation);
			}
			
		}else
		{
			DialogHDV.showNotify(activity, activity.getString(R.string.cant_rotate), null, activity.getString(R.string.ok), null);
		}
	}
	
	/**
	 * Also copies afterRotate into beforeRotate and clears rotating. Integer division by 360
	 * removes the whole turns, the remainder divided by the sector width gives the index, and the
	 * modulo keeps the index within the table.
	 */
	private String calCoinRotate(int sizeVongQuay,float gocMotVong)
	{
		beforeRotate = afterRotate;
		
		rotating = false;
		int num = (int) (beforeRotate/360);// so vong quay
		
		int indexBonus = (int)((afterRotate-num*360)/gocMotVong);
		indexBonus = indexBonus%sizeVongQuay;
		
		
		
		bonus = score[indexBonus];//score index
		return bonus;

	}
	private void actionRotateSuccess(String coin)// cap nhap coin quay duoc cho user
	{
		// The coin credit runs on its own thread, and back navigation is re-enabled right after it
		// starts.
		ThreadUpdateCoinByRotate coinByRotate = new ThreadUpdateCoinByRotate(activity, coin);
		coinByRotate.start();
		try {
			((MainActivity)activity).setEnableBackFragment(true);
		} catch (Exception e) {
		}
	}
	private void showLoadingDialog()
	 {
		DialogLoading.showLoading(activity, activity.getString(R.string.loading));
	 }
	 private void hideLoadingDialog()
	 {
		 DialogLoading.cancel();
	 }
	 /**
	  * Callable from any thread. It sets interrupt, then on the UI thread clears the wheel
	  * animation, ends the arrow loop and resets the arrow. The layout is not re-enabled here.
	  */
	 public void stopThread()
	 {
		 try {
				((MainActivity)activity).setEnableBackFragment(true);
			} catch (Exception e) {
			}
		 interrupt = true;
		activity.runOnUiThread(new Runnable() {
			 
			@Override
			public void run() {
	 			wheelView.clearAnimation();
	 			rotating = false;
	 			if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.HONEYCOMB)
	 			wheelArrow.setRotation(0);
			}
		 });
		 
	 }
}
