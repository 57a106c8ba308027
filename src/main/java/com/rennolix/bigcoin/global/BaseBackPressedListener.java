/*
 * Handles a back press by popping the top fragment from a stack shared with whoever built this
 * listener, then showing the new top inside the container view. The stack is held by reference, so
 * its owner sees the pops made here.
 */
package com.rennolix.bigcoin.global;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.bigcoin.bc11042019.R;
import com.rennolix.bigcoin.fragment.BaseFragment;

import java.util.Stack;

public class BaseBackPressedListener implements OnBackPressedListener {
    private FragmentManager fragmentManager;
    private Stack<BaseFragment> stackFragment;

    private View view;


    public BaseBackPressedListener(FragmentManager fragmentManager, Stack<BaseFragment> stackFragment, View view) {
        this.fragmentManager = fragmentManager;
        this.stackFragment = stackFragment;
        this.view = view;
    }

    @Override
    public void doBack() {
        try {
            // With one fragment or fewer nothing happens, so the root fragment is never popped.
            // Any exception from the transaction is dropped silently.
            if (stackFragment != null && stackFragment.size() > 1) {
                stackFragment.pop();
                Fragment fragment = stackFragment.peek();
                FragmentTransaction transaction = fragmentManager.beginTransaction().setCustomAnimations(R.anim.fragment_back_fade_in, R.anim.fragment_back_fade_out);
                // Swaps the fragment in the container with the view's id. The transaction stays
                // off the FragmentManager back stack, so the stack field alone tracks history.
                transaction.replace(view.getId(), fragment);
                transaction.disallowAddToBackStack();
                // Allowed after the state is saved too, so the stack popped above and the shown
                // fragment stay in step.
                transaction.commitAllowingStateLoss();
            }
        } catch (Exception ex) {

        }
    }
}
