// Stand-in for the Audience Network SDK's InterstitialAd: the ad loads at once (onAdLoaded posted
// on the main looper); show() opens a plain Dialog with the text "Ad" and a Close button. A tap on
// the text is a click, closing the dialog a dismiss. An empty placement id fails to load.
package com.facebook.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class InterstitialAd implements Ad {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Context context;
	private final String placementId;
	private InterstitialAdListener adListener;
	private boolean loaded;

	public InterstitialAd(Context context, String placementId) {
		this.context = context;
		this.placementId = placementId;
	}

	public void setAdListener(InterstitialAdListener adListener) {
		this.adListener = adListener;
	}

	@Override
	public void loadAd() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (placementId == null || placementId.trim().isEmpty()) {
					if (adListener != null) {
						adListener.onError(InterstitialAd.this, new AdError("Invalid placement id"));
					}
					return;
				}
				loaded = true;
				if (adListener != null) {
					adListener.onAdLoaded(InterstitialAd.this);
				}
			}
		});
	}

	public boolean isAdLoaded() {
		return loaded;
	}

	/** Shows the loaded ad once; false when none is loaded. */
	public boolean show() {
		if (!loaded) {
			return false;
		}
		loaded = false;
		final Dialog dialog = new Dialog(context);
		TextView text = new TextView(context);
		text.setText("Ad");
		text.setGravity(Gravity.CENTER);
		text.setMinHeight((int) (200 * context.getResources().getDisplayMetrics().density));
		text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (adListener != null) {
					adListener.onAdClicked(InterstitialAd.this);
				}
			}
		});
		Button close = new Button(context);
		close.setText("Close");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(text);
		layout.addView(close);
		dialog.setContentView(layout);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				if (adListener != null) {
					adListener.onInterstitialDismissed(InterstitialAd.this);
				}
			}
		});
		// The SDK shows the ad in a full-screen activity of its own, but this is a Dialog on the
		// constructor's context, so that context must be an Activity: a Dialog on the application
		// context fails with a BadTokenException.
		dialog.show();
		if (adListener != null) {
			adListener.onInterstitialDisplayed(this);
			adListener.onLoggingImpression(this);
		}
		return true;
	}

	@Override
	public void destroy() {
		handler.removeCallbacksAndMessages(null);
		loaded = false;
	}
}
