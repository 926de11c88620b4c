/*
 * Lets the user pick the app language from a single-choice dialog. The list holds every Language
 * value with the saved one preselected, and a tap only records the pending choice on the adapter.
 * The positive button saves the choice through LocaleHelper if it differs from the saved language.
 * Cancelling or touching outside discards it.
 */
package com.calnetra.ltd.ui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.widget.ArrayAdapter;

import com.calnetra.ltd.R;
import com.calnetra.ltd.util.AppUtils.DialogUtils;
import com.calnetra.ltd.helpers.LocaleHelper;
import com.calnetra.ltd.model.Language;

public class LanguageDialogFragment extends BaseFragment {

    public static void show(FragmentActivity activity) {
        LanguageDialogFragment f = LanguageDialogFragment.newInstance();
        f.show(activity.getSupportFragmentManager(), "LanguageDialogFragment");
    }

    public static LanguageDialogFragment newInstance() {
        Bundle args = new Bundle();
        LanguageDialogFragment fragment = new LanguageDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Language currentLocale = LocaleHelper.getInstance().getSavedLanguage();
        final Language[] values = Language.values();
        final LanguageAdapter adapter = new LanguageAdapter(activity, values, currentLocale);

        AlertDialog dialog = DialogUtils.createBuilder(activity)
                .setTitle(R.string.pref_language_title)
                .setSingleChoiceItems(adapter, currentLocale.ordinal(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        adapter.selected = values[which];
                    }
                })
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Language selected = adapter.selected;
                        // Picking the already saved language saves nothing.
                        if (currentLocale != selected) {
                            LocaleHelper.getInstance().saveLanguage(selected, true);
                        }
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    /**
     * ArrayAdapter over the language constants using the single-choice row layout, with each row's
     * R.id.text showing the constant's toString(). selected holds the pending choice between
     * clicks.
     */
    private class LanguageAdapter extends ArrayAdapter<Language> {

        Language selected;

        public LanguageAdapter(Context context, Language[] objects, Language selected) {
            super(context, R.layout.list_item_single_choice, R.id.text, objects);
            this.selected = selected;
        }
    }
}
