/*
 * A smoke run with no assertions: it fails only if launching, idling, drawing or writing the image
 * throws. It shares TestApp's launch path with the other tests, but it does not call reset(), so
 * it expects a fresh sandbox. It idles a fixed number of rounds instead of waiting on a condition.
 */
package com.calnetra.ltd;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric as Android would: the manifest's Application, then its launcher
 * activity, then the activity that one starts, until the catalog shows. Prints the main screen and
 * writes target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        android.app.Activity activity = TestApp.launch().get();
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        // Twenty rounds add one second of looper time and 200 ms of real sleep, so late image
        // loads land before the screenshot; launch() itself only waits for the adapter.
        for (int i = 0; i < 20; i++) {
            TestApp.idle();
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        System.out.println("Toolbar: " + ((android.support.v7.app.AppCompatActivity) activity).getSupportActionBar().getTitle());
        for (String card : TestApp.cards(grid)) {
            System.out.println("Card: " + card);
        }
        View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and native graphics mode makes draw()
        // produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // FileOutputStream does not create directories, so target must already exist.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/main-screen.png");
    }
}
