package com.calnetra.ltd.helpers;

import com.fasterxml.jackson.core.type.TypeReference;
import com.calnetra.ltd.app.AppInstance;
import com.calnetra.ltd.model.ItemInfo;
import com.calnetra.ltd.util.AppUtils.JsonUtils;
import com.calnetra.ltd.util.AppUtils.IntentUtils;
import com.calnetra.ltd.util.AppUtils.IoUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Provides singleton access to the item catalog
 */
public class ItemCatalog {

    /**
     * Handles loading the catalog asynchronously
     */
    private final class LoadItemsTask extends BackgroundTask {

        /* Members */
        List<ItemInfo> jsonItems;
        List<ItemInfo> tempItems;

        /**
         * Filters out the items whose apps are already installed on the device
         */
        private List<ItemInfo> filterMissingApps(List<ItemInfo> appItems) {
            // Returns null for null input or when every app is installed, never an empty list.
            List<ItemInfo> missingItems = null;
            if (appItems != null) {
                missingItems = new ArrayList<ItemInfo>();
                for (ItemInfo item : appItems) {
                    // Check if the item is missing
                    if (!IntentUtils.isPackageInstalled(item.getPackageName(), AppInstance.getInstance())) {
                        missingItems.add(item);
                    }
                }

                // Null if empty
                if (missingItems.isEmpty()) {
                    missingItems = null;
                }
            }

            return missingItems;
        }

        /**
         * Concrete implementation of doInBackground
         */
        @Override
        protected void runInBackground() {
            // Set even when readJson returns null; only an exception leaves it false and skips the
            // app list.
            boolean success = false;
            InputStream inStream = null;

            try {
                // Read json items from assets
                inStream = AppInstance.getInstance().getAssets().open("htd_json.txt");
                jsonItems = JsonUtils.readJson(inStream, new TypeReference<List<ItemInfo>>(){});

                // No error so far, sort items
                if (jsonItems != null) {
                	// Sorted before app items are inserted, so the inserted items stay where they
                	// are placed.
                	Collections.sort(jsonItems, ItemInfo.titleComparator);
                }

                // Success reading items from the catalog
                success = true;
            } catch (Exception e) {} finally {
                // Close reader
                IoUtils.closeQuietly(inStream);
            }

            // Get apps list if successful reading the main catalog
            if (success) {
                try {
                    // Read apps items from assets
                    inStream = AppInstance.getInstance().getAssets().open("htd_apps_json.temp.txt");
                    // Failures here are ignored and leave tempItems null on a fresh task.
                    tempItems = JsonUtils.readJson(inStream, new TypeReference<List<ItemInfo>>(){});
                } catch (Exception e) {} finally {
                    // Close reader
                    IoUtils.closeQuietly(inStream);
                }

                // Insert the app items at regular intervals
                List<ItemInfo> uninstalledTempItems = filterMissingApps(tempItems);
                if (jsonItems != null && uninstalledTempItems != null) {
                    // Example: 20 items, margin 5, 2 app items: blocks go in at 5 and 12, then one
                    // more at the end, giving 26 items.
                    int margin = RemoteConfig.moreAppsMargin;
                    int index = margin;
                    // The bound is re-read on each pass because the list grows by the block size.
                    while (index < jsonItems.size() - margin) {
                        for (int i = 0; i < uninstalledTempItems.size(); i++) {
                            jsonItems.add(index + i, uninstalledTempItems.get(i));
                        }
                        index += margin + uninstalledTempItems.size();
                    }
                    // A final copy of the block always goes at the end.
                    jsonItems.addAll(uninstalledTempItems);
                }
            }
        }

        /**
         * Called once the background task is finished
         */
        @Override
        protected void onFinished() {
            // Runs on the main thread; a cancelled task never gets here, so an old task replaced
            // by reset cannot overwrite newer results.
            super.onFinished();

            // Store items in instance
            catalogItems = jsonItems;
            // appItems keeps the full app list as read, installed apps included; findItem searches
            // this list.
            appItems = tempItems;

            // Notify each callback
            notifyCallbacks();
        }
    }

