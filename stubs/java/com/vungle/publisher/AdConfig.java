// Stand-in for the Vungle SDK's AdConfig: holds the play settings the app sets.
package com.vungle.publisher;

public class AdConfig {
	/**
	 * Never read here; real ads honour these.
	 */
	private Orientation orientation;
	private boolean backButtonImmediatelyEnabled;

	public void setOrientation(Orientation orientation) {
		this.orientation = orientation;
	}

	public void setBackButtonImmediatelyEnabled(boolean backButtonImmediatelyEnabled) {
		this.backButtonImmediatelyEnabled = backButtonImmediatelyEnabled;
	}
}
