/*
 * Checks the first launch from the splash screen to MainActivity. Remote config, an installed app
 * and a saved free-item map are all in place before the app starts, so the first catalog load sees
 * them.
 */
package com.calnetra.ltd;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;

import com.calnetra.ltd.ui.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
    }

    @Test
    public void splashOpensTheGridInTitleOrderWithMissingAppsAndLocks() throws Exception {
        TestApp.serveRemoteConfig("{\"more_apps_margin\": 2, \"allow_locked\": false}");
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.coloring";
        // With the coloring app's package installed, its entry is expected to be left out of the
        // grid.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        // commit() writes synchronously, so the free-items map is saved before the launch reads
        // it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("free_items_map", "{\"dog\":true}").commit();

        Activity main = TestApp.launch().get();

        assertTrue(main instanceof MainActivity);
        // Items stay in title order, with Animal Tutorials after the first two cards and again at
        // the end. Coloring Book never appears, and only Bird and Car show the lock.
        assertEquals(Arrays.asList("Bird [locked]", "Car [locked]", "Animal Tutorials", "Cat", "Dog", "Flower", "Tree", "Animal Tutorials"),
                TestApp.cards((RecyclerView) main.findViewById(R.id.recyclerView)));
    }
}
