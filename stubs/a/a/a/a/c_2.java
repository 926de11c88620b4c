/*
 * Stand-in for the crash reporter's start-up entry point. No crash reporting service is reached:
 * starting it only records that it was started.
 */
package a.a.a.a;

import android.content.Context;
import android.util.Log;

public class c_2 {
    private static boolean started;

    public static void a(Context context, Object... kits) {
        started = true;
        Log.i("CrashReporter", "started with " + kits.length + " kit(s)");
    }
}
