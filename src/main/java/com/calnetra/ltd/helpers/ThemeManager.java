/*
 * Maps numeric theme ids to colour and style resources and tracks the selected id, which is
 * persisted under theme_type_pref_key. setTheme validates the id, saves it and broadcasts an
 * update action. applyTheme sets the stored style on an activity; Android requires this before the
 * activity inflates its views.
 */
package com.calnetra.ltd.helpers;

import android.app.Activity;

import com.calnetra.ltd.R;
import com.calnetra.ltd.model.ThemeInfo;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class ThemeManager
{

    private static ThemeManager instance;

    /**
     * A LinkedHashMap, so getThemes iterates in insertion order 2, 1, 3, 4, 5, 6 rather than by
     * key. The ids do not match the numeric suffixes of the resources they point to.
     */
    private static final HashMap<Integer, ThemeInfo> themes = new LinkedHashMap<>();

    static
    {
        themes.put(2, new ThemeInfo(R.color.colorPrimary6, R.color.colorAccent6, R.style.AppThemeLight6));
        themes.put(1, new ThemeInfo(R.color.colorPrimary1, R.color.colorAccent1, R.style.AppThemeLight1));
        themes.put(3, new ThemeInfo(R.color.colorPrimary3, R.color.colorAccent3, R.style.AppThemeLight3));
        themes.put(4, new ThemeInfo(R.color.colorPrimary5, R.color.colorAccent5, R.style.AppThemeLight5));
        themes.put(5, new ThemeInfo(R.color.colorPrimary2, R.color.colorAccent2, R.style.AppThemeLight2));
        themes.put(6, new ThemeInfo(R.color.colorPrimary4, R.color.colorAccent4, R.style.AppThemeLight4));

    }

    private int themeType;

    private ThemeManager()
    {
        // Falls back to id 3 when no preference has been saved.
        themeType = PreferenceStore.getInstance().getInt("theme_type_pref_key", 3);
    }

    public static synchronized ThemeManager getInstance()
    {
        if (instance == null)
        {
            instance = new ThemeManager();
        }
        return instance;
    }

    public void setTheme(int theme)
    {
        if (!themes.containsKey(theme))
        {
            throw new IllegalArgumentException("Invalid Theme");
        }
        // Re-selecting the current theme does nothing, so no preference write or broadcast
        // happens.
        if (themeType != theme)
        {
            themeType = theme;
            PreferenceStore.getInstance().putInt("theme_type_pref_key", themeType);
            BroadcastHelper.getInstance().sendAction("com.calnetra.ltd.update_theme_action");
        }
    }

    public void applyTheme(Activity activity)
    {
        if (activity != null)
        {
            activity.setTheme(themes.get(themeType).themeStyle);
        }
    }

    public int getThemeType()
    {
        return themeType;
    }

    public HashMap<Integer, ThemeInfo> getThemes()
    {
        // Returns the shared static map itself, so changes made by callers affect every later
        // lookup.
        return themes;
    }
}
