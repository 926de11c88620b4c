/*
 * Stand-in for the Firebase app start. No Firebase service is reached: starting it only records
 * that it was started.
 */
package com.google.firebase;

import android.content.Context;
import android.util.Log;

public class FirebaseApp {
    private static FirebaseApp instance;

    /**
     * This never returns null, unlike Firebase when no default options are found.
     */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp();
            Log.i("Firebase", "app started");
        }
        return instance;
    }
}
