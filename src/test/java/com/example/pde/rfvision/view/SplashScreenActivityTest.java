/*
 * Checks SplashScreenActivity's three outcomes. After its timer it opens DeviceSelectActivity and
 * finishes. On a device without BLE it shows a toast, finishes and opens nothing. When the
 * Bluetooth enable request is cancelled it shows a toast. Host.prepare is called first in each
 * test: with true the splash goes on without asking, and with false it asks to enable Bluetooth.
 */
package com.example.pde.rfvision.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.example.pde.rfvision.R;
import com.example.pde.rfvision.standin.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Test
    public void opensDeviceListAfterTimer() throws InterruptedException {
        Host.prepare(true);
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        ShadowActivity shadow = shadowOf(splash.get());

        // Polls in real time for up to 6000 ms. Each pass sleeps 100 ms and then runs the main
        // looper's due work, so the splash's delayed start can happen. getNextStartedActivity
        // takes the intent off the queue, which ends the loop.
        Intent next = null;
        long deadline = System.currentTimeMillis() + 6000;
        while (next == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadow.getNextStartedActivity();
        }
        assertNotNull("no activity started", next);
        assertEquals(DeviceSelectActivity.class.getName(), next.getComponent().getClassName());
        // Back on the device list leaves the app rather than returning to the splash.
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void withoutBleFinishesWithoutDeviceList() {
        Host.prepare(true);
        // BLE support is removed before the activity is built, so the splash sees it missing at
        // start.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        assertEquals(splash.get().getString(R.string.text_ble_not_supported), ShadowToast.getTextOfLatestToast());
        assertTrue(splash.get().isFinishing());
        // Waits 3500 ms and expects waitUntil to report that no activity was ever started.
        assertFalse(Host.waitUntil(() -> shadowOf(splash.get()).peekNextStartedActivity() != null, 3500));
    }

    @Test
    public void refusedBluetoothShowsToast() {
        Host.prepare(false);
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        ShadowActivity shadow = shadowOf(splash.get());

        // The enable request is started for a result. Handing back RESULT_CANCELED acts as the
        // user refusing it.
        Intent request = shadow.getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.getAction());
        shadow.receiveResult(request, Activity.RESULT_CANCELED, null);

        assertEquals(splash.get().getString(R.string.text_ble_not_enabled), ShadowToast.getTextOfLatestToast());
    }
}
