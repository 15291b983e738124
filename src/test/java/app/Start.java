/*
 * Starts the stub server, then drives a Device from LoginActivity until the deadline passes. Each
 * entry in device.opened is reported once, in the order it was added. shown counts the screens
 * already reported. Each round waits up to 3 s for a new screen, then runs the device a further 3
 * s before capturing it.
 */
package app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.welritia.spades.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program as its host does: the stand-in server, then the launcher screen; prints what each screen that
 * opens shows and writes a picture of it to target/screens/. Run: mvn -B -q test -Dtest=Start -Dseconds=60
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void run() throws Exception {
        StubServer.start();
        Device device = new Device();
        device.launch(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // The counter is a one-element array so the lambdas can read a value that the loop
        // changes.
        int[] shown = {0};
        // With -Dseconds=60, or with no property set, the deadline is now plus 60000 ms.
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("seconds", 60);
        while (System.currentTimeMillis() < end) {
            // This wait returns after 3 s even if nothing opens, so the loop checks the deadline
            // again.
            device.runUntil(() -> device.opened.size() > shown[0], 3000);
            if (device.opened.size() > shown[0]) {
                // The condition is never true, so the device simply runs the full 3 s before the
                // capture.
                device.runUntil(() -> false, 3000);
                show(device.opened.get(shown[0]++));
            }
        }
    }

    private static void show(Activity screen) throws Exception {
        View root = screen.getWindow().getDecorView();
        System.out.println("== " + screen.getClass().getSimpleName() + ": " + Device.visibleTexts(root));
        // createBitmap rejects a width or height of 0, which a view that has not been laid out
        // has, so each side is at least 1 pixel.
        Bitmap picture = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File dir = new File("target/screens");
        dir.mkdirs();
        // The file is named by the simple class name, so a screen class that opens twice
        // overwrites its earlier picture.
        try (FileOutputStream out = new FileOutputStream(new File(dir, screen.getClass().getSimpleName() + ".png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
