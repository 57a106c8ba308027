// Stand-in for Fabric: with() accepts the kits and starts nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

	/**
	 * Starts no kits here, unlike real Fabric.
	 */
	public static void with(Context context, Kit... kits) {
	}
}
