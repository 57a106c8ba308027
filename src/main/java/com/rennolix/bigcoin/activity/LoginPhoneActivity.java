/*
 * Hosts the phone verification flow in a single container, starting on
 * ActiveAccountPolicyFragment. nextFragment swaps in later steps, and back returns to the first
 * fragment or, from there, closes the screen. Both swaps are ignored within 900 ms of the last
 * one.
 */
package com.rennolix.bigcoin.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.fragment.more.ActiveAccountPolicyFragment;

public class LoginPhoneActivity extends BaseActivity {

    /**
     * Time of the last swap, starting at 0 so the first swap always passes the 900 ms check.
     */
    private long timeChangeFragment;
    /**
     * True while the first fragment is shown; back then finishes the activity.
     */
    private boolean exit = true;

    @Override
    protected int getResIdLayout() {
        return R.layout.verify_layout;
    }

    @Override
    protected void initView() {
        findViewById(R.id.main_layout_top).setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        updateFragment(new ActiveAccountPolicyFragment(), R.id.verify_content);
    }

    private void updateFragment(Fragment f, int id) {
        // The container id, as a string, serves as the fragment tag.
        getSupportFragmentManager().beginTransaction().replace(id, f, String.valueOf(id)).commit();
    }

    public void nextFragment(BaseFragment f) {
        // Example: a call 500 ms after the previous swap is ignored and the current fragment
        // stays.
        if (System.currentTimeMillis() - timeChangeFragment > 900) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.fragment_fade_in, R.anim.fragment_fade_out);
            ft.replace(R.id.verify_content, f);
            // Nothing goes on the back stack; onBackPressed handles going back by hand.
            ft.disallowAddToBackStack();
            ft.commit();
            exit = false;
            timeChangeFragment = System.currentTimeMillis();
        }
    }

    public void backFirstFragment() {
        if (System.currentTimeMillis() - timeChangeFragment > 900) {
            ActiveAccountPolicyFragment f = new ActiveAccountPolicyFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.fragment_back_fade_in, R.anim.fragment_back_fade_out);
            ft.replace(R.id.verify_content, f);
            ft.disallowAddToBackStack();
            ft.commit();
            exit = true;
            timeChangeFragment = System.currentTimeMillis();
        }
    }

    @Override
    public void onBackPressed() {
        // If backFirstFragment is throttled, that back press does nothing.
        if (exit) {
            finish();
        } else {
            backFirstFragment();
        }
    }

}
