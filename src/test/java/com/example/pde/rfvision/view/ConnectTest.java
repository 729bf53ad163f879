package com.example.pde.rfvision.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.example.pde.rfvision.R;
import com.example.pde.rfvision.standin.Session;
import com.example.pde.rfvision.view.alignment.AlignmentFragment;
import com.example.pde.rfvision.view.main_menu.MainMenuFragment;
import com.example.pde.rfvision.view.reports.ReportsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest {

    private Session session;

    @Before
    public void setUp() {
        session = new Session();
    }

    @After
    public void tearDown() {
        session.close();
    }

    @Test
    public void connectsAndShowsMainMenuWithVersion() {
        session.connect();
        assertTrue(session.screen() instanceof MainMenuFragment);
        assertTrue(session.text(R.id.textview_main_menu_version).startsWith("Version 2.4.17 Copyright"));
        assertEquals("Main Menu", session.text(R.id.text_title));
        // A completed connection leaves the instrument's hotspot on.
        assertTrue(session.instrument.hotspotOn());
    }

    @Test
    public void menuButtonsMoveInstrumentAndAppToTheirScreens() {
        session.connect();
        session.tap(R.id.mainmenu_microwave_alignment);
        assertTrue(session.waitFor(() -> session.screen() instanceof AlignmentFragment));
        // The tap moves the instrument as well as the app: its screen number changes to 2 along
        // with the fragment.
        assertEquals(2, session.instrument.screen());
        assertEquals("Microwave Alignment", session.text(R.id.text_title));

        // Back at once, before the screen's path information has come; the late answer is dropped.
        session.controller.get().findViewById(R.id.button_back).performClick();
        assertTrue(session.waitFor(() -> session.screen() instanceof MainMenuFragment));
        session.tap(R.id.button_reports);
        // The reports screen counts as reached only once both the app fragment and the
        // instrument's screen number (6) have changed.
        assertTrue(session.waitFor(() -> session.screen() instanceof ReportsFragment && session.instrument.screen() == 6));
        ListView list = session.controller.get().findViewById(R.id.report_listview);
        assertTrue(session.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));
    }

    @Test
    public void serviceEndsItsScanWhenDestroyed() {
        // This test does not connect: the service has started a BLE scan on its own once the
        // session exists.
        ShadowBluetoothLeScanner scanner = shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
        assertTrue(session.waitFor(() -> !scanner.getScanCallbacks().isEmpty()));
        // Destroying the service unregisters every scan callback.
        session.service.onDestroy();
        assertTrue(session.waitFor(() -> scanner.getScanCallbacks().isEmpty()));
    }

    @Test
    public void lostLinkReturnsToDeviceList() {
        ViewControllerActivity activity = session.connect();
        // A lost link makes the activity start DeviceSelectActivity without any user step.
        session.instrument.dropLink();
        assertTrue(session.waitFor(() -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(DeviceSelectActivity.class.getName());
        }));
    }

    @Test
    public void secondBackPressReturnsToDeviceList() {
        ViewControllerActivity activity = session.connect();
        // The first back press starts nothing. peekNextStartedActivity leaves the queue as it is,
        // so the second press's intent is the next one read.
        activity.onBackPressed();
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());
        activity.onBackPressed();
        assertEquals(DeviceSelectActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
