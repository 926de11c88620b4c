/*
 * Shared base for the app's screens. On creation it applies the saved theme and locale, starts a
 * remote config fetch and registers one receiver for app-wide broadcasts, which it unregisters on
 * destroy. The receiver recreates the screen on theme or language changes, reloads ads on
 * connectivity changes and forwards UI and connectivity events to overridable hooks. Fragments are
 * swapped into a single container through showFragment, and back presses are offered to hosted
 * fragments first. Each setContentView call hides the ad container and starts ad loads, so
 * subclasses call it after super.onCreate has set activity.
 */
package com.calnetra.ltd.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import com.calnetra.ltd.R;
import com.calnetra.ltd.helpers.AdManager;
import com.calnetra.ltd.helpers.BroadcastHelper;
import com.calnetra.ltd.helpers.LocaleHelper;
import com.calnetra.ltd.helpers.PermissionHelper;
import com.calnetra.ltd.helpers.PhotoPicker;
import com.calnetra.ltd.helpers.RemoteConfig;
import com.calnetra.ltd.helpers.ThemeManager;
import com.calnetra.ltd.ui.fragments.BaseFragment;
import com.calnetra.ltd.util.AppUtils.IntentUtils;

import java.util.List;

public class BaseActivity extends AppCompatActivity {
    protected AppCompatActivity activity;
    protected FragmentManager fragmentManager;
    /**
     * Any exception thrown while handling a broadcast is swallowed, so a failed recreate or ad
     * load leaves the screen as it is. Theme changes recreate after a 100 ms delay; language
     * changes recreate at once.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if ("com.calnetra.ltd.update_theme_action".equals(intent.getAction())) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            IntentUtils.recreateActivity(activity);
                        }
                    }, 100);
                } else if ("com.calnetra.ltd.update_language_action".equals(intent.getAction())) {
                    IntentUtils.recreateActivity(activity);
                } else if ("com.calnetra.ltd.update_ui_action".equals(intent.getAction())) {
                    onUiUpdated();
                } else if ("com.calnetra.ltd.connectivity_change_action".equals(intent.getAction())) {
                    // On a connectivity change both ad loads are retried with the same placement
                    // choice that setContentView uses, and then the subclass hook runs.
                    AdManager.loadBannerAd(activity, hasTopAdLayout());
                    AdManager.loadInterstitialAd(activity);
                    onConnectivityChanged();
                }
            } catch (Exception ignored) {
            }
        }
    };

    public void showFragment(Fragment fragment, String tag) {
        showFragment(fragment, tag, false);
    }

    /**
     * Without addToBackStack the whole back stack is popped, because a null name with the
     * inclusive flag clears every entry. The fragment then replaces the container with no
     * animation and becomes the new root. With addToBackStack the replace is animated and
     * recorded, so Back restores the previous fragment. A null fragment does nothing.
     */
    public void showFragment(Fragment fragment, String tag, boolean addToBackStack) {
        if (fragment != null) {
            if (!addToBackStack) {
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (addToBackStack) {
                transaction.setCustomAnimations(R.anim.second_in, R.anim.first_out, R.anim.first_in, R.anim.second_out);
                transaction.replace(R.id.fragmentsContainer, fragment, tag);
                transaction.addToBackStack(null);
            } else {
                transaction.replace(R.id.fragmentsContainer, fragment, tag);
            }
            transaction.commit();
        }
    }

    public void setToolbarTitle(CharSequence title) {
        if (activity.getSupportActionBar() != null && title != null) {
            activity.getSupportActionBar().setTitle(title);
        }
    }

    public void setToolbarTitleRes(int captionId) {
        setToolbarTitle(activity.getText(captionId));
    }

    /**
     * Uses the top layout when hasTopAdLayout is true, which is the default; subclasses override
     * it to use the bottom one. Returns null if the current layout lacks that view.
     */
    public View getAdContainer() {
        if (hasTopAdLayout()) {
            return findViewById(R.id.adViewTopLayout);
        } else {
            return findViewById(R.id.adViewLayout);
        }
    }

    public boolean hasTopAdLayout() {
        return true;
    }

    public CharSequence getToolbarTitle() {
        if (activity.getSupportActionBar() != null && activity.getSupportActionBar().getTitle() != null) {
            return activity.getSupportActionBar().getTitle();
        } else {
            return "";
        }
    }

    /**
     * Hook for the update-UI broadcast; it is empty by default.
     */
    public void onUiUpdated() {
    }

    public void onConnectivityChanged() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PhotoPicker.handleActivityResult(requestCode, resultCode, data, activity);
    }

    /**
     * Each BaseFragment in the manager is asked in list order, and the first that returns true
     * consumes the press. If none does, the default back behaviour runs.
     */
    @Override
    public void onBackPressed() {
        if (fragmentManager != null) {
            List<Fragment> fragments = fragmentManager.getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof BaseFragment) {
                        boolean isHandled = ((BaseFragment) fragment).handleBackPress();
                        if (isHandled) return;
                    }
                }
            }
        }
        super.onBackPressed();
    }

    /**
     * Theme and locale are applied before super.onCreate so the window and views are built with
     * them. The activity and fragmentManager fields are set here, so nothing that reads them may
     * run earlier.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeManager.getInstance().applyTheme(this);
        activity = this;
        fragmentManager = getSupportFragmentManager();
        LocaleHelper.applySavedLocale(this);
        RemoteConfig.getInstance().fetch();

        BroadcastHelper.getInstance().registerAllActions(updateReceiver);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        BroadcastHelper.getInstance().unregisterReceiver(updateReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Goes straight to the superclass back handling, so fragments' handleBackPress is not
            // consulted for the toolbar Up button.
            super.onBackPressed();
        } else if (id == R.id.action_settings) {
            SettingsActivity.start(this);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.handlePermissionResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * The ad container is hidden right after inflation. Banner and interstitial loads then start
     * for the placement chosen by hasTopAdLayout.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        View adContainer = getAdContainer();
        if (adContainer != null) {
            adContainer.setVisibility(View.GONE);
        }

        AdManager.loadBannerAd(activity, hasTopAdLayout());
        AdManager.loadInterstitialAd(activity);
    }
}
