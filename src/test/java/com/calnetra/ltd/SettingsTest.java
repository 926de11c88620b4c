/*
 * Robolectric tests of the main menu and the settings screen: rate, share, feedback and more-apps
 * intents, the language and theme dialogs, the about and version dialogs, and Back and Up across
 * the main, settings and pager screens. Preference rows are found by scrolling the settings list
 * and matching their title text, and dialogs are read back through ShadowDialog. Each test resets
 * the app's singletons and fixes the default locale, so summaries and sorted titles do not depend
 * on the machine running the tests.
 */
package com.calnetra.ltd;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calnetra.ltd.helpers.ItemCatalog;
import com.calnetra.ltd.helpers.ThemeManager;
import com.calnetra.ltd.model.ItemInfo;
import com.calnetra.ltd.model.Language;
import com.calnetra.ltd.ui.activities.SettingsActivity;
import com.calnetra.ltd.util.AppUtils.LocaleUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final android.app.Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
        // A fixed US default locale keeps the default-language summary and the title ordering the
        // same on every machine.
        Locale.setDefault(Locale.US);
    }

    private static Toolbar toolbar(Activity activity) {
        return activity.findViewById(R.id.toolbar);
    }

    /**
     * Pops the next intent from the application's started-activity queue, so each call checks a
     * different intent in start order.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Opens settings from the main menu. */
    private ActivityController<Activity> openSettings(Activity main) {
        // Robolectric only records the settings activity being started; follow() builds and shows
        // it.
        TestApp.select(main, R.id.action_settings);
        ActivityController<Activity> settings = TestApp.follow();
        TestApp.idle();
        return settings;
    }

    /** The preference row with the given title, scrolled into view. */
    private static View preference(Activity settings, int titleId) {
        // The preference list has no known id inside the fragment container, so it is found by
        // walking the view tree.
        RecyclerView list = findRecycler(settings.findViewById(R.id.fragmentsContainer));
        String title = settings.getString(titleId);
        // Rows are bound lazily, so each position is scrolled to and idled before its holder is
        // read. The loop returns null when no row has the title, which tests use to check that a
        // preference is hidden.
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            TestApp.idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            TextView titleView = holder == null ? null : holder.itemView.findViewById(android.R.id.title);
            if (titleView != null && title.equals(titleView.getText().toString())) {
                return holder.itemView;
            }
        }
        return null;
    }

    private static String summary(View preference) {
        return ((TextView) preference.findViewById(android.R.id.summary)).getText().toString();
    }

    /**
     * Clicks the row and casts the newest dialog to AlertDialog, so the row must open one.
     */
    private static AlertDialog clickForDialog(Activity settings, int titleId) {
        preference(settings, titleId).performClick();
        TestApp.idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static List<String> titles(List<ItemInfo> items) {
        List<String> titles = new ArrayList<>();
        for (ItemInfo item : items) {
            titles.add(item.getTitleText());
        }
        return titles;
    }

    @Test
    public void mainMenuRatesSharesShowsMoreAppsAndOpensSettings() {
        Activity main = TestApp.launch().get();
        // Every toolbar action, search included, must carry an icon.
        for (int id : new int[]{R.id.action_rate, R.id.action_share, R.id.action_more_apps, R.id.action_settings, R.id.action_search}) {
            assertNotNull(toolbar(main).getMenu().findItem(id).getIcon());
        }

        TestApp.select(main, R.id.action_rate);
        // Rate opens the app's own market page. Share sends a chooser whose inner intent carries
        // the share subject and a text ending in the store path.
        assertEquals(Uri.parse("market://details?id=com.calnetra.ltd"), nextStarted().getData());
        TestApp.select(main, R.id.action_share);
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app.getString(R.string.share_app_title), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.calnetra.ltd"));
        TestApp.select(main, R.id.action_more_apps);
        // More apps only has to open some market link; the exact target is not checked.
        assertEquals("market", nextStarted().getData().getScheme());

        Activity settings = openSettings(main).get();
        assertTrue(settings instanceof SettingsActivity);
        assertEquals(app.getString(R.string.settings), ((AppCompatActivity) settings).getSupportActionBar().getTitle().toString());
    }

    @Test
    public void choosingALanguageRecreatesTheScreensInItAndReloadsTheCatalog() throws Exception {
        ActivityController<Activity> main = TestApp.launch();
        ActivityController<Activity> settings = openSettings(main.get());
        assertEquals(Language.DEFAULT.toString(), summary(preference(settings.get(), R.string.pref_language_title)));

        AlertDialog dialog = clickForDialog(settings.get(), R.string.pref_language_title);
        ListView list = dialog.getListView();
        // The dialog lists every Language in declaration order, so an ordinal doubles as a list
        // position, and the default starts checked.
        assertEquals(Language.values().length, list.getCount());
        assertEquals(Language.DEFAULT.ordinal(), list.getCheckedItemPosition());
        // Picking Arabic and then cancelling must leave the saved language unchanged.
        shadowOf(list).performItemClick(Language.ARABIC.ordinal());
        dialog.cancel();
        TestApp.idle();
        assertEquals(Language.DEFAULT, LocaleUtils.getLocale());

        dialog = clickForDialog(settings.get(), R.string.pref_language_title);
        // Confirming without picking anything keeps the default.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        assertEquals(Language.DEFAULT, LocaleUtils.getLocale());

        // The old main activity is kept to prove that confirming a new language replaces it rather
        // than updating it in place.
        Activity before = main.get();
        dialog = clickForDialog(settings.get(), R.string.pref_language_title);
        shadowOf(dialog.getListView()).performItemClick(Language.ARABIC.ordinal());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        assertTrue(before != main.get());
        // The recreated main screen runs with an Arabic configuration.
        assertEquals("ar", main.get().getResources().getConfiguration().locale.getLanguage());
        List<ItemInfo> reloaded = new ArrayList<>();
        // The catalog is requested again after the change. Its first six titles must come back in
        // Arabic and in sorted order, and the recreated grid must show every reloaded title.
        ItemCatalog.getInstance().requestItems(reloaded::addAll);
        TestApp.idleUntil(() -> !reloaded.isEmpty());
        assertEquals(Arrays.asList("زهرة", "سيارة", "شجرة", "طائر", "قطة", "كلب"), titles(reloaded).subList(0, 6));
        TestApp.idleUntil(() -> ((RecyclerView) main.get().findViewById(R.id.recyclerView)).getAdapter() != null);
        assertTrue(TestApp.cards((RecyclerView) main.get().findViewById(R.id.recyclerView)).containsAll(titles(reloaded)));

        // reset() drops the singletons, so reading the language afterwards proves it was stored,
        // not just held in memory.
        TestApp.reset();
        assertEquals(Language.ARABIC, com.calnetra.ltd.helpers.LocaleHelper.getInstance().getSavedLanguage());
    }

    @Test
    public void choosingAThemeRecreatesTheScreensInIt() throws Exception {
        ActivityController<Activity> main = TestApp.launch();
        ActivityController<Activity> settings = openSettings(main.get());
        AlertDialog dialog = clickForDialog(settings.get(), R.string.pref_theme_title);
        // The theme dialog holds a RecyclerView of swatches, found by walking its decor view.
        RecyclerView themes = findRecycler(dialog.getWindow().getDecorView());
        TestApp.idle();
        // Six themes, with the check shown only at position 2 before any choice.
        assertEquals(6, themes.getAdapter().getItemCount());
        assertEquals(Arrays.asList(false, false, true, false, false, false), checks(themes));
        // Tapping a swatch moves the check at once, before the dialog is confirmed.
        themes.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestApp.idle();
        assertEquals(Arrays.asList(true, false, false, false, false, false), checks(themes));

        Activity before = main.get();
        // Confirming recreates the open screens, and both the main and settings toolbars must then
        // show colorPrimary6.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idleUntil(() -> before != main.get());
        int primary = app.getResources().getColor(R.color.colorPrimary6);
        assertEquals(primary, ((ColorDrawable) toolbar(main.get()).getBackground()).getColor());
        assertEquals(primary, ((ColorDrawable) toolbar(settings.get()).getBackground()).getColor());

        TestApp.reset();
        // Reading the theme type after reset() checks the value that was stored rather than one
        // cached in memory.
        assertEquals(2, ThemeManager.getInstance().getThemeType());
    }

    /**
     * Depth-first search that returns the first RecyclerView at or under the view, or null when
     * there is none.
     */
    private static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecycler(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * One flag per swatch, true where its ImageView has a drawable, which is how the check mark
     * shows; every position must already have a view holder.
     */
    private static List<Boolean> checks(RecyclerView themes) {
        List<Boolean> checks = new ArrayList<>();
        for (int i = 0; i < themes.getAdapter().getItemCount(); i++) {
            checks.add(((android.widget.ImageView) themes.findViewHolderForAdapterPosition(i).itemView).getDrawable() != null);
        }
        return checks;
    }

    @Test
    public void aboutVersionFeedbackShareRateAndMoreApps() throws Exception {
        Activity settings = openSettings(TestApp.launch().get()).get();
        // The version row's summary is the bare version name, and both the version and about rows
        // open a dialog showing it with a v prefix.
        assertEquals("1.1.0", summary(preference(settings, R.string.pref_app_version_title)));
        for (int title : new int[]{R.string.pref_app_version_title, R.string.pref_about_title}) {
            AlertDialog about = clickForDialog(settings, title);
            assertEquals("v1.1.0", ((TextView) about.findViewById(R.id.versionText)).getText().toString());
            about.dismiss();
            TestApp.idle();
        }

        preference(settings, R.string.feedback_title).performClick();
        // Feedback sends a chooser whose mail subject joins the feedback title, the app name, the
        // version and Android with single spaces.
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app.getString(R.string.feedback_title) + " " + app.getString(R.string.app_name) + " v1.1.0 Android",
                mail.getStringExtra(Intent.EXTRA_SUBJECT));
        preference(settings, R.string.share_app_title).performClick();
        assertEquals(Intent.ACTION_SEND, ((Intent) nextStarted().getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        preference(settings, R.string.rate).performClick();
        assertEquals(Uri.parse("market://details?id=com.calnetra.ltd"), nextStarted().getData());
        // The more-apps row is absent until remote config turns on show_our_apps.
        assertNull(preference(settings, R.string.more_apps));

        // After a fresh reset with show_our_apps served, the row appears and opens a market link.
        TestApp.reset();
        TestApp.serveRemoteConfig("{\"show_our_apps\": true}");
        settings = openSettings(TestApp.launch().get()).get();
        preference(settings, R.string.more_apps).performClick();
        assertEquals("market", nextStarted().getData().getScheme());
    }

    @Test
    public void backAndUpNavigation() {
        ActivityController<Activity> main = TestApp.launch();
        Activity settings = openSettings(main.get()).get();
        // Up finishes the settings activity.
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());

        MenuItem search = toolbar(main.get()).getMenu().findItem(R.id.action_search);
        search.expandActionView();
        TestApp.idle();
        // Back on the main screen first collapses an open search and does not finish the activity.
        main.get().onBackPressed();
        assertFalse(search.isActionViewExpanded());
        assertFalse(main.get().isFinishing());

        // Granting the camera up front lets the button start the camera without the permission
        // round trip.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        Activity pager = TestApp.openItem(main.get(), "Cat");
        ((android.support.v4.view.ViewPager) pager.findViewById(R.id.viewPager)).setCurrentItem(2);
        TestApp.idle();
        pager.findViewById(R.id.fab).performClick();
        shadowOf(pager).receiveResult(shadowOf(pager).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        TestApp.idle();
        android.support.v4.app.FragmentManager fragments = ((FragmentActivity) pager).getSupportFragmentManager();
        assertNotNull(fragments.findFragmentByTag("ImagePickedViewFragment"));
        // Back pops the picked-photo fragment, leaves ImagesPagerFragment visible with the item
        // title restored, and keeps the pager running.
        pager.onBackPressed();
        TestApp.idle();
        assertNull(fragments.findFragmentByTag("ImagePickedViewFragment"));
        assertTrue(fragments.findFragmentByTag("ImagesPagerFragment").isVisible());
        assertEquals("Cat", ((AppCompatActivity) pager).getSupportActionBar().getTitle().toString());
        assertFalse(pager.isFinishing());

        // A configuration change rebuilds the main activity, which must show all eight cards again
        // once its adapter is set.
        main.configurationChange(new Configuration(main.get().getResources().getConfiguration()));
        TestApp.idleUntil(() -> ((RecyclerView) main.get().findViewById(R.id.recyclerView)).getAdapter() != null);
        assertEquals(8, TestApp.cards((RecyclerView) main.get().findViewById(R.id.recyclerView)).size());

        // With nothing left to collapse or pop, Back finishes the main screen.
        main.get().onBackPressed();
        assertTrue(main.get().isFinishing());
    }
}
