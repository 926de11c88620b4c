/*
 * Robolectric tests that drive the app's grid screen and item pager through locking, unlocking by
 * rewarded video or interstitial, banner placement, interstitial cooldowns and connectivity
 * changes. Each test starts from TestApp.reset(). It may serve a remote-config JSON before
 * TestApp.launch(), and it sets network state through the shadow ConnectivityManager. openLocked
 * and watchVideo run in that order: the first clicks the first card, follows the pager it starts
 * and answers the unlock dialog; the second follows the video activity the pager started and
 * returns its result to the pager. The ad classes post their callbacks to the main looper, so the
 * tests idle before asserting.
 */
package com.calnetra.ltd.helpers;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calnetra.ltd.R;
import com.calnetra.ltd.TestApp;
import com.calnetra.ltd.model.ItemInfo;
import com.calnetra.ltd.ui.activities.RewardedVideoAdActivity;
import com.calnetra.ltd.ui.fragments.BaseFragment;
import com.calnetra.ltd.util.FreeItems;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockedItemsAdsTest {
    /**
     * Shared application, used to reach the ConnectivityManager and to read string resources for
     * comparisons.
     */
    private final android.app.Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Tests also call reset() partway through, before relaunching or before checking that an
        // unlock survived it.
        TestApp.reset();
    }

    private void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        // Online installs a connected Wi-Fi NetworkInfo; offline clears the active network to
        // null. This does not invoke registered callbacks, so the connectivity test calls them
        // itself.
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private static void idleFor(long millis) {
        // Advances the main looper clock by millis and runs what falls due. The cooldown test uses
        // it to step through delays measured in milliseconds.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    private static View lockOfFirstCard(Activity main) {
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        // Position 0 must already be laid out; otherwise the view holder is null and this throws.
        return grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lockIV);
    }

    /** Opens the first card (Bird, not free) and answers its unlock dialog with the given button. */
    private Activity openLocked(Activity main, int button) {
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        // The click starts the pager, and TestApp.follow() builds the activity that was started.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity pager = TestApp.follow().get();
        // Idling lets the pager show its unlock dialog. The message check then confirms the item
        // really was locked.
        TestApp.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.alert_unblock_tutorial_dialog_mdg),
                ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // In the tests, the positive button starts the rewarded video for a result and the
        // negative button finishes the pager.
        dialog.getButton(button).performClick();
        TestApp.idle();
        return pager;
    }

    /** Runs the rewarded video screen the pager started and hands its result back to the pager. */
    private Activity watchVideo(Activity pager) {
        // The request intent is peeked before following, because receiveResult needs that same
        // intent to route the result to the pager's request.
        Intent started = shadowOf(pager).peekNextStartedActivityForResult().intent;
        ActivityController<Activity> video = TestApp.follow();
        assertTrue(video.get() instanceof RewardedVideoAdActivity);
        // The video loads and plays through posted callbacks, so the loop idles until the activity
        // finishes itself.
        TestApp.idleUntil(() -> video.get().isFinishing());
        shadowOf(pager).receiveResult(started, shadowOf(video.get()).getResultCode(), shadowOf(video.get()).getResultIntent());
        TestApp.idle();
        // The video activity is returned so that callers can check its result code.
        return video.get();
    }

    @Test
    public void remoteConfigReachesTheFieldsOnlyFromItsServerWhenOnline() throws Exception {
        // With no config served, the defaults hold: allowLocked is true and moreAppsMargin is 10.
        TestApp.launch();
        assertTrue(RemoteConfig.allowLocked);
        assertEquals(10, RemoteConfig.moreAppsMargin);

        TestApp.reset();
        setOnline(false);
        TestApp.serveRemoteConfig("{\"allow_locked\": false}");
        TestApp.launch();
        // Offline, the served JSON is not applied, so allowLocked keeps its default of true.
        assertTrue(RemoteConfig.allowLocked);

        TestApp.reset();
        setOnline(true);
        // Online, every served key reaches its field. The values differ from the defaults so that
        // each assertion proves a change.
        TestApp.serveRemoteConfig("{\"show_banner_ads\": false, \"show_interstitial_ads\": true, \"interstitial_ads_long_delay\": 3,"
                + " \"interstitial_ads_medium_delay\": 2, \"interstitial_ads_short_delay\": 1, \"more_apps_margin\": 4,"
                + " \"show_our_apps\": true, \"allow_locked\": false}");
        TestApp.launch();
        assertFalse(RemoteConfig.showBannerAds);
        assertTrue(RemoteConfig.showInterstitialAds);
        assertEquals(3, RemoteConfig.interstitialLongDelay);
        assertEquals(2, RemoteConfig.interstitialMediumDelay);
        assertEquals(1, RemoteConfig.interstitialShortDelay);
        assertEquals(4, RemoteConfig.moreAppsMargin);
        assertTrue(RemoteConfig.showOurApps);
        assertFalse(RemoteConfig.allowLocked);
    }

    @Test
    public void watchingTheVideoUnlocksTheItemForGood() throws Exception {
        // allow_locked false makes locks apply, so the first card shows its lock icon.
        TestApp.serveRemoteConfig("{\"allow_locked\": false}");
        Activity main = TestApp.launch().get();
        assertEquals(View.VISIBLE, lockOfFirstCard(main).getVisibility());

        Activity pager = openLocked(main, DialogInterface.BUTTON_POSITIVE);
        watchVideo(pager);

        // After a reward the pager stays open and thanks the user with a toast.
        assertFalse(pager.isFinishing());
        assertEquals(app.getString(R.string.tutorial_watched_thanks_msg), ShadowToast.getTextOfLatestToast());
        // Idle again so that the grid rebinds and hides the lock.
        TestApp.idle();
        assertEquals(View.GONE, lockOfFirstCard(main).getVisibility());
        ItemInfo bird = new ItemInfo();
        bird.setUnqName("bird");
        // Resetting before the check shows that the video unlock persists. It passes
        // isUnlocked(bird, true), which the interstitial unlock below does not.
        TestApp.reset();
        assertTrue(FreeItems.getInstance().isUnlocked(bird, true));
    }

    @Test
    public void cancellingOrFailingTheVideoClosesTheItem() throws Exception {
        TestApp.serveRemoteConfig("{\"allow_locked\": false}");
        Activity main = TestApp.launch().get();
        // Declining the dialog finishes the pager at once.
        assertTrue(openLocked(main, DialogInterface.BUTTON_NEGATIVE).isFinishing());

        Activity pager = openLocked(main, DialogInterface.BUTTON_POSITIVE);
        // Going offline after the dialog makes the video load fail. The video cancels, the failure
        // toast shows, the pager closes and the lock stays visible.
        setOnline(false);
        Activity video = watchVideo(pager);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(video).getResultCode());
        assertEquals(app.getString(R.string.failed_load_video_ad), ShadowToast.getTextOfLatestToast());
        assertTrue(pager.isFinishing());
        assertEquals(View.VISIBLE, lockOfFirstCard(main).getVisibility());
    }

    @Test
    public void aVideoThatFailsToLoadFallsBackToAnInterstitialUnlock() throws Exception {
        TestApp.serveRemoteConfig("{\"allow_locked\": false, \"show_interstitial_ads\": true}");
        Activity main = TestApp.launch().get();
        Activity pager = openLocked(main, DialogInterface.BUTTON_POSITIVE);
        Intent started = shadowOf(pager).peekNextStartedActivityForResult().intent;
        RewardedVideoAdActivity video = (RewardedVideoAdActivity) TestApp.follow().get();
        // The load failure is called directly. With show_interstitial_ads true, the video finishes
        // with is_interstitial_opened set in its result.
        video.onRewardedVideoAdFailedToLoad(0);
        assertTrue(video.isFinishing());
        assertTrue(shadowOf(video).getResultIntent().getBooleanExtra("is_interstitial_opened", false));
        shadowOf(pager).receiveResult(started, shadowOf(video).getResultCode(), shadowOf(video).getResultIntent());
        TestApp.idle();

        ItemInfo bird = new ItemInfo();
        bird.setUnqName("bird");
        // This unlock passes the one-argument check but not the check with true, unlike the video
        // unlock in watchingTheVideoUnlocksTheItemForGood.
        assertTrue(FreeItems.getInstance().isUnlocked(bird));
        assertFalse(FreeItems.getInstance().isUnlocked(bird, true));
        assertEquals(View.GONE, lockOfFirstCard(main).getVisibility());
    }

    @Test
    public void bannerShowsInTheSlotTheScreenPicksOnceLoaded() {
        Activity main = TestApp.launch().get();
        // The grid screen uses the bottom adView and hides the top layout. The pager at card 2
        // does the opposite: it shows adViewTop and hides adViewLayout.
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.adViewTopLayout).getVisibility());

        RecyclerView grid = main.findViewById(R.id.recyclerView);
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        Activity pager = TestApp.follow().get();
        TestApp.idle();
        assertEquals(View.VISIBLE, pager.findViewById(R.id.adViewTop).getVisibility());
        assertEquals(View.GONE, pager.findViewById(R.id.adViewLayout).getVisibility());

        setOnline(false);
        // Relaunching offline leaves the banner hidden, because no load is shown without a
        // network.
        Activity offline = TestApp.launch().get();
        assertEquals(View.GONE, offline.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void interstitialWaitsForItsCooldownSequence() throws Exception {
        // Delays of 1000, 2000 and 3000 ms make each wait separately measurable.
        // isInterstitialLoaded turning false means a show used up the ad.
        TestApp.serveRemoteConfig("{\"allow_locked\": false, \"show_interstitial_ads\": true, \"interstitial_ads_short_delay\": 1000,"
                + " \"interstitial_ads_medium_delay\": 2000, \"interstitial_ads_long_delay\": 3000}");
        Activity main = TestApp.launch().get();
        assertTrue(AdManager.isInterstitialLoaded());

        // The first wait is the short delay from creation: a show at 0 ms is refused and a show at
        // 1000 ms succeeds.
        AdManager.showInterstitialIfReady();
        assertTrue("short cooldown after creation", AdManager.isInterstitialLoaded());
        idleFor(1000);
        AdManager.showInterstitialIfReady();
        assertFalse(AdManager.isInterstitialLoaded());
        // Idling runs the posted open and close, which restarts the cooldown.
        TestApp.idle();

        // The second wait is the medium delay after the first close: 1900 ms is too early, and at
        // 2000 ms the show succeeds.
        idleFor(1900);
        AdManager.showInterstitialIfReady();
        assertTrue("medium cooldown after the first close", AdManager.isInterstitialLoaded());
        idleFor(100);
        AdManager.showInterstitialIfReady();
        assertFalse(AdManager.isInterstitialLoaded());
        TestApp.idle();

        idleFor(2900);
        // After 2900 of the 3000 ms long delay, showInterstitial(false) refuses, while
        // showInterstitial(true) shows anyway and returns true.
        assertFalse("not shown", AdManager.showInterstitial(false));
        assertTrue("long cooldown after that", AdManager.isInterstitialLoaded());
        assertTrue("shown", AdManager.showInterstitial(true));
        assertFalse("showNow skips the cooldown", AdManager.isInterstitialLoaded());
        TestApp.idle();

        idleFor(3000);
        // A watched rewarded video also restarts the cooldown. The show right after it is refused,
        // and the show 3000 ms later succeeds.
        watchVideo(openLocked(main, DialogInterface.BUTTON_POSITIVE));
        AdManager.showInterstitialIfReady();
        assertTrue("a rewarded video restarts the cooldown", AdManager.isInterstitialLoaded());
        idleFor(3000);
        AdManager.showInterstitialIfReady();
        assertFalse(AdManager.isInterstitialLoaded());
    }

    /**
     * Counts onConnectivityChanged calls, so that the test can require exactly one notification
     * per change.
     */
    public static class CountingFragment extends BaseFragment {
        int connectivityChanges;

        @Override
        public void onConnectivityChanged() {
            connectivityChanges++;
        }
    }

    @Test
    public void connectivityChangesReachLiveScreensAndFragments() {
        // Starting offline keeps the grid's banner hidden.
        setOnline(false);
        Activity main = TestApp.launch().get();
        CountingFragment fragment = new CountingFragment();
        ((FragmentActivity) main).getSupportFragmentManager().beginTransaction().add(fragment, "counting").commitNow();
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        // The pager is opened and then destroyed, so the test can check that a dead screen is not
        // updated.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        ActivityController<Activity> pager = TestApp.follow();
        pager.pause().stop().destroy();
        assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());

        setOnline(true);
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        // Calling onAvailable on every registered callback simulates the network coming back.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(manager).getNetworkCallbacks()) {
            callback.onAvailable(null);
        }
        TestApp.idle();

        // The live screen shows its banner and the attached fragment hears the change exactly
        // once. The destroyed pager's top banner stays hidden.
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());
        assertEquals(1, fragment.connectivityChanges);
        assertEquals(View.GONE, pager.get().findViewById(R.id.adViewTop).getVisibility());
    }
}
