// Stand-in for the Facebook SDK's FacebookSdk: nothing to set up, the other stand-ins read
// stubs/data/facebook-account.json each time they are used.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

	public static void sdkInitialize(Context context) {
	}
}
