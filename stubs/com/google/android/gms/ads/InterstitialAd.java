/*
 * Stand-in for the interstitial ad. Every load request succeeds (loaded callback on the main
 * thread); showing a loaded ad runs opened, then closed, and uses the ad up.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener;
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Opened and closed run back to back here. The real SDK shows a full-screen ad and calls
     * onAdClosed only when the user dismisses it.
     */
    public void show() {
        if (loaded) {
            loaded = false;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdOpened();
                        listener.onAdClosed();
                    }
                }
            });
        }
    }
}
