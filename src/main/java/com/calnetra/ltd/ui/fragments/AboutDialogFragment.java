package com.calnetra.ltd.ui.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.h;
import android.support.v7.app.b_2;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calnetra.ltd.R;
import com.calnetra.ltd.util.DialogUtils;
import com.calnetra.ltd.util.IntentUtils;

/**
 * Shows the app's about layout with its version in a dialog. There is nothing to configure, so the
 * arguments bundle stays empty.
 */
public class AboutDialogFragment extends BaseFragment {

    public static void show(h activity) {
        AboutDialogFragment f = AboutDialogFragment.newInstance();
        f.a(activity.f(), "AboutDialogFragment");
    }

    public static AboutDialogFragment newInstance() {
        Bundle args = new Bundle();
        AboutDialogFragment fragment = new AboutDialogFragment();
        fragment.g(args);
        return fragment;
    }

    @Override
    public Dialog c(Bundle savedInstanceState) {
        View content = LayoutInflater.from(activity).inflate(R.layout.fr_about, null);
        TextView versionText = (TextView) content.findViewById(R.id.versionText);
        String versionName = IntentUtils.getVersionName();
        // The version name gets a "v" prefix, e.g. "1.2" is shown as "v1.2".
        versionText.setText("v".concat(versionName));

        b_2 dialog = DialogUtils.createBuilder(activity)
                .a(R.string.pref_about_title)
                .b(content)
                .a(android.R.string.ok, null)
                .b();
        // Tapping outside the dialog also closes it.
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }
}
