// Stand-in for the Vungle SDK's VunglePub: init makes an ad playable at once (onAdPlayableChanged
// posted on the main looper); playAd opens the stand-in ad dialog on the init context. A tap on the
// ad is the call to action; closing it ends a successful view, after which the next ad is playable.
package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.ads.AdDialog;

public class VunglePub {
	private static final int VIDEO_MILLIS = 15000;
	private static VunglePub instance;
	private final List<EventListener> listeners = new ArrayList<EventListener>();
	private Context context;
	private boolean playable;

	public static synchronized VunglePub getInstance() {
		if (instance == null) instance = new VunglePub();
		return instance;
	}

	public boolean init(Context context, String appId) {
		this.context = context;
		// Playable at once with no download; appId is ignored, unlike the real SDK.
		makePlayable();
		return true;
	}

	public void setEventListeners(EventListener... eventListeners) {
		listeners.clear();
		listeners.addAll(Arrays.asList(eventListeners));
	}

	public void removeEventListeners(EventListener... eventListeners) {
		listeners.removeAll(Arrays.asList(eventListeners));
	}

	public boolean isAdPlayable() {
		return playable;
	}

	public void playAd(AdConfig config) {
		if (!playable) {
			for (EventListener l : new ArrayList<EventListener>(listeners)) l.onAdUnavailable("No ad playable");
			return;
		}
		final boolean[] clicked = {false};
		AdDialog.show(context, new Runnable() {
			@Override
			public void run() {
				clicked[0] = true;
			}
		}, new Runnable() {
			@Override
			public void run() {
				for (EventListener l : new ArrayList<EventListener>(listeners)) {
					// Always a full 15-second view whenever the dialog closes; the real SDK
					// reports actual playback time.
					l.onVideoView(true, VIDEO_MILLIS, VIDEO_MILLIS);
					l.onAdEnd(true, clicked[0]);
				}
				makePlayable();
			}
		});
		playable = false;
		for (EventListener l : new ArrayList<EventListener>(listeners)) {
			l.onAdPlayableChanged(false);
			l.onAdStart();
		}
	}

	public void onPause() {
	}

	public void onResume() {
	}

	private void makePlayable() {
		playable = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (EventListener l : new ArrayList<EventListener>(listeners)) l.onAdPlayableChanged(true);
			}
		});
	}
}
