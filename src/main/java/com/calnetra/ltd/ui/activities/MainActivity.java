/*
 * Main screen that hosts the item list fragment without an Up button. It uses the scrolling layout
 * on all devices except large tablets.
 */
package com.calnetra.ltd.ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.calnetra.ltd.helpers.AdManager;
import com.calnetra.ltd.ui.fragments.ItemListFragment;
import com.calnetra.ltd.util.AppUtils.ToastUtils;

public class MainActivity extends FragmentHostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The shared interstitial is released only when the screen is finishing, not when it is
        // recreated for a configuration or theme change.
        if (isFinishing()) {
            AdManager.destroyInterstitial();
        }
        super.onDestroy();
    }

    @Override
    public Fragment createFragment() {
        return ItemListFragment.newInstance();
    }

    @Override
    public String getFragmentTag() {
        return "MainFragment";
    }

    @Override
    public boolean isHomeEnabled() {
        return false;
    }

    @Override
    public boolean usesScrollLayout() {
        return !ToastUtils.isTabletLarge();
    }
}
