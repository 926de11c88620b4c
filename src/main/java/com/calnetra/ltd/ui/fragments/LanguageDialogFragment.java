package com.calnetra.ltd.ui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.h;
import android.support.v7.app.b_2;
import android.widget.ArrayAdapter;

import com.calnetra.ltd.R;
import com.calnetra.ltd.util.DialogUtils;
import com.calnetra.ltd.helpers.LocaleHelper;
import com.calnetra.ltd.model.Language;

/**
 * Single-choice list of every Language value. The choice is applied only on confirm.
 */
public class LanguageDialogFragment extends BaseFragment {

    public static void show(h activity) {
        LanguageDialogFragment f = LanguageDialogFragment.newInstance();
        f.a(activity.f(), "LanguageDialogFragment");
    }

    public static LanguageDialogFragment newInstance() {
        Bundle args = new Bundle();
        LanguageDialogFragment fragment = new LanguageDialogFragment();
        fragment.g(args);
        return fragment;
    }

    @Override
    public Dialog c(Bundle savedInstanceState) {
        final Language currentLocale = LocaleHelper.getInstance().getCurrentLocale();
        final Language[] values = Language.values();
        // The checked row is currentLocale.ordinal(), so list order must match the enum
        // declaration order that values() returns.
        final LanguageAdapter adapter = new LanguageAdapter(activity, values, currentLocale);

        b_2 dialog = DialogUtils.createBuilder(activity)
                .a(R.string.pref_language_title)
                .a(adapter, currentLocale.ordinal(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Tapping a row only records the choice. Nothing is saved until the
                        // confirm button.
                        adapter.selected = values[which];
                    }
                })
                .a(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Language selected = adapter.selected;
                        // Picking the current language again saves nothing. Dismissing the dialog
                        // or tapping outside it discards the selection.
                        if (currentLocale != selected) {
                            LocaleHelper.getInstance().saveLanguage(selected, true);
                        }
                    }
                })
                .b();
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    private class LanguageAdapter extends ArrayAdapter<Language> {

        /**
         * Starts as the current locale and then holds the last tapped row.
         */
        Language selected;

        public LanguageAdapter(Context context, Language[] objects, Language selected) {
            super(context, R.layout.list_item_single_choice, R.id.text, objects);
            this.selected = selected;
        }
    }
}
