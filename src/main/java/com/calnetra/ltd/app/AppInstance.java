package com.calnetra.ltd.app;

import a.a.a.a.c_2;

import android.app.Application;
import android.content.res.Configuration;

import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.FirebaseApp;
import com.calnetra.ltd.helpers.AdManager;
import com.calnetra.ltd.helpers.ConnectivityBroadcast;
import com.calnetra.ltd.helpers.ItemCatalog;
import com.calnetra.ltd.helpers.PhotoPicker;
import com.calnetra.ltd.util.AppUtils.IntentUtils;

import java.io.File;

/**
 * Custom Application instance class
 */
public class AppInstance extends Application {

    /* Members */
    private static AppInstance instance;
    /**
     * Built on the first getPicasso call and kept for the life of the process.
     */
    private Picasso picasso;

    /**
     * Gets this class instance
     */
    public static AppInstance getInstance() {
        // Null until onCreate runs, so helpers that read it in constructors or field initialisers
        // must not be created before then.
        return instance;
    }

    /**
     * Instantiates connectivity broadcast to listen to connectivity changes
     */
    private void initConnectivity() {
        // Only the network callback gets registered; the receiver itself is not registered for
        // broadcasts here.
        ConnectivityBroadcast connectivity = new ConnectivityBroadcast();
        connectivity.registerNetworkCallback();
    }

    /**
     * Gets Picasso image loader
     */
    public Picasso getPicasso() {
        if (picasso == null) {
            // The disk cache lives in a "picasso-images" folder under the app cache directory.
            File picassoCache = new File(IntentUtils.getCacheDirectory(instance), "picasso-images");
            picasso = new Picasso.Builder(instance)
                    .downloader(new OkHttpDownloader(picassoCache))
                    .build();
        }
        return picasso;
    }

    /**
     * This method is called when the device configuration changes
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change drops the loaded catalog and reads it again; callers already
        // waiting stay registered and get the reloaded items.
        ItemCatalog.reset();
    }

    /**
     * This method is called when the application is created
     */
    @Override
    public void onCreate() {
        // Set static instance
        instance = this;

        // Super method first
        super.onCreate();

        // Initialize crash manager
        c_2.a(this, new Crashlytics());

        // Initialize firebase
        FirebaseApp.initializeApp(this);

        // Initialize ad manager
        AdManager.initialize();

        // Initialize catalog
        ItemCatalog.initialize();

        // Clear photo picker cache
        PhotoPicker.clearCache(this);

        // Initialize connectivity monitor
        initConnectivity();
    }
}
