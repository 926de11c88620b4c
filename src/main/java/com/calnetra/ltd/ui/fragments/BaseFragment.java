/*
 * Gives screen fragments a shared lifecycle. onCreate() caches the host activity and a
 * child-fragment switcher and subscribes to two app broadcasts. onViewCreated() captures or
 * restores the toolbar title, and onDestroy() unsubscribes and puts that title back. Subclasses
 * react to the broadcasts by overriding onUpdateUi() and onConnectivityChanged(), and take part in
 * back handling by overriding consumesBackPress(). Because it extends DialogFragment, subclasses
 * can also be shown as dialogs through show().
 */
package com.calnetra.ltd.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.calnetra.ltd.R;
import com.calnetra.ltd.helpers.BroadcastHelper;
import com.calnetra.ltd.helpers.FragmentSwitcher;
import com.calnetra.ltd.ui.activities.BaseActivity;

import java.util.List;

public class BaseFragment extends DialogFragment  {

    protected BaseActivity activity;
    protected FragmentManager fragmentManager;
    /**
     * Built over the child fragment manager and the items_container view id, so it works on this
     * fragment's own children.
     */
    protected FragmentSwitcher containerHelper;
    protected View rootView;

    /**
     * Title to restore on destroy and to save across recreation; it is null until onViewCreated()
     * sets it.
     */
    private CharSequence toolbarTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Whatever getActivity() returns must be a BaseActivity or null, or this cast throws
        // ClassCastException.
        activity = (BaseActivity)getActivity();
        fragmentManager = getChildFragmentManager();
        containerHelper = new FragmentSwitcher(fragmentManager, R.id.items_container);
        // Both actions share one receiver, which dispatches on the action string. It is
        // unregistered in onDestroy().
        BroadcastHelper.getInstance().registerActionReceiver("com.calnetra.ltd.update_ui_action", broadcastReceiver);
        BroadcastHelper.getInstance().registerActionReceiver("com.calnetra.ltd.connectivity_change_action", broadcastReceiver);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The saved title is used only when no title is held yet. An empty saved title is kept but
        // not pushed to the toolbar. Otherwise the activity's current title is captured so onDestroy() can
        // restore it.
        if (toolbarTitle == null && savedInstanceState != null) {
            toolbarTitle = savedInstanceState.getCharSequence("toolbar_title", "");
            if (!TextUtils.isEmpty(toolbarTitle)) {
                setToolbarTitle(toolbarTitle);
            }
        } else {
            toolbarTitle = activity.getToolbarTitle();
        }
    }

    public void setToolbarTitle(CharSequence title) {
        activity.setToolbarTitle(title);
    }

    public void setToolbarTitleRes(int titleId) {
        activity.setToolbarTitleRes(titleId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a recreated fragment can restore it in onViewCreated(). A null title is stored
        // as null, and the two-argument getCharSequence there reads it back as the empty default.
        outState.putCharSequence("toolbar_title", toolbarTitle);
    }

    @Override
    public void onDestroy() {
        // Stops the broadcasts registered in onCreate(). The held title then replaces whatever
        // title this fragment set.
        BroadcastHelper.getInstance().unregisterReceiver(broadcastReceiver);
        if (toolbarTitle != null) {
            setToolbarTitle(toolbarTitle);
        }
        super.onDestroy();
    }

    /**
     * Subclasses return true to claim a back press; the base never does.
     */
    public boolean consumesBackPress() {
        return false;
    }

    /**
     * Returns true when any direct child BaseFragment, or this fragment itself, consumes the back
     * press. Children are asked only through consumesBackPress(), so their own children are not
     * consulted, and the first child that returns true ends the loop.
     */
    public boolean handleBackPress() {
        if (fragmentManager != null) {
            List<Fragment> fragments = fragmentManager.getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof BaseFragment) {
                        BaseFragment baseFragment = (BaseFragment)fragment;
                        if (baseFragment.consumesBackPress()) {
                            return true;
                        }
                    }
                }
            }
        }
        return consumesBackPress();
    }

    /**
     * Created as a field initializer, so it exists before onCreate() registers it, and the same
     * instance is later unregistered.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.calnetra.ltd.update_ui_action".equals(intent.getAction())) {
                onUpdateUi();
            } else if ("com.calnetra.ltd.connectivity_change_action".equals(intent.getAction())) {
                onConnectivityChanged();
            }
        }
    };

    /**
     * Empty hooks that the receiver runs for the update-UI and connectivity actions; subclasses
     * override them to react.
     */
    public void onUpdateUi() {}
    public void onConnectivityChanged() {}
}
