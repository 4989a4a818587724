/*
 * Adds fragments to a container through the given FragmentManager, refusing any fragment that is
 * already added or whose tag is already in use. Both show methods build one transaction with
 * custom animations, optionally add it to the back stack, commit it and return true. Any exception
 * is printed and reported as false.
 */
package com.lanreza.vmplayer.ui.common.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.seldavo.R;

public class FragmentNavigator {

    /**
     * The lock is static, so adds are serialized across every navigator instance, not just per
     * manager.
     */
    private static Object LOCK = new Object();
    private FragmentManager   manager;

    public FragmentNavigator(FragmentManager manager) {
        this.manager = manager;
    }

    private void applyAnimations(FragmentTransaction transaction) {
        if (transaction == null) {
            return;
        }

        // The same slide animations are used for both the forward and the pop transitions.
        transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_left);

    }

    public boolean showFragment(int id, Fragment fragment, String tag, boolean addToBackStack) {
        if (manager == null || fragment == null) {
            return false;
        }

        boolean added = false;

        try {
            synchronized (LOCK) {
                // Example: a second call with the same fragment returns false once the first
                // commit has run, because isAdded is then true.
                if (!isFragmentAdded(fragment) && !containsTag(tag)) {
                    FragmentTransaction transaction = manager.beginTransaction();
                    applyAnimations(transaction);
                    transaction.add(id, fragment, tag);
                    // The back-stack entry gets no name, so a plain popBackStack() is the way back
                    // from it.
                    if(addToBackStack)
                        transaction.addToBackStack(null);
                    transaction.commit();
                    added = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return added;
    }
    
    public boolean showFragmentWithAnimation(int id, Fragment fragment, String tag, boolean addToBackStack, int enter, int exit, int popEnter, int popExit) {
        if (manager == null || fragment == null) {
            return false;
        }

        boolean added = false;

        try {
            synchronized (LOCK) {
                if (!isFragmentAdded(fragment) && !containsTag(tag)) {
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.setCustomAnimations(enter, exit, popEnter, popExit);
                    transaction.add(id, fragment, tag);
                    if(addToBackStack)
                        transaction.addToBackStack(null);
                    transaction.commit();
                    added = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return added;
    }

    public boolean containsTag(String tag) {
        return (manager.findFragmentByTag(tag) != null);
    }

    public boolean isFragmentAdded(Fragment fragment) {
        return fragment == null ? false : fragment.isAdded();
    }
}
