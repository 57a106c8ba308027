// Stand-in for the Facebook SDK's CallbackManager. The stand-in login and share dialogs start no
// activity and answer their callbacks directly, so no activity result is ever pending here.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

	boolean onActivityResult(int requestCode, int resultCode, Intent data);

	class Factory {

		public static CallbackManager create() {
			return new CallbackManager() {
				@Override
				public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
					// Always false; the SDK answers true for handled results.
					return false;
				}
			};
		}
	}
}
