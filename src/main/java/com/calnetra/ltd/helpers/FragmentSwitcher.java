package com.calnetra.ltd.helpers;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.calnetra.ltd.ui.fragments.LoadingFragment;

/**
 * Manages switching different fragments on the fly, adding them and removing them when necessary
 */
public class FragmentSwitcher {

    /* Members */
    private FragmentManager fragmentManager;
    private int containerId;

    /**
     * Public constructor taking the fragment manager and the container id
     */
    public FragmentSwitcher(FragmentManager containerManager, int containerId) {
        this.fragmentManager = containerManager;
        this.containerId = containerId;
    }

    /**
     * Shows the loading tab fragment
     */
    public void showFragment() {
        // Any existing loading fragment is removed first, so the container holds at most one.
        removeExistingFragment();
        try {
            // Exceptions from the transaction are swallowed, so a failed show is silent.
            fragmentManager.beginTransaction().add(this.containerId, LoadingFragment.newInstance(), LoadingFragment.TAG).commitAllowingStateLoss();
        } catch (Exception e) {}
    }

    /**
     * Removes existing loading fragment
     */
    public void removeExistingFragment() {
        try {
            // Looked up by LoadingFragment.TAG, the tag it was added with.
            Fragment fragment = fragmentManager.findFragmentByTag(LoadingFragment.TAG);
            if (fragment != null) {
                fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        } catch (Exception e) {}
    }
}
