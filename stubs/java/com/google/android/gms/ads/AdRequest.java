// Stand-in for AdMob's AdRequest: an empty request built by AdRequest.Builder.
package com.google.android.gms.ads;

public class AdRequest {

	private AdRequest() {
	}

	/**
	 * Only builds here; the SDK's builder also takes test devices, keywords and extras.
	 */
	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
