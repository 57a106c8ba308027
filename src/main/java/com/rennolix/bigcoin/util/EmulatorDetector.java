/*
 * Reports whether the device looks like an emulator by testing the android.os.Build string fields
 * against fixed markers, returning true on the first match.
 */
package com.rennolix.bigcoin.util;

import android.os.Build;

public class EmulatorDetector {
    /**
     * True when the build fields show an emulator image (generic, goldfish, ranchu, sdk, Genymotion
     * and the like).
     */
    public static boolean isEmulator() {
        // The checks are case-sensitive and short-circuit in order. The last one needs both BRAND
        // and DEVICE to start with "generic", so a device with only one of them does not match.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk")
                || Build.PRODUCT.contains("emulator")
                || Build.PRODUCT.contains("simulator")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));
    }
}
