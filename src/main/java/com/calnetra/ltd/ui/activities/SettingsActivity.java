/*
 * Settings screen that sets up the toolbar with Up and the settings title, then hosts the settings
 * fragment. Opening it also shows an interstitial if one is ready. Like FragmentHostActivity, it
 * adds the fragment in onPostCreate only if the container is still empty, so a recreated screen
 * keeps its restored fragment.
 */
package com.calnetra.ltd.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.calnetra.ltd.R;
import com.calnetra.ltd.helpers.AdManager;
import com.calnetra.ltd.ui.fragments.SettingsFragment;
import com.calnetra.ltd.util.AppUtils.ToastUtils;

public class SettingsActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        context.startActivity(intent);

        AdManager.showInterstitialIfReady();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_settings);
        ToastUtils.setupToolbar(activity, isHomeEnabled());
        // Set after setupToolbar, since setToolbarTitle does nothing while getSupportActionBar is
        // null.
        setToolbarTitleRes(R.string.settings);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Fragment fragment = fragmentManager.findFragmentById(R.id.fragmentsContainer);
        if (fragment == null) {
            showFragment(createFragment(), getFragmentTag());
        }
    }

    public Fragment createFragment() {
        return SettingsFragment.newInstance();
    }

    public String getFragmentTag() {
        return "SettingsFragment";
    }

    public boolean isHomeEnabled() {
        return true;
    }
}
