// Stand-in for the Audience Network SDK's AdView: a banner whose ad loads at once (onAdLoaded and
// onLoggingImpression posted on the main looper) and shows the text "Ad"; a tap on it is a click.
// An empty placement id fails to load.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout implements Ad {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final String placementId;
	private final AdSize adSize;
	private AdListener adListener;

	public AdView(Context context, String placementId, AdSize adSize) {
		super(context);
		this.placementId = placementId;
		this.adSize = adSize;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	@Override
	public void loadAd() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (placementId == null || placementId.trim().isEmpty()) {
					if (adListener != null) {
						adListener.onError(AdView.this, new AdError("Invalid placement id"));
					}
					return;
				}
				removeAllViews();
				TextView text = new TextView(getContext());
				text.setText("Ad");
				text.setGravity(Gravity.CENTER);
				text.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (adListener != null) {
							adListener.onAdClicked(AdView.this);
						}
					}
				});
				int height = (int) (adSize.getHeight() * getResources().getDisplayMetrics().density);
				addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, height));
				if (adListener != null) {
					adListener.onAdLoaded(AdView.this);
					// The impression is logged right after the load, while the SDK logs it when
					// the banner is actually shown on screen.
					adListener.onLoggingImpression(AdView.this);
				}
			}
		});
	}

	@Override
	public void destroy() {
		handler.removeCallbacksAndMessages(null);
		removeAllViews();
		adListener = null;
	}
}
