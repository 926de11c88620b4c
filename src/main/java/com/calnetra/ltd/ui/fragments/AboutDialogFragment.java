/*
 * Builds and shows a modal about box. show() creates an instance and hands it to the activity's
 * support fragment manager. onCreateDialog() then fills the inflated about layout with the app
 * version and wraps it in an alert dialog with a title and an OK button.
 */
package com.calnetra.ltd.ui.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calnetra.ltd.R;
import com.calnetra.ltd.util.AppUtils.DialogUtils;
import com.calnetra.ltd.util.AppUtils.IntentUtils;

public class AboutDialogFragment extends BaseFragment {

    public static void show(FragmentActivity activity) {
        AboutDialogFragment f = AboutDialogFragment.newInstance();
        f.show(activity.getSupportFragmentManager(), "AboutDialogFragment");
    }

    public static AboutDialogFragment newInstance() {
        Bundle args = new Bundle();
        AboutDialogFragment fragment = new AboutDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with no parent because setView() below places it inside the dialog.
        View content = LayoutInflater.from(activity).inflate(R.layout.fr_about, null);
        TextView versionText = content.findViewById(R.id.versionText);
        String versionName = IntentUtils.getVersionName();
        // The version name gets a "v" prefix, so "2.1" is shown as "v2.1".
        versionText.setText("v".concat(versionName));

        AlertDialog dialog = DialogUtils.createBuilder(activity)
                .setTitle(R.string.pref_about_title)
                .setView(content)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        // A touch outside the dialog dismisses it, and so does OK, whose listener is null.
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }
}
