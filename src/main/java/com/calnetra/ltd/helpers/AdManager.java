package com.calnetra.ltd.helpers;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.calnetra.ltd.R;
import com.calnetra.ltd.app.AppInstance;
import com.calnetra.ltd.util.AppUtils.IntentUtils;

/**
 * Manages a basic ad layout
 */
public final class AdManager {

    /* Members */
    private static final Handler handler = new Handler();
    /**
     * One shared interstitial; null until loadInterstitialAd first runs with interstitials
     * enabled, and again after destroyInterstitial.
     */
    private static InterstitialAd interstitialAd;
    /**
     * Milliseconds before the next interstitial may show without showNow; zero or less means no
     * cooldown, and resetDelayTask sets it back to 0.
     */
    private static long adDelay;
    /**
     * isFirstAd and isSecondAd pick the next cooldown: short right after creation, medium after
     * the first onAdClosed callback, long after later ones.
     */
    private static boolean isFirstAd;
    private static boolean isSecondAd;
    /**
     * Posted with the current delay; running it lifts the cooldown.
     */
    private static Runnable resetDelayTask = new Runnable() {
        @Override
        public void run() {
            adDelay = 0;
        }
    };

    /**
     * Initializes the mobile ads SDK if there is an internet connection
     */
    public static void initialize() {
        // Offline at startup means the SDK is not initialised, and this method does not retry it.
        if (IntentUtils.isNetworkConnected(AppInstance.getInstance())) {
            // Initialize the mobile ad SDK
            MobileAds.initialize(AppInstance.getInstance(), AppInstance.getInstance().getString(R.string.app_unique_unit_id));
        }
    }

