// Stand-in for AdMob's AdSize: the two banner sizes the app picks from.
package com.google.android.gms.ads;

/**
 * Only two sizes with no dimensions; the SDK's AdSize has more, each with a width and height.
 */
public class AdSize {
	public static final AdSize BANNER = new AdSize();
	public static final AdSize SMART_BANNER = new AdSize();

	private AdSize() {
	}
}
