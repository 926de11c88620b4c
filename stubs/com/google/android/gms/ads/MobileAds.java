/*
 * Stand-in for Google Mobile Ads start-up; no ad server is reached. It records that it was
 * started and hands out rewarded video stand-ins.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    private static boolean initialized;

    public static void initialize(Context context, String applicationId) {
        initialized = true;
        Log.i("MobileAds", "initialized for " + applicationId);
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
