package com.calnetra.ltd.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calnetra.ltd.R;

/**
 * Fragment that shows the loading layout.
 * Use the {@link LoadingFragment#newInstance} factory method to
 * create an instance of this fragment.
 */

public class LoadingFragment extends BaseFragment {

    /**
     * Holds the simple class name, "LoadingFragment", for use as a fragment tag.
     */
    public static final String TAG = LoadingFragment.class.getSimpleName();

    /**
     * There is nothing to configure, so no arguments bundle is attached.
     */
    public static LoadingFragment newInstance() {
        return new LoadingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fr_loading, container, false);
        return rootView;
    }
}
