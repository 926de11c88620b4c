/*
 * Stand-in for the ad listener: a() loaded, b() opened, c() closed, d() left the app after a
 * click, onAdFailedToLoad(int) failed.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void a() {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
