// Stand-in for the Account Kit SDK's AccountKitError.
package com.facebook.accountkit;

public final class AccountKitError {

	public enum Type {
		/**
		 * The SDK's Type has further values, such as NETWORK_CONNECTION_ERROR.
		 */
		INITIALIZATION_ERROR("The login was started without an AccountKitConfiguration");

		private final String message;

		Type(String message) {
			this.message = message;
		}

		public String getMessage() {
			return message;
		}
	}

	private final Type errorType;

	public AccountKitError(Type errorType) {
		this.errorType = errorType;
	}

	public Type getErrorType() {
		return errorType;
	}
}
