// Stand-in for the Facebook SDK's LoginBehavior (the stand-in login shows no UI, so it is only kept).
package com.facebook.login;

public enum LoginBehavior {
	/**
	 * Only WEB_ONLY here; the SDK's LoginBehavior has more values, such as NATIVE_WITH_FALLBACK.
	 */
	WEB_ONLY
}
