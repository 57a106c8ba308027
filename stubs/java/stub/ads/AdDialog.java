// Shared by the ad-network stand-ins (AdMob, AdColony, MoPub, Pokkt, Unity Ads, Vungle): the "ad" they
// show is a plain Dialog with a TextView "Ad" (a tap is the click) and a Button "Close" (the close).
package stub.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdDialog {

	/**
	 * Shows the dialog on the given context (an Activity, or whatever the caller handed in).
	 * onClick runs on each tap of the text, onClose once when the dialog goes away.
	 */
	public static Dialog show(Context context, final Runnable onClick, final Runnable onClose) {
		final Dialog dialog = new Dialog(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(context);
		text.setText("Ad");
		text.setTextSize(32);
		text.setPadding(48, 48, 48, 48);
		text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onClick != null) onClick.run();
			}
		});
		Button close = new Button(context);
		close.setText("Close");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		layout.addView(text);
		layout.addView(close);
		dialog.setContentView(layout);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				if (onClose != null) onClose.run();
			}
		});
		dialog.show();
		return dialog;
	}
}
