/*
 * Selectable app languages, each with a numeric id, a language code and a string resource for its
 * display name.
 */
package com.calnetra.ltd.model;

import com.calnetra.ltd.R;
import com.calnetra.ltd.app.AppInstance;

public enum Language
{
    DEFAULT(1, "en", R.string.default_language),
    ENGLISH(2, "en", R.string.english_language),
    ARABIC(3, "ar", R.string.arabic_language);

    public final int id;
    public final String code;
    public final int nameResId;

    Language(int id, String code, int nameResId) {
        this.id = id;
        this.code = code;
        this.nameResId = nameResId;
    }

    /**
     * Unknown ids fall back to DEFAULT, so fromId(7) returns DEFAULT. DEFAULT and ENGLISH share
     * the code "en" but stay distinct by id.
     */
    public static Language fromId(int id)
    {
        Language result = DEFAULT;

        for (Language language : values())
        {
            if (language.id == id)
            {
                result = language;
                break;
            }
        }

        return result;
    }

    @Override
    public String toString() {
        // Resolved on each call from the application context, so the label follows that context's
        // current resources.
        return AppInstance.getInstance().getString(nameResId);
    }
}
