/*
 * Test harness shared by the Robolectric tests. It finds the launcher activity from the package
 * manager, builds the activity the app last asked to start, and pumps the main looper until UI
 * conditions hold. It also reads grid cards and toolbar menus, and resets static state by
 * reflection. Tests call reset() first, optionally serveRemoteConfig(), then launch(), and
 * follow() after any action that starts a screen. Robolectric only records startActivity calls, so
 * no new screen exists until follow() builds it.
 */
package com.calnetra.ltd;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app the way Android does (launcher activity, then the activities it starts) and
 * clears the app's singletons, which outlive one test inside Robolectric's sandbox.
 */
public final class TestApp {

    /** Runs the main looper and lets background tasks finish until the condition holds. */
    public static void idleUntil(BooleanSupplier condition) {
        // At most 200 rounds, which is 10 seconds of looper time and about 2 seconds of real
        // sleep, before giving up.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle();
        }
        // A final check lets a condition that turned true during the last round pass.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not reached");
        }
    }

    public static void idle() {
        // Advances the paused main looper by 50 ms, running tasks due in that window; the short
        // real sleep gives background threads time before the next check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Launches the manifest's launcher activity and follows it to the main screen, catalog shown. */
    public static ActivityController<Activity> launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first activity that resolves a launcher intent for this package is taken as the
        // splash screen.
        String splash = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo.name;
        // setup() drives the activity through create, start and resume; the activity it then
        // starts is picked up by follow().
        Robolectric.buildActivity(activityClass(splash), launcher).setup();
        ActivityController<Activity> main = follow();
        RecyclerView grid = main.get().findViewById(R.id.recyclerView);
        // The grid's adapter is set only after the catalog loads, so its presence marks a ready
        // main screen; one more idle lets the first bind settle.
        idleUntil(() -> grid.getAdapter() != null);
        idle();
        return main;
    }

    /** Builds, starts and shows the activity that the app last asked to start. */
    public static ActivityController<Activity> follow() {
        // If nothing was started, next is null and the following line throws NullPointerException.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // visible() attaches the window so the views are laid out and can take clicks.
        return Robolectric.buildActivity(activityClass(next.getComponent().getClassName()), next).setup().visible();
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> activityClass(String name) {
        try {
            return (Class<Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public static MenuItem menuItem(Activity activity, int id) {
        // Idles first so a menu invalidated by the last action is rebuilt before the item is
        // looked up.
        TestApp.idle();
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    public static void select(Activity activity, int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        TestApp.idle();
    }

    public static void tapCard(Activity activity, String title) {
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        // The title must be on the grid: indexOf gives -1 otherwise, no holder is found, and the
        // click throws.
        int position = TestApp.cards(grid).indexOf(title);
        // Scrolling first gives the card a bound view holder to click.
        grid.scrollToPosition(position);
        TestApp.idle();
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Taps the item's card on the main screen and returns the pager screen it opens. */
    public static Activity openItem(Activity main, String title) {
        tapCard(main, title);
        Activity pager = TestApp.follow().get();
        TestApp.idle();
        return pager;
    }

    /** Each card of the grid as its title, with " [locked]" where the lock icon shows. */
    public static List<String> cards(RecyclerView grid) {
        RecyclerView.Adapter adapter = grid.getAdapter();
        List<String> cards = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder is created and bound for each position instead of reading on-screen
            // views, so off-screen cards are included.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            String title = ((TextView) holder.itemView.findViewById(R.id.title)).getText().toString();
            // Only a VISIBLE lockIV counts as locked; INVISIBLE and GONE both read as unlocked.
            boolean locked = holder.itemView.findViewById(R.id.lockIV).getVisibility() == View.VISIBLE;
            cards.add(title + (locked ? " [locked]" : ""));
        }
        return cards;
    }

    /** Serves the given JSON from the remote-config stand-in's server file. */
    public static void serveRemoteConfig(String json) throws Exception {
        // The temp file is deleted when the JVM exits, and the remote.config system property
        // points the app's remote config at it.
        File file = File.createTempFile("remote", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty("remote.config", file.getPath());
    }

    /** Forgets every singleton and remote value that an earlier test left behind. */
    public static void reset() throws Exception {
        // Clearing the property means tests that never call serveRemoteConfig get no served
        // values.
        System.clearProperty("remote.config");
        // Each listed class keeps its singleton in a static field named instance; nulling it makes
        // the next use build a new one.
        for (String name : new String[]{"helpers.ItemCatalog", "helpers.PreferenceStore", "helpers.BroadcastHelper",
                "helpers.ThemeManager", "helpers.RemoteConfig", "util.FreeItems"}) {
            set(Class.forName("com.calnetra.ltd." + name), "instance", null);
        }
        set(com.google.firebase.b.a_2.class, "instance", null);
        set(android.support.v4.content.LocalBroadcastManager.class, "mInstance", null);
        set(android.support.v4.content.FileProvider.class, "sCache", new java.util.HashMap<>());
        // RemoteConfig's static values are set back to one fixed baseline, so a served config from
        // an earlier test cannot carry over.
        Class<?> remote = Class.forName("com.calnetra.ltd.helpers.RemoteConfig");
        set(remote, "showBannerAds", true);
        set(remote, "showInterstitialAds", false);
        set(remote, "interstitialLongDelay", 240000L);
        set(remote, "interstitialMediumDelay", 120000L);
        set(remote, "interstitialShortDelay", 10000L);
        set(remote, "moreAppsMargin", 10);
        set(remote, "showOurApps", false);
        set(remote, "allowLocked", true);
        // AdManager's cached interstitial and ad delay are cleared so ad timing does not carry
        // across tests.
        Class<?> ads = Class.forName("com.calnetra.ltd.helpers.AdManager");
        set(ads, "interstitialAd", null);
        set(ads, "adDelay", 0L);
    }

    /**
     * Writes a static field by name, private ones included; the null target works only for static
     * fields, and an unknown name throws NoSuchFieldException.
     */
    private static void set(Class<?> type, String field, Object value) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }
}
