package com.rennolix.bigcoin.hdvadssdk.ads;

/**
 * Result of showing a popup ad: opened, clicked, or closed without a click.
 */
public interface CallbackAdsHDV {
	void onAdsClicked();

	void onAdsOpened();

	void onNotClick();
}
