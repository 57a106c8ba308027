// Stand-in for the Account Kit SDK's AccountKitActivity: a phone number field and an OK button
// (no SMS is sent). OK finishes with RESULT_OK and an AccountKitLoginResult, under the extra
// "account_kit_log_in_result", whose token is "AK" + the digits entered + the time in ms; that
// token also becomes AccountKit's current one. Leaving any other way gives a cancelled result.
package com.facebook.accountkit.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.facebook.accountkit.AccessToken;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;

public class AccountKitActivity extends Activity {
	public static final String ACCOUNT_KIT_ACTIVITY_CONFIGURATION = "AccountKitActivity.AccountKitConfiguration";

	public enum ResponseType {
		/**
		 * The SDK also offers CODE, which returns an authorization code instead of a token.
		 */
		TOKEN
	}

	private EditText phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AccountKitConfiguration configuration = getIntent().getParcelableExtra(ACCOUNT_KIT_ACTIVITY_CONFIGURATION);
		if (configuration == null) {
			finishWith(RESULT_CANCELED, new AccountKitLoginResult(null,
					new AccountKitError(AccountKitError.Type.INITIALIZATION_ERROR), false));
			return;
		}
		setResult(RESULT_CANCELED, new Intent().putExtra(AccountKitLoginResult.RESULT_KEY,
				new AccountKitLoginResult(null, null, true)));

		phone = new EditText(this);
		phone.setInputType(InputType.TYPE_CLASS_PHONE);
		String[] whitelist = configuration.getSmsWhitelist();
		// The whitelist is only shown as a hint and any digits are accepted, whereas the SDK
		// limits the selectable countries to it.
		phone.setHint(whitelist != null ? "Phone number (" + TextUtils.join(", ", whitelist) + ")" : "Phone number");
		Button ok = new Button(this);
		ok.setText("OK");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String digits = phone.getText().toString().replaceAll("[^0-9]", "");
				if (digits.isEmpty()) {
					phone.setError("Enter your phone number");
					return;
				}
				AccessToken accessToken = new AccessToken("AK" + digits + System.currentTimeMillis());
				AccountKit.setCurrentAccessToken(accessToken);
				finishWith(RESULT_OK, new AccountKitLoginResult(accessToken, null, false));
			}
		});
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(phone);
		layout.addView(ok);
		setContentView(layout);
	}

	private void finishWith(int resultCode, AccountKitLoginResult result) {
		setResult(resultCode, new Intent().putExtra(AccountKitLoginResult.RESULT_KEY, result));
		finish();
	}
}
