// Stand-in for the Account Kit SDK's AccountKitConfiguration: the login settings passed to
// AccountKitActivity as an intent extra.
package com.facebook.accountkit.ui;

import android.os.Parcel;
import android.os.Parcelable;

public final class AccountKitConfiguration implements Parcelable {
	/**
	 * Only parceled here: AccountKitActivity reads just the whitelist, so the login and response
	 * types change nothing, unlike in the SDK.
	 */
	private final LoginType loginType;
	private final AccountKitActivity.ResponseType responseType;
	private final String[] smsWhitelist;

	private AccountKitConfiguration(LoginType loginType, AccountKitActivity.ResponseType responseType, String[] smsWhitelist) {
		this.loginType = loginType;
		this.responseType = responseType;
		this.smsWhitelist = smsWhitelist;
	}

	public String[] getSmsWhitelist() {
		return smsWhitelist;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(loginType.name());
		dest.writeString(responseType.name());
		dest.writeStringArray(smsWhitelist);
	}

	public static final Creator<AccountKitConfiguration> CREATOR = new Creator<AccountKitConfiguration>() {
		@Override
		public AccountKitConfiguration createFromParcel(Parcel in) {
			return new AccountKitConfiguration(LoginType.valueOf(in.readString()),
					AccountKitActivity.ResponseType.valueOf(in.readString()), in.createStringArray());
		}

		@Override
		public AccountKitConfiguration[] newArray(int size) {
			return new AccountKitConfiguration[size];
		}
	};

	public static class AccountKitConfigurationBuilder {
		private final LoginType loginType;
		private final AccountKitActivity.ResponseType responseType;
		private String[] smsWhitelist;

		public AccountKitConfigurationBuilder(LoginType loginType, AccountKitActivity.ResponseType responseType) {
			this.loginType = loginType;
			this.responseType = responseType;
		}

		public AccountKitConfigurationBuilder setSMSWhitelist(String[] smsWhitelist) {
			this.smsWhitelist = smsWhitelist;
			return this;
		}

		public AccountKitConfiguration build() {
			return new AccountKitConfiguration(loginType, responseType, smsWhitelist);
		}
	}
}