    /**
     * Interface for another class to request items
     */
    public interface ItemCallback {
        void onItemsLoaded(List<ItemInfo> items);
    }

    /* Members */
    private static ItemCatalog instance;
    /**
     * Null until a load finishes with a readable catalog; a failed read leaves it null and waiting
     * callbacks unanswered.
     */
    private List<ItemInfo> catalogItems;
    private List<ItemInfo> appItems;
    /**
     * Also serves as the lock for reset.
     */
    private final List<ItemCallback> callbacks;
    private LoadItemsTask loadTask;

    /**
     * Private constructor to prevent instantiation externally
     */
    private ItemCatalog() {
        callbacks = new ArrayList<ItemCallback>();
        // Loading starts as soon as the singleton exists; initialize() only makes that happen at
        // startup.
        startLoading();
    }

    /**
     * Gets singleton instance of this class
     */
    public static synchronized ItemCatalog getInstance() {
        if (instance == null) {
            instance = new ItemCatalog();
        }
        return instance;
    }

    /**
     * Creates default instance
     */
    public static void initialize() {
        getInstance();
    }

    /**
     * Adds an item callback to the list
     */
    private void addCallback(ItemCallback callback) {
        // Duplicates by equals are ignored, so a callback is notified once per delivery.
        if (callback != null) {
            synchronized (callbacks) {
                if (!callbacks.contains(callback)) {
                    callbacks.add(callback);
                }
            }
        }
    }

    /**
     * Resets this instance and restarts the load task
     */
    public static void reset() {
        // Does nothing before the first getInstance; callbacks already waiting stay registered for
        // the new load.
        if (instance != null) {
            ItemCatalog catalog = getInstance();
            synchronized (catalog.callbacks) {
                // Cancelling first stops the old task's results from being stored.
                catalog.cancelLoading();
                catalog.catalogItems = null;
                catalog.appItems = null;
                catalog.startLoading();
            }
        }
    }

    /**
     * Starts catalog and apps items loader
     */
    private void startLoading() {
        // Any running load is cancelled before the new one starts.
        cancelLoading();
        loadTask = new LoadItemsTask();
        loadTask.start();
    }

    /**
     * Checks if we are currently loading
     */
    private boolean isLoading() {
        return loadTask != null && loadTask.isRunning();
    }

    /**
     * Cancels load task if active
     */
    private void cancelLoading() {
        if (loadTask != null) {
            loadTask.cancelTask();
            loadTask = null;
        }
    }

    /**
     * Notifies callback and removes them
     */
    private void notifyCallbacks() {
        synchronized (callbacks) {
            // Callbacks run in the order added and each is removed after it runs; with no items
            // yet they keep waiting.
            if (catalogItems != null) {
                while (!callbacks.isEmpty()) {
                    callbacks.get(0).onItemsLoaded(catalogItems);
                    callbacks.remove(0);
                }
            }
        }
    }

    /**
     * Searches for the given unique name in the app items list
     */
    public ItemInfo findItem(String unqName) {
        // Null before a load finishes or when the app list could not be read.
        if (appItems != null && unqName != null) {
            // The probe holds only the unique name, so indexOf finds a match only if
            // ItemInfo.equals compares by that name.
            ItemInfo probe = new ItemInfo();
            probe.setUnqName(unqName);
            int index = appItems.indexOf(probe);
            return index != -1 ? appItems.get(index) : null;
        }

        return null;
    }

    /**
     * Requests catalog items
     */
    public void requestItems(ItemCallback callback) {
        // Add callback to listener list
        addCallback(callback);

        // Deliver items if already available
        if (catalogItems != null) {
            // Items already loaded are delivered right away on the calling thread.
            notifyCallbacks();
        } else if (!isLoading()) {
            // A load that ended without items is retried here.
            startLoading();
        }
    }
}
