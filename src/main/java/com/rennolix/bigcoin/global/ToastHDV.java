/*
 * Posts the toast's creation to the main looper and returns at once, so the toast appears after
 * the caller has moved on.
 */
package com.rennolix.bigcoin.global;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows a short toast on the UI thread, so worker threads may call it too.
 */
public class ToastHDV {

	public static void show(final Context context, final String message) {
		// A null context shows nothing and posts nothing.
		if (context == null)
			return;
		// The posted runnable holds a reference to the context until the main thread runs it.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
