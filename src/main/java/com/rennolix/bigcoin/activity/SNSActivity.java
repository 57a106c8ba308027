/*
 * Keeps one lazily fetched FacebookUtils per activity and forwards every activity result to it
 * before the framework's own handling. Subclasses reach the helper only through getFacebookUtils,
 * so an activity that never asked for it forwards nothing.
 */
package com.rennolix.bigcoin.activity;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.rennolix.bigcoin.util.FacebookUtils;

/**
 * Base of every activity. It holds the FacebookUtils of this activity and hands activity results
 * on to it, so Facebook login and share callbacks arrive.
 */
public class SNSActivity extends FragmentActivity {

    private FacebookUtils facebookUtils;

    /**
     * Taken once per activity, on first use. Every activity shares the one callback manager that
     * FacebookUtils keeps.
     */
    public FacebookUtils getFacebookUtils() {
        if (facebookUtils == null) {
            facebookUtils = FacebookUtils.getInstance(this);
        }
        return facebookUtils;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Null means getFacebookUtils was never called in this activity, so no Facebook flow was
        // started here and there is nothing to forward.
        if (facebookUtils != null) {
            // A failure while forwarding is printed and swallowed, so super.onActivityResult still
            // runs and fragments still receive their results.
            try {
                facebookUtils.onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
