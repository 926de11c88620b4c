/*
 * Hosts one fragment in a generic layout. Subclasses name the fragment, its tag, whether the
 * toolbar shows Up and, optionally, a scrolling layout.
 */
package com.calnetra.ltd.ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.calnetra.ltd.R;
import com.calnetra.ltd.util.AppUtils.ToastUtils;

public abstract class FragmentHostActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean usesScrollLayout = usesScrollLayout();
        setContentView(usesScrollLayout ? R.layout.ac_generic_with_scroll_behavior : R.layout.ac_generic);
        ToastUtils.setupToolbar(activity, isHomeEnabled());
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The fragment is created only when the container is empty, so after recreation the
        // fragment restored by the fragment manager is kept instead of being replaced. This runs
        // in onPostCreate, after a subclass's onCreate has finished reading its state.
        Fragment fragment = fragmentManager.findFragmentById(R.id.fragmentsContainer);
        if (fragment == null) {
            showFragment(createFragment(), getFragmentTag());
        }
    }

    protected View getRootView() {
        return findViewById(R.id.rootView);
    }

    public abstract Fragment createFragment();

    public abstract String getFragmentTag();

    public abstract boolean isHomeEnabled();

    public boolean usesScrollLayout() {
        return false;
    }
}
