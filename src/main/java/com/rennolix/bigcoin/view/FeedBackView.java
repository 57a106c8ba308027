/*
 * Detects the soft keyboard from this layout's measured height. Each measure pass compares the new
 * height with the largest height seen so far. A drop to 80% or less switches to shown, and a rise
 * above 80% switches back to hidden. Every registered listener is called synchronously, once per
 * transition, before the superclass measures.
 */
package com.rennolix.bigcoin.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class FeedBackView extends LinearLayout {
	/** any layout size reduced by one fifth is considered keyboard */
	private static final float DETECT_ON_SIZE_PERCENT = 0.8f;
	private boolean isKeyboardShown = false;
	private List<SoftKeyboardLsner> lsners = new ArrayList<SoftKeyboardLsner>();
	/**
	 * Only ever grows, so every later height is compared against the tallest one measured so far.
	 */
	private float layoutMaxH = 0;

	public FeedBackView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("NewApi")
	public FeedBackView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FeedBackView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float newH = View.MeasureSpec.getSize(heightMeasureSpec);
		if (newH > layoutMaxH) {
			layoutMaxH = newH;
		}
		// Stays zero only while every measure has reported size 0, which avoids dividing by zero.
		if (layoutMaxH != 0) { // check maxhchange is not first layout event
			// With max 1000, a new height of 780 gives 0.78, so the keyboard counts as shown, and
			// exactly 800 also counts. A later 1000 gives 1.0 and fires hide.
			float h_percent = newH / layoutMaxH;
			if (!isKeyboardShown && h_percent <= DETECT_ON_SIZE_PERCENT) { // keyboard
																			// is
																			// shown
				isKeyboardShown = true;
				for (SoftKeyboardLsner l : lsners) {
					l.onSoftKeyboardShow();
				}
			} else if (isKeyboardShown && h_percent > DETECT_ON_SIZE_PERCENT) { // keyboard
																				// is
																				// hidden
				isKeyboardShown = false;
				for (SoftKeyboardLsner l : lsners) {
					l.onSoftKeyboardHide();
				}
			}
		}
		// The superclass measure always runs after detection, so listeners fire before the
		// children are measured.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public interface SoftKeyboardLsner {
		void onSoftKeyboardShow();

		void onSoftKeyboardHide();
	}

	public void addSoftKeyboardLsner(SoftKeyboardLsner lsner) {
		// Duplicates are not checked, so a listener added twice is called twice; remove drops only
		// one occurrence.
		lsners.add(lsner);
	}

	public void removeSoftKeyboardLsner(SoftKeyboardLsner lsner) {
		lsners.remove(lsner);
	}

}
