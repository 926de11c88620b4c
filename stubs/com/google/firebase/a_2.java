/*
 * Stand-in for the Firebase app start. No Firebase service is reached: starting it only records
 * that it was started.
 */
package com.google.firebase;

import android.content.Context;
import android.util.Log;

public class a_2 {
    private static a_2 instance;

    public static synchronized a_2 a(Context context) {
        if (instance == null) {
            instance = new a_2();
            Log.i("Firebase", "app started");
        }
        return instance;
    }
}
