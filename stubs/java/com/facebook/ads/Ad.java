// Stand-in for the Audience Network SDK's Ad: what the ad callbacks receive.
package com.facebook.ads;

public interface Ad {

	void loadAd();

	void destroy();
}
