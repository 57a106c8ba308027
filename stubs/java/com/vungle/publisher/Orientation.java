// Stand-in for the Vungle SDK's Orientation: the one value the app plays ads with.
package com.vungle.publisher;

public enum Orientation {
	/**
	 * The real SDK also has autoRotate.
	 */
	matchVideo
}
