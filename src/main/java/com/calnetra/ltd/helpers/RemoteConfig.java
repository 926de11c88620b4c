/*
 * Holds app-wide ad and display flags in static fields and keeps them in step with a remote
 * configuration object. The first getInstance call builds the singleton and passes that object the
 * result of buildSettings and a defaults map built from the current field values. It then copies
 * values back into the fields. fetch later requests fresh values when the network is connected and
 * copies them back whether the request succeeds or fails. Because the fields are static, they hold
 * their initialiser values until the singleton is created.
 */
package com.calnetra.ltd.helpers;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.calnetra.ltd.app.AppInstance;
import com.calnetra.ltd.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

public class RemoteConfig
{

    private static RemoteConfig instance;
    /**
     * These initialisers are also the default values registered in getDefaults, so changing one
     * changes both the value before creation and the registered fallback.
     */
    static boolean showBannerAds = true;
    static boolean showInterstitialAds = false;
    static long interstitialLongDelay = 240000;
    static long interstitialMediumDelay = 120000;
    static long interstitialShortDelay = 10000;
    static int moreAppsMargin = 10;
    public static boolean showOurApps = false;
    public static boolean allowLocked = true;

    private com.google.firebase.b.a_2 remoteConfig;

    private RemoteConfig()
    {
        remoteConfig = com.google.firebase.b.a_2.a();

        com.google.firebase.b.f settings = buildSettings();
        remoteConfig.a(settings);
        remoteConfig.a(getDefaults());
        applyValues();
    }

    public static RemoteConfig getInstance()
    {
        if (instance == null)
        {
            instance = new RemoteConfig();
        }
        return instance;
    }

    private static Map<String, Object> getDefaults()
    {
        // Keys here must match the keys read in applyValues. Each entry is seeded from the field's
        // current value.
        Map<String, Object> defaults = new HashMap<>();

        defaults.put("show_banner_ads", showBannerAds);
        defaults.put("show_interstitial_ads", showInterstitialAds);
        defaults.put("interstitial_ads_long_delay", interstitialLongDelay);
        defaults.put("interstitial_ads_medium_delay", interstitialMediumDelay);
        defaults.put("interstitial_ads_short_delay", interstitialShortDelay);
        defaults.put("more_apps_margin", moreAppsMargin);
        defaults.put("show_our_apps", showOurApps);
        defaults.put("allow_locked", allowLocked);

        return defaults;
    }

    private static com.google.firebase.b.f buildSettings()
    {
        return new com.google.firebase.b.f.a_2().a();
    }

    private void applyValues()
    {
        if (remoteConfig != null)
        {
            // If a read throws, the catch swallows it. Assignments stop at the failing key, so
            // that field and the ones after it keep their previous values.
            try
            {
                showBannerAds = remoteConfig.b("show_banner_ads");
                showInterstitialAds = remoteConfig.b("show_interstitial_ads");
                interstitialLongDelay = remoteConfig.a("interstitial_ads_long_delay");
                interstitialMediumDelay = remoteConfig.a("interstitial_ads_medium_delay");
                interstitialShortDelay = remoteConfig.a("interstitial_ads_short_delay");
                // Read as a long and narrowed to int.
                moreAppsMargin = (int) remoteConfig.a("more_apps_margin");
                showOurApps = remoteConfig.b("show_our_apps");
                allowLocked = remoteConfig.b("allow_locked");
            }
            catch (Exception ignored)
            {

            }
        }
    }

    public void fetch()
    {
        // Without connectivity nothing is requested, and the fields keep their current values.
        if (remoteConfig != null && AppUtils.IntentUtils.isNetworkConnected(AppInstance.getInstance()))
        {
            long delay = 43200L; //12 hours
            if (remoteConfig.c().a().a())
            {
                delay = 0;
            }

            remoteConfig.a(delay).addOnSuccessListener(new OnSuccessListener<Void>()
            {
                @Override
                public void onSuccess(Void aVoid)
                {
                    // applyValues runs after remoteConfig.b(), so the fields reflect the state
                    // that call leaves.
                    remoteConfig.b();
                    applyValues();
                }
            }).addOnFailureListener(new OnFailureListener()
            {
                @Override
                public void onFailure(Exception e)
                {
                    // On failure the fields are still refreshed from the values already held.
                    applyValues();
                }
            });
        }
    }
}
