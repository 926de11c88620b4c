/*
 * Wraps Android runtime permission requests. requestPermissions stores one callback in a static
 * field and asks the system for the permissions with request code 111. The hosting activity must
 * forward its permission result to handlePermissionResult. That method reports whether every
 * permission was granted and then clears the stored callback. hasPermissions checks the current
 * grant state without prompting the user.
 */
package com.calnetra.ltd.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.calnetra.ltd.app.AppInstance;

public class PermissionHelper
{

    /**
     * Only one request can be outstanding at a time. A second requestPermissions call before the
     * result arrives replaces this callback, so the first caller is never notified.
     */
    private static PermissionCallback pendingCallback;

    public static void requestPermissions(Activity activity, PermissionCallback callback, String... permissions)
    {
        // With no permissions, nothing is stored and the callback is never invoked.
        if (permissions.length == 0)
        {
            return;
        }
        pendingCallback = callback;

        // The rationale is only queried; the request is made either way
        for (String permission : permissions)
        {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission))
            {
                break;
            }
        }

        ActivityCompat.requestPermissions(activity, permissions, 111);

    }

    public static void handlePermissionResult(Context context, int requestCode, String[] permissions, int[] grantResults)
    {
        if (requestCode == 111)
        {
            // An empty grant array, as when the request is interrupted, yields false. Otherwise a
            // single denial among the results turns the result false.
            boolean result = grantResults.length > 0;

            for (int grantResult : grantResults)
            {
                result &= (grantResult == PackageManager.PERMISSION_GRANTED);
            }

            if (pendingCallback != null)
            {
                // The field is cleared before invoking the callback, so a callback that starts a
                // new request keeps its own pending callback.
                PermissionCallback callback = pendingCallback;
                pendingCallback = null;
                callback.onResult(result);
            }
        }
    }

    public static boolean hasPermissions(String... permissions)
    {
        // An empty argument list returns true.
        boolean result = true;
        for (String permission : permissions)
        {
            result &= (ActivityCompat.checkSelfPermission(AppInstance.getInstance(), permission) == PackageManager.PERMISSION_GRANTED);
        }
        return result;
    }

    public interface PermissionCallback
    {
        void onResult(boolean result);
    }
}
