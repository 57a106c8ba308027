// Stand-in for the MoPub SDK's MoPubErrorCode: only the type of the failure callbacks (the stand-in
// never fails, so no code is needed).
package com.mopub.mobileads;

/**
 * No constants here; the real enum has codes such as NO_FILL.
 */
public enum MoPubErrorCode {
}
