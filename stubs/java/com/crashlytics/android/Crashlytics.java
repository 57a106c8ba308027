// Stand-in for the Crashlytics kit: only the Kit the app hands to Fabric.with.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
