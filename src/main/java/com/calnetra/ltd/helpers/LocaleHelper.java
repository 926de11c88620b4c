package com.calnetra.ltd.helpers;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.calnetra.ltd.model.Language;
import com.calnetra.ltd.util.AppUtils.IntentUtils;
import com.calnetra.ltd.util.AppUtils.LocaleUtils;

import java.util.Locale;

/**
 * Helper class to handle locale language changes
 */
public final class LocaleHelper {

    /* Members */
    private static LocaleHelper instance;

    /**
     * Applies currently saved locale based on settings
     */
    public static void applySavedLocale(Activity activity) {
        applyLocale(activity, LocaleHelper.getInstance().getCurrentLocale());
    }

    /**
     * Applies the given locale to this activity if a change is needed
     */
    public static void applyLocale(Activity activity, Locale locale) {
        // Update locale config if needed
        boolean languageChanged = !locale.equals(Locale.getDefault());
        // Nothing changes when the locale already equals the JVM default, so the configuration is
        // not applied again.
        if (languageChanged) {
            // Update default locale
            Locale.setDefault(locale);

            // Update locale configuration
            Configuration config = activity.getResources().getConfiguration();
            if (IntentUtils.isJellyBeanMr1OrLater()) {
                // Before API 17 the locale field is set directly, because setLocale is not
                // available there.
                config.setLocale(locale);
            } else {
                config.locale = locale;
            }

            // Apply new locale
            activity.getBaseContext().getResources().updateConfiguration(config, activity.getResources().getDisplayMetrics());
        }
    }

    /**
     * Gets singleton instance of this class
     */
    public static synchronized LocaleHelper getInstance() {
        if (instance == null) {
            instance = new LocaleHelper();
        }
        return instance;
    }

    /**
     * Gets the system locale
     */
    private Locale getSystemLocale() {
        if (IntentUtils.isNougatOrLater()) {
            Resources.getSystem().getConfiguration().getLocales().get(0);
        }

        return Resources.getSystem().getConfiguration().locale;
    }

    /**
     * Creates a locale from a language code
     */
    public Locale localeFromCode(String language) {
        // The code becomes the language part only, with no country; for example "ar" gives
        // Locale("ar").
        return new Locale(language);
    }

    /**
     * Gets the locale of the saved language or the system locale
     */
    public Locale getCurrentLocale() {
        Locale locale;
        Language savedLocale = getSavedLanguage();
        // Only ARABIC and ENGLISH map to fixed locales; any other saved value follows the system
        // locale. A null saved language throws NullPointerException here.
        switch (savedLocale) {
            case ARABIC:
            case ENGLISH:
            locale = localeFromCode(savedLocale.code);
            break;

            default:
            locale = getSystemLocale();
            break;
        }

        return locale;
    }

    /**
     * Saves the given language and broadcast an update to listeners
     */
    public void saveLanguage(Language language, boolean notifyListeners) {
        // The language is stored before listeners are told, so they read the new value.
        LocaleUtils.setLocale(language);
        if (notifyListeners) {
            BroadcastHelper.getInstance().sendAction("com.calnetra.ltd.update_language_action");
            // The catalog is reloaded only when listeners are notified.
            ItemCatalog.reset();
        }
    }

    /**
     * Gets the saved preference language or default if no preference is saved
     */
    public Language getSavedLanguage() {
        return LocaleUtils.getLocale();
    }

    /**
     * Private constructor for instantiation
     */
    private LocaleHelper() {}
}
