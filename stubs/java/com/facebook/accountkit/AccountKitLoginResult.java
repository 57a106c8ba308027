// Stand-in for the Account Kit SDK's AccountKitLoginResult, returned by the stand-in
// AccountKitActivity under the extra RESULT_KEY.
package com.facebook.accountkit;

import android.os.Parcel;
import android.os.Parcelable;

public final class AccountKitLoginResult implements Parcelable {
	public static final String RESULT_KEY = "account_kit_log_in_result";

	private final AccessToken accessToken;
	private final AccountKitError error;
	private final boolean cancelled;

	public AccountKitLoginResult(AccessToken accessToken, AccountKitError error, boolean cancelled) {
		this.accessToken = accessToken;
		this.error = error;
		this.cancelled = cancelled;
	}

	public AccessToken getAccessToken() {
		return accessToken;
	}

	public AccountKitError getError() {
		return error;
	}

	public boolean wasCancelled() {
		return cancelled;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(accessToken != null ? accessToken.getToken() : null);
		dest.writeInt(error != null ? error.getErrorType().ordinal() : -1);
		dest.writeInt(cancelled ? 1 : 0);
	}

	public static final Creator<AccountKitLoginResult> CREATOR = new Creator<AccountKitLoginResult>() {
		@Override
		public AccountKitLoginResult createFromParcel(Parcel in) {
			String token = in.readString();
			int errorType = in.readInt();
			return new AccountKitLoginResult(token != null ? new AccessToken(token) : null,
					errorType >= 0 ? new AccountKitError(AccountKitError.Type.values()[errorType]) : null, in.readInt() == 1);
		}

		@Override
		public AccountKitLoginResult[] newArray(int size) {
			return new AccountKitLoginResult[size];
		}
	};
}
