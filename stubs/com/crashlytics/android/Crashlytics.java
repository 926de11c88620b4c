/*
 * Stand-in for the crash reporter kit handed to the start-up entry point; it does nothing itself.
 */
package com.crashlytics.android;

public class Crashlytics {
}
