/*
 * Hosts a verification flow in the verify_content container, starting with
 * ActiveAccountPolicyFragment. nextFragment moves forward and backFirstFragment returns to a fresh
 * first screen. Neither adds to the back stack, and both are throttled to one change per 900 ms
 * through timeChangeFragment. The exit flag, cleared by nextFragment and set by backFirstFragment,
 * decides whether Back returns to the first screen or clears the user and restarts at
 * SplashActivity.
 */
package com.rennolix.bigcoin.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.fragment.BaseFragment;
import com.rennolix.bigcoin.fragment.more.ActiveAccountPolicyFragment;

public class VerifyNowActivity extends BaseActivity {

    /**
     * Time of the last fragment change. It starts at 0, so the first change is never throttled.
     */
    private long timeChangeFragment;

    @Override
    protected int getResIdLayout() {
        return R.layout.verify_layout;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        ActiveAccountPolicyFragment activeAccountPolicyFragment = new ActiveAccountPolicyFragment();
        updateFragment(activeAccountPolicyFragment, R.id.verify_content);
    }

    private void updateFragment(Fragment fragment, int id) {
        // The fragment is tagged with the container id as a string.
        getSupportFragmentManager().beginTransaction().replace(id, fragment, String.valueOf(id)).commit();
    }

    public void nextFragment(BaseFragment fragment) {
        // Example: after a change at time t, a call at t+500 is ignored silently because 500 is
        // not above 900; a call at t+1000 goes through.
        if (System.currentTimeMillis() - timeChangeFragment > 900) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.fragment_fade_in, R.anim.fragment_fade_out);
            fragmentTransaction.replace(R.id.verify_content, fragment);
            // No back stack entry is kept, so onBackPressed alone decides what Back does.
            fragmentTransaction.disallowAddToBackStack();
            fragmentTransaction.commit();
            exit = false;
            timeChangeFragment = System.currentTimeMillis();
        }
    }

    public void backFirstFragment() {
        if (System.currentTimeMillis() - timeChangeFragment > 900) {
            ActiveAccountPolicyFragment fragment = new ActiveAccountPolicyFragment();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.fragment_back_fade_in, R.anim.fragment_back_fade_out);
            fragmentTransaction.replace(R.id.verify_content, fragment);
            fragmentTransaction.disallowAddToBackStack();
            fragmentTransaction.commit();
            exit = true;
            timeChangeFragment = System.currentTimeMillis();
        }

    }

    /**
     * Starts true, so Back on the first screen restarts the app.
     */
    private boolean exit = true;

    @Override
    public void onBackPressed() {
        if (exit) {
            restartApp();
        } else {
            // Throttled like any change: Back within 900 ms of nextFragment does nothing.
            backFirstFragment();
        }
    }

    /**
     * Clears the stored user with setInfoUser(null), opens SplashActivity and finishes this
     * screen.
     */
    private void restartApp() {
        setInfoUser(null);
        startActivity(new Intent(this, SplashActivity.class));
        this.finish();
    }

}
