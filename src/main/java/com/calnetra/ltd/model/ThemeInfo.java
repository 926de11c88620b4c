/*
 * Immutable holder for one theme: two color ints and a style int, set once in the constructor and
 * never changed afterwards.
 */
package com.calnetra.ltd.model;

/**
 * Colors and style of one app theme
 */
public class ThemeInfo
{

    public final int primaryColor;
    public final int accentColor;
    public final int themeStyle;

    public ThemeInfo(int primaryColor, int accentColor, int themeStyle)
    {
        this.primaryColor = primaryColor;
        this.accentColor = accentColor;
        this.themeStyle = themeStyle;
    }
}
