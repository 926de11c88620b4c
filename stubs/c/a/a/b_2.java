/*
 * Stand-in for the photo picker library, doing the real work with the camera only: it makes an
 * image file in the cache, starts the camera with a FileProvider uri as output, delivers that file
 * for its own request code on RESULT_OK and reports a cancel otherwise.
 */
package c.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.IOException;

public class b_2 {
    private static final int REQUEST_CAMERA = 4972;
    private static File lastCameraFile;

    public enum c_2 {
        CAMERA
    }

    private static File folder(Context context) {
        File folder = new File(context.getCacheDir(), "photo_picker");
        folder.mkdirs();
        return folder;
    }

    public static void a(Activity activity) throws IOException {
        File file = File.createTempFile("photo_", ".jpg", folder(activity));
        lastCameraFile = file;
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public static void a(int requestCode, int resultCode, Intent data, Activity activity, a_2 callbacks) {
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && lastCameraFile != null) {
            callbacks.a(lastCameraFile, c_2.CAMERA);
        } else {
            callbacks.a(c_2.CAMERA);
        }
    }

    public static File a(Context context) {
        return lastCameraFile;
    }

    public static void b(Context context) {
        File[] files = folder(context).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
