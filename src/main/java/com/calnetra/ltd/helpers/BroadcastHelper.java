package com.calnetra.ltd.helpers;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.calnetra.ltd.app.AppInstance;

/**
 * Register local broadcast between the main app classes
 */
public class BroadcastHelper {

    /* Members */
    private static BroadcastHelper instance;
    /**
     * Local broadcasts stay inside this process; other apps can neither see nor send them.
     */
    private LocalBroadcastManager localBroadcastManager;

    /**
     * Singleton private constructor
     */
    private BroadcastHelper() {
        // Reads AppInstance, so the first getInstance must come after Application.onCreate.
        localBroadcastManager = LocalBroadcastManager.getInstance(AppInstance.getInstance());
    }

    /**
     * Gets singleton instance of this class
     */
    public static synchronized BroadcastHelper getInstance() {
        if (instance == null) {
            instance = new BroadcastHelper();
        }
        return instance;
    }

    /**
     * Register all app broadcast actions to a receiver
     */
    public void registerAllActions(BroadcastReceiver receiver) {
        // One receiver gets all four actions, so its onReceive must tell them apart by intent
        // action.
        registerActionReceiver("com.calnetra.ltd.update_theme_action", receiver);
        registerActionReceiver("com.calnetra.ltd.update_ui_action", receiver);
        registerActionReceiver("com.calnetra.ltd.update_language_action", receiver);
        registerActionReceiver("com.calnetra.ltd.connectivity_change_action", receiver);
    }

    /**
     * Only registers to receive action notifications
     */
    public void registerReceiver(IntentFilter filter, BroadcastReceiver receiver) {
        // Registration errors are swallowed; callers get no sign that it failed.
        try {
            localBroadcastManager.registerReceiver(receiver, filter);
        } catch (Exception e) {}
    }

    /**
     * Sends an action notification to all listeners
     */
    public void sendAction(String action) {
        // Sent with no extras.
        sendActionWithExtras(action, null);
    }

    /**
     * Helper method for registering to receive action notifications
     */
    public void registerActionReceiver(String action, BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter(action);
        registerReceiver(filter, receiver);
    }

    /**
     * Sends an action notification to all listeners with an attached extras bundle
     */
    public void sendActionWithExtras(String action, Bundle extras) {
        // Any exception while building or sending the intent is swallowed, so a failed send is
        // silent.
        try {
            Intent intent = new Intent(action);
            if (extras != null) {
                intent.putExtras(extras);
            }
            localBroadcastManager.sendBroadcast(intent);
        } catch (Exception e) {}
    }

    /**
     * Unregisters from receive broadcast events
     */
    public void unregisterReceiver(BroadcastReceiver receiver) {
        // Any exception is dropped, so teardown code can call this without guarding it.
        try {
            localBroadcastManager.unregisterReceiver(receiver);
        } catch (Exception e) {}
    }
}
