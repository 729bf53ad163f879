/*
 * Runs the app from launch under Robolectric and prints what the user would see. The host is
 * prepared and the instrument and DeviceService are started before any activity, because the
 * launcher and the screen it opens expect them. The test waits for the launcher to start its next
 * activity, builds that activity from the same intent and then waits for it to settle. Finally it
 * prints the visible texts and list items and saves the screen as a PNG. The configuration fixes a
 * 360 by 640 dp screen at mdpi, so one dp is one pixel.
 */
package com.example.pde.rfvision;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.pde.rfvision.service.DeviceService;
import com.example.pde.rfvision.standin.Host;
import com.example.pde.rfvision.standin.Instrument;
import com.example.pde.rfvision.view.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app here: the host's part (permissions, Bluetooth on, the instrument stand-in
 * powered on, the app's service bindable), then the launcher activity and the activity it opens.
 * Prints the texts of the screen shown and writes it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class Start {

    @Test
    public void start() throws IOException {
        // Host setup comes before any activity is built, so the app finds its environment ready on
        // its first lifecycle call.
        Host.prepare(true);
        Instrument instrument = Instrument.start();
        Host.runService(DeviceService.class);
        try {
            // setup() takes the activity through create, start and resume, as a real launch does.
            Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
            show("Launcher", splash);
            // The launcher opens its successor on its own; the loop waits until an intent for it
            // has been recorded.
            Host.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 5000);
            Intent next = shadowOf(splash).getNextStartedActivity();
            // The activity is built from the class named in the recorded intent, with that intent
            // passed in, so it sees the same extras as it would on a device.
            Activity shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // The condition is never true, so this always waits the full time and gives the opened
            // screen time to load before it is printed.
            Host.waitUntil(() -> false, 2000);
            show("Opened " + shown.getClass().getSimpleName(), shown);
            write(shown, "target/start-screen.png");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            // Stopping the instrument in finally frees it even when a wait or a lookup fails.
            instrument.stop();
        }
    }

    private static void show(String title, Activity activity) {
        System.out.println("== " + title);
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        // An adapter view lists every item from its adapter, including rows not laid out, and its
        // child views are not visited, so rows are not printed twice.
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getCount(); i++) {
                System.out.println("   [" + list.getItemAtPosition(i) + "]");
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void write(Activity activity, String path) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; Bitmap.createBitmap throws if either
        // size is zero, which would happen if the view had not been laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality value has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Screen written to " + path);
    }
}