    /**
     * Loads a layout's banner ad
     */
    public static void loadBannerAd(final Activity activity, boolean isHeader) {
        // Load a banner ad view if enabled
        if (RemoteConfig.showBannerAds) {
            // Get banner ad view and make invisible by default
            final AdView bannerView = activity.findViewById(isHeader ? R.id.adView : R.id.adViewTop);
            // isHeader true looks up R.id.adView, false R.id.adViewTop; layouts without that view
            // are skipped silently.
            if (bannerView != null) {
                // Hidden until an ad arrives, so an empty slot takes no space; onAdLoaded shows it
                // and a failed load hides it again.
                bannerView.setVisibility(View.GONE);

                // Set banner ad listeners
                bannerView.setAdListener(new AdListener() {

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();

                        // Show banner
                        bannerView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);

                        // Hide banner
                        bannerView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                        AnalyticsTracker.getInstance().logEvent("banner_ad_click");
                    }
                });

                // Load ad if there is an internet connection
                if (IntentUtils.isNetworkConnected(activity)) {
                    // Listeners are attached even when offline; only the load request is skipped.
                    bannerView.loadAd(buildAdRequest());
                }
            }
        }
    }

    /**
     * Loads a full-screen interstitial ad in the background
     */
    public static void loadInterstitialAd(Context context) {
        // Load interstitial if enabled
        if (RemoteConfig.showInterstitialAds) {
            // Create interstitial object if none exists and set ad listener
            boolean newInstance = false;
            // Unit id and listener are set only when the instance is created, which also restarts
            // the first/second sequence; later calls just request a load.
            if (interstitialAd == null) {
                isFirstAd = true;
                isSecondAd = false;
                newInstance = true;
                interstitialAd = new InterstitialAd(context.getApplicationContext());
                interstitialAd.setAdUnitId(context.getString(R.string.interstitial_ad_unit_id));
                interstitialAd.setAdListener(new AdListener() {

                    // Passing false leaves the cooldown untouched; a new load is requested
                    // straight away if online.
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);

                        // Try again after delay
                        refreshInterstitial(false);
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();

                        // Set delay using counter
                        if (isSecondAd) {
                            isSecondAd = false;
                        }
                        if (isFirstAd) {
                            isFirstAd = false;
                            isSecondAd = true;
                        }

                        // Load next ad if possible
                        refreshInterstitial(true);
                    }

                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                        AnalyticsTracker.getInstance().logEvent("interstitial_ad_click");
                    }
                });
            }

            // Load the ad request
            refreshInterstitial(newInstance);
        }
    }

    /**
     * Destroys the rewarded video ad and removes its listener
     */
    public static synchronized void destroyRewardedAd(Context context, RewardedVideoAd rewardedAd) {
        if (rewardedAd != null) {
            try {
                // Exceptions from destroy(context) are dropped so the listener is still cleared
                // below.
                rewardedAd.destroy(context);
            } catch (Exception e) {}

            // Remove ad listener
            rewardedAd.setRewardedVideoAdListener(null);
        }
    }

    /**
     * Create and load a new rewarded video ad instance
     */
    public static synchronized RewardedVideoAd createRewardedAd(Context context, final RewardedVideoAdListener adListener) {
        // Stays null when MobileAds.getRewardedVideoAdInstance(context) returns null, so callers
        // must handle a null result.
        RewardedVideoAd rewardedAd = null;

        // Create instance and set ad listener
        RewardedVideoAd rewardedInstance = MobileAds.getRewardedVideoAdInstance(context);
        if (rewardedInstance != null) {
            // The wrapper adds analytics and the cooldown restart before passing events on; a null
            // listener leaves the instance with no listener.
            rewardedInstance.setRewardedVideoAdListener(adListener != null ? new RewardedVideoAdListener() {

                @Override
                public void onRewardedVideoAdFailedToLoad(int errorCode) {
                    adListener.onRewardedVideoAdFailedToLoad(errorCode);
                }

                // A rewarded video counts like a shown interstitial: the cooldown restarts using
                // the current first/second state.
                @Override
                public void onRewarded(RewardItem rewardItem) {
                    // Log video ad event
                    AnalyticsTracker.getInstance().logEvent("video_ad_watched");

                    // Start new delay for the interstitial ad to show
                    startCooldownTimer();

                    // Deliver reward to listener
                    adListener.onRewarded(rewardItem);
                }

                @Override
                public void onRewardedVideoAdClosed() {
                    adListener.onRewardedVideoAdClosed();
                }

                @Override
                public void onRewardedVideoAdLoaded() {
                    adListener.onRewardedVideoAdLoaded();
                }

                @Override
                public void onRewardedVideoAdOpened() {
                    adListener.onRewardedVideoAdOpened();
                }

                @Override
                public void onRewardedVideoStarted() {
                    adListener.onRewardedVideoStarted();
                }

                @Override
                public void onRewardedVideoAdLeftApplication() {
                    // Log clicked video ad event
                    AnalyticsTracker.getInstance().logEvent("video_ad_watched_and_clicked");
                    adListener.onRewardedVideoAdLeftApplication();
                }
            } : null);

            // Load the new ad
            loadRewardedAd(context, rewardedInstance);
            rewardedAd = rewardedInstance;
        }

        return rewardedAd;
    }

    /**
     * Show rewarded video ad if available
     */
    public static synchronized void showRewardedAd(RewardedVideoAd rewardedAd) {
        // Does nothing when the ad is null or not loaded.
        if (isRewardedAdLoaded(rewardedAd)) {
            rewardedAd.show();
        }
    }

    /**
     * Show interstitial ad if ready
     */
    public static synchronized boolean showInterstitial(boolean showNow) {
        // Show interstitial ad if available
        if (RemoteConfig.showInterstitialAds && (showNow || canShowAd()) && isInterstitialLoaded()) {
            // showNow skips only the cooldown; the remote switch and the loaded check still apply.
            interstitialAd.show();
            return true;
        }

        return false;
    }

    /**
     * Show interstitial ad if ready
     */
    public static synchronized void showInterstitialIfReady() {
        showInterstitial(false);
    }

    /**
     * Load a new rewarded video ad instance
     */
    private static void loadRewardedAd(Context context, RewardedVideoAd rewardedAd) {
        // Skipped when already loaded, null or offline.
        if (!isRewardedAdLoaded(rewardedAd) && rewardedAd != null && IntentUtils.isNetworkConnected(AppInstance.getInstance())) {
            rewardedAd.loadAd(context.getString(R.string.rewarded_video_ad_unit_id), buildAdRequest());
        }
    }

    /**
     * Checks if the rewarded video ad is loaded
     */
    public static boolean isRewardedAdLoaded(RewardedVideoAd rewardedAd) {
        return rewardedAd != null && rewardedAd.isLoaded();
    }

    /**
     * Checks if the interstitial ad is ready to show
     */
    public static boolean isInterstitialLoaded() {
        return (interstitialAd != null && interstitialAd.isLoaded());
    }

    /**
     * Destroy any currently loaded interstitial ad from memory
     */
    public static synchronized void destroyInterstitial() {
        // The pending reset is cancelled too, so adDelay keeps its value until the next cooldown
        // starts.
        handler.removeCallbacks(resetDelayTask);
        if (interstitialAd != null) {
            interstitialAd.setAdListener(null);
            // The next loadInterstitialAd builds a fresh instance and restarts the first/second
            // sequence.
            interstitialAd = null;
        }
    }

    /**
     * Loads the next interstitial ad if none is loaded yet
     */
    private static void refreshInterstitial(boolean isSuccess) {
        // An ad that is already loaded is kept, and the cooldown is not restarted.
        if (!isInterstitialLoaded()) {
            if (isSuccess) {
                // The cooldown counts from when a new ad is requested, not from when it finishes
                // loading.
                startCooldownTimer();
            }

            // Load the ad request
            if (interstitialAd != null && IntentUtils.isNetworkConnected(AppInstance.getInstance())) {
                interstitialAd.loadAd(buildAdRequest());
            }
        }
    }

    /**
     * Checks if the delay between interstitial ads has passed
     */
    private static boolean canShowAd() {
        return adDelay <= 0;
    }

    /**
     * Starts the delay before the next interstitial ad may show
     */
    private static void startCooldownTimer() {
        // Set delay using counter
        if (isFirstAd) {
            // With the fallback values this gives 10 s after creation, 2 min after the first
            // onAdClosed, and 4 min after later ones.
            adDelay = getFirstAdDelay();
        } else if (isSecondAd) {
            adDelay = getSecondAdDelay();
        } else {
            adDelay = getDefaultAdDelay();
        }

        // Reset delay
        handler.removeCallbacks(resetDelayTask);
        // Any earlier pending reset is removed, so only the latest delay decides when adDelay
        // returns to 0.
        handler.postDelayed(resetDelayTask, adDelay);
    }

    /**
     * Default delay between interstitial ad requests
     */
	private static long getDefaultAdDelay() {
        // Remote values of 0 or less fall back to 4 * 60 * 1000 = 240000 ms.
        return RemoteConfig.interstitialLongDelay > 0 ? RemoteConfig.interstitialLongDelay : 4 * 60 * 1000;
    }

    /**
     * Second delay between interstitial ad requests
     */
    private static long getSecondAdDelay() {
        // Fallback is 2 * 60 * 1000 = 120000 ms.
        return RemoteConfig.interstitialMediumDelay > 0 ? RemoteConfig.interstitialMediumDelay : 2 * 60 * 1000;
    }

    /**
     * First delay between interstitial ad requests
     */
    private static long getFirstAdDelay() {
        // Fallback is 10 * 1000 = 10000 ms.
        return RemoteConfig.interstitialShortDelay > 0 ? RemoteConfig.interstitialShortDelay : 10 * 1000;
    }

    /**
     * Builds a default ad request
     */
    private static AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }
}
