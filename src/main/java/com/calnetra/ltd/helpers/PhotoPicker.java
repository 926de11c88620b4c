package com.calnetra.ltd.helpers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calnetra.ltd.R;
import com.calnetra.ltd.util.AppUtils.ToastUtils;

import java.io.File;

/**
 * Display a native photo picker
 */
public final class PhotoPicker {

    /**
     * Interface to implement for receiving picked photos.
     */
    public interface PhotoCallback {

        /**
         * Delivers a picked photo to the callback or null if none found or cancelled
         */
        void onPhotoPicked(File file);
    }

    /* Members */
    private static PhotoCallback callback;

    /**
     * Looks for selected photos and deliver to the callback
     */
    public static void handleActivityResult(final int requestCode, final int resultCode, final Intent data, final Activity activity) {
        // The result goes to the callback stored by the latest startPhotoPick call.
        c.a.a.b_2.a(requestCode, resultCode, data, activity, new c.a.a.a_2() {

            @Override
            public void a(c.a.a.b_2.c_2 source) {
                // Delete photo file source
                if (source == c.a.a.b_2.c_2.CAMERA) {
                    // For a CAMERA source, the file returned by c.a.a.b_2.a is deleted before null
                    // is delivered.
                    File photoFile = c.a.a.b_2.a((Context) activity);
                    if (photoFile != null) {
                        photoFile.delete();
                    }
                }

                // Deliver null file to callback
                deliver(null);
            }

            @Override
            public void a(File imageFile, c.a.a.b_2.c_2 source) {
                // Deliver picked file to callback
                deliver(imageFile);
            }
        });
    }

    /**
     * Opens a native image picker activity
     */
    public static void startPhotoPick(final Activity activity, final PhotoCallback callback) {
        // Only one callback is kept; a new pick replaces any callback still waiting.
        PhotoPicker.callback = callback;

        // Check for required permissions
        final String[] permissions = { Manifest.permission.CAMERA };
        // Only the CAMERA permission is checked.
        if (PermissionHelper.hasPermissions(permissions)) {
            try {
                c.a.a.b_2.a(activity);
            } catch (Exception e) {
                // Any exception while starting the picker shows a toast; the callback stays
                // stored.
                ToastUtils.showToast(activity, R.string.no_activity_found);
            }
        } else {
            PermissionHelper.requestPermissions(activity, new PermissionHelper.PermissionCallback() {

                @Override
                public void onResult(boolean success) {
                    // Pick photo if permissions granted
                    if (success) {
                        // The whole pick is retried once permission is granted; if refused,
                        // nothing is delivered.
                        startPhotoPick(activity, callback);
                    }
                }
            }, permissions);
        }
    }

    /**
     * Clears the photo picker system cache
     */
    public static void clearCache(Context context) {
        c.a.a.b_2.b(context);
    }

    /**
     * Delivers file to the callback
     */
    private static void deliver(File file) {
        if (callback != null) {
            callback.onPhotoPicked(file);
            // Cleared after one delivery so a later result cannot reach an earlier caller.
            callback = null;
        }
    }
}
