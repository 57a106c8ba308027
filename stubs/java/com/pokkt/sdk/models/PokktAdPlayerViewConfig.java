// Stand-in for the Pokkt SDK's PokktAdPlayerViewConfig: holds the player settings the app sets.
package com.pokkt.sdk.models;

public class PokktAdPlayerViewConfig {
	/**
	 * Never read here, unlike in the real player.
	 */
	private int defaultSkipTime;
	private boolean shouldAllowSkip;
	private boolean backButtonDisabled;

	public void setDefaultSkipTime(int defaultSkipTime) {
		this.defaultSkipTime = defaultSkipTime;
	}

	public void setShouldAllowSkip(boolean shouldAllowSkip) {
		this.shouldAllowSkip = shouldAllowSkip;
	}

	public void setBackButtonDisabled(boolean backButtonDisabled) {
		this.backButtonDisabled = backButtonDisabled;
	}
}
