/*
 * Robolectric tests of browsing: searching the main grid, paging through an item's images, sharing
 * the last image or a camera photo through the file provider, and opening app entries or their
 * store pages. Each test starts from TestApp.reset() so singletons from an earlier test cannot
 * leak in. It then launches the app the way the launcher would and drives the UI through TestApp
 * helpers that idle the main looper between steps. Card titles are read from the grid's adapter,
 * not from laid-out views, so off-screen cards count too.
 */
package com.calnetra.ltd;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.calnetra.ltd.model.ItemInfo;
import com.calnetra.ltd.ui.activities.ImagesPagerActivity;
import com.calnetra.ltd.ui.adapters.MainCardAdapter;
import com.calnetra.ltd.ui.fragments.ImagePickedViewFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    /**
     * The application of the current Robolectric run, used to inspect started activities, cache
     * files, assets and granted permissions.
     */
    private final android.app.Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Clears the app's singletons and remote-config values; without it a catalog or theme
        // loaded by an earlier test would carry over.
        TestApp.reset();
    }

    private static RecyclerView grid(Activity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    /**
     * Types the query without submitting it, then waits until the grid shows exactly the expected
     * titles in that order; passing no titles means no card may match.
     */
    private static void search(RecyclerView grid, SearchView searchView, String query, String... expected) {
        searchView.setQuery(query, false);
        // Filtering is not assumed to be synchronous, so the check polls through idle rounds
        // instead of asserting once.
        TestApp.idleUntil(() -> TestApp.cards(grid).equals(Arrays.asList(expected)));
    }

    @Test
    public void searchFiltersByTagThenTitleAndNeverMatchesApps() {
        ActivityController<Activity> controller = TestApp.launch();
        Activity main = controller.get();
        MenuItem item = TestApp.menuItem(main, R.id.action_search);
        item.expandActionView();
        SearchView searchView = (SearchView) item.getActionView();
        RecyclerView grid = grid(main);

        // The expected lists fix the matching rules: pet and anim select by tag, ros selects
        // nothing while rose selects Flower, ee selects Tree, and app entries never match a
        // non-empty query.
        search(grid, searchView, "pet", "Cat", "Dog");
        search(grid, searchView, "ros");
        search(grid, searchView, "rose", "Flower");
        search(grid, searchView, "anim", "Bird", "Cat", "Dog");
        search(grid, searchView, "ee", "Tree");
        // An empty query restores the full grid: the six items in title order, followed by the two
        // app entries.
        search(grid, searchView, "", "Bird", "Car", "Cat", "Dog", "Flower", "Tree", "Animal Tutorials", "Coloring Book");

        // A query is left in place so recreate() has search state to save and restore.
        search(grid, searchView, "pet", "Cat", "Dog");
        controller.recreate();
        MenuItem restored = TestApp.menuItem(controller.get(), R.id.action_search);
        restored.expandActionView();
        // The menu is rebuilt after recreation, so this waits until the restored query reaches the
        // new search field.
        TestApp.idleUntil(() -> "pet".contentEquals(((SearchView) restored.getActionView()).getQuery()));
        assertTrue("the saved query shows in the open search field", restored.isActionViewExpanded());
        // The recreated activity's grid is still filtered to the saved query rather than showing
        // every card.
        assertEquals(Arrays.asList("Cat", "Dog"), TestApp.cards(grid(controller.get())));

        // The adapter receives the same list object twice: first with two items, then through
        // setItems after one is removed. A count of 1 shows setItems keeps the entries of a list
        // it already holds.
        List<ItemInfo> shown = new ArrayList<>(Arrays.asList(new ItemInfo(), new ItemInfo()));
        MainCardAdapter adapter = new MainCardAdapter(main, shown, null);
        shown.remove(0);
        adapter.setItems(shown);
        assertEquals("the caller's own list keeps its items", 1, adapter.getItemCount());
    }

    @Test
    public void openingAnItemPagesItsImages() {
        // Cat has three images, shown as pages 0 to 2, with a counter in the form current/last.
        Activity pager = TestApp.openItem(TestApp.launch().get(), "Cat");
        ViewPager viewPager = pager.findViewById(R.id.viewPager);
        TextView count = pager.findViewById(R.id.countText);
        View prev = pager.findViewById(R.id.prevImage);
        View next = pager.findViewById(R.id.nextImage);

        assertTrue(pager instanceof ImagesPagerActivity);
        assertEquals("Cat", ((ImagesPagerActivity) pager).getToolbarTitle().toString());
        assertEquals(3, viewPager.getAdapter().getCount());
        // The first page's PhotoView gets its drawable only after an idle round, so the test waits
        // for it before reading the counter.
        TestApp.idleUntil(() -> ((PhotoView) viewPager.getChildAt(0).findViewById(R.id.image)).getDrawable() != null);
        // The counter shows the zero-based page and the last index, so three pages start at 0/2,
        // and the previous arrow is hidden on the first page.
        assertEquals("0/2", count.getText().toString());
        assertEquals(View.INVISIBLE, prev.getVisibility());

        // The next arrow advances exactly one page and reveals the previous arrow.
        next.performClick();
        TestApp.idle();
        assertEquals(1, viewPager.getCurrentItem());
        assertEquals("1/2", count.getText().toString());
        assertEquals(View.VISIBLE, prev.getVisibility());

        // Jumping to the last page hides the next arrow; the previous arrow then steps back to
        // page 1.
        viewPager.setCurrentItem(2);
        TestApp.idle();
        assertEquals("2/2", count.getText().toString());
        assertEquals(View.INVISIBLE, next.getVisibility());
        prev.performClick();
        TestApp.idle();
        assertEquals(1, viewPager.getCurrentItem());
    }

    @Test
    public void lastPageSharesTheFinalImageThroughTheFileProvider() throws Exception {
        // The share action is hidden until the pager reaches its last page.
        Activity pager = TestApp.openItem(TestApp.launch().get(), "Cat");
        assertFalse(TestApp.menuItem(pager, R.id.action_share).isVisible());
        ((ViewPager) pager.findViewById(R.id.viewPager)).setCurrentItem(2);
        assertTrue(TestApp.menuItem(pager, R.id.action_share).isVisible());

        // Sharing copies an image into the external cache as share_image.jpg. It then starts a
        // chooser that wraps ACTION_SEND, with a content URI from the app's file provider.
        TestApp.select(pager, R.id.action_share);
        TestApp.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.calnetra.ltd.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/share_image.jpg"));
        File copy = new File(app.getExternalCacheDir(), "share_image.jpg");
        // The copy must be byte-identical to the cat_0.png asset, so the bytes are copied, not
        // re-encoded.
        byte[] asset = app.getAssets().open("images/cat/cat_0.png").readAllBytes();
        assertArrayEquals(asset, java.nio.file.Files.readAllBytes(copy.toPath()));

        // Replacing the cache file with a directory of the same name makes the next copy fail, and
        // that failure must surface as the failed_to_proceed toast.
        copy.delete();
        copy.mkdir();
        TestApp.select(pager, R.id.action_share);
        TestApp.idleUntil(() -> app.getString(R.string.failed_to_proceed).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void fabTakesAPhotoAndSharesIt() {
        Activity pager = TestApp.openItem(TestApp.launch().get(), "Cat");
        View fab = pager.findViewById(R.id.fab);
        // The camera button is hidden until the last page is shown.
        assertEquals(View.GONE, fab.getVisibility());
        ((ViewPager) pager.findViewById(R.id.viewPager)).setCurrentItem(2);
        TestApp.idle();
        assertEquals(View.VISIBLE, fab.getVisibility());

        // A long press explains the button with a toast instead of acting.
        fab.performLongClick();
        TestApp.idle();
        assertEquals(app.getString(R.string.capture_image_and_share_it), ShadowToast.getTextOfLatestToast());

        // Without the camera permission, a tap first requests it. Robolectric records that request
        // as a started REQUEST_PERMISSIONS activity, which the next line consumes from the queue.
        fab.performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(pager).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(app).getNextStartedActivity().getAction());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The permission is granted and the result is delivered by hand, so the activity goes on
        // to start the camera for a result.
        pager.onRequestPermissionsResult(shadowOf(pager).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});

        // A cancelled camera delivers nothing and deletes the unused file.
        Intent camera = shadowOf(pager).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The capture file is created in cache/photo_picker before the camera starts, so it exists
        // even if the capture is cancelled.
        File unused = new File(app.getCacheDir(), "photo_picker").listFiles()[0];
        shadowOf(pager).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertFalse(unused.exists());
        assertNull(((ImagesPagerActivity) pager).getSupportFragmentManager().findFragmentByTag("ImagePickedViewFragment"));

        // With the permission already granted, a second tap goes straight to the camera.
        fab.performClick();
        camera = shadowOf(pager).getNextStartedActivityForResult().intent;
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera's output URI uses the same file provider authority that sharing uses.
        assertEquals("com.calnetra.ltd.provider", output.getAuthority());
        // A successful capture opens ImagePickedViewFragment as one back-stack entry, so Back
        // returns to the pager.
        shadowOf(pager).receiveResult(camera, Activity.RESULT_OK, null);
        TestApp.idle();
        assertTrue(((ImagesPagerActivity) pager).getSupportFragmentManager().findFragmentByTag("ImagePickedViewFragment") instanceof ImagePickedViewFragment);
        assertEquals(1, ((ImagesPagerActivity) pager).getSupportFragmentManager().getBackStackEntryCount());

        // Sharing from the picked photo sends the camera's own output URI, not a copy of it.
        TestApp.select(pager, R.id.action_share);
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(output, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void appEntriesOpenTheAppOrItsStorePage() {
        Activity main = TestApp.launch().get();
        // checkActivities(true) makes startActivity fail when nothing resolves the intent; only
        // the http store link is registered here, and the tap is expected to open it.
        shadowOf(app).checkActivities(true);
        android.content.pm.ResolveInfo browser = new android.content.pm.ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=com.example.coloring")), browser);
        TestApp.tapCard(main, "Coloring Book");
        assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=com.example.coloring"), shadowOf(app).getNextStartedActivity().getData());

        shadowOf(app).checkActivities(false);
        android.content.ComponentName coloring = new android.content.ComponentName("com.example.coloring", "com.example.coloring.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(coloring);
        android.content.IntentFilter launcher = new android.content.IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(coloring, launcher);
        TestApp.tapCard(main, "Coloring Book");
        assertEquals(coloring, shadowOf(app).getNextStartedActivity().getComponent());
        TestApp.tapCard(main, "Animal Tutorials");
        assertEquals(Uri.parse("market://details?id=com.example.animals"), shadowOf(app).getNextStartedActivity().getData());

        // An item with a linked app shows that app's title as the more-apps action, which opens
        // the same store page; Flower has no linked app, so the action stays hidden.
        Activity pager = TestApp.openItem(main, "Cat");
        MenuItem moreApps = TestApp.menuItem(pager, R.id.action_more_apps);
        assertTrue(moreApps.isVisible());
        assertEquals("Animal Tutorials", moreApps.getTitle().toString());
        TestApp.select(pager, R.id.action_more_apps);
        assertEquals(Uri.parse("market://details?id=com.example.animals"), shadowOf(app).getNextStartedActivity().getData());
        pager.finish();

        assertFalse(TestApp.menuItem(TestApp.openItem(main, "Flower"), R.id.action_more_apps).isVisible());
    }
}
