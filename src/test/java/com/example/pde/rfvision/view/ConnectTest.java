package com.example.pde.rfvision.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.example.pde.rfvision.R;
import com.example.pde.rfvision.service.DeviceService;
import com.example.pde.rfvision.standin.Host;
import com.example.pde.rfvision.standin.Instrument;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest {

    private Instrument instrument;

    @Before
    public void setUp() {
        Host.prepare(true);
        instrument = Instrument.start();
        Host.runService(DeviceService.class);
    }

    @After
    public void tearDown() {
        instrument.stop();
    }

    @Test
    public void scanConnectAndShowMainMenu() {
        ActivityController<DeviceSelectActivity> list = Robolectric.buildActivity(DeviceSelectActivity.class).setup();
        ListView devices = list.get().findViewById(R.id.device_list);
        assertTrue("instrument not listed", Host.waitUntil(() -> devices.getAdapter().getCount() == 1, 5000));
        assertTrue(((String) devices.getAdapter().getItem(0)).startsWith(Instrument.NAME));

        shadowOf(devices).performItemClick(0);
        assertTrue("hotspot not requested", Host.joinHotspot(10000));
        Intent next = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(ViewControllerActivity.class.getName(), next.getComponent().getClassName());
        list.pause().stop();

        ActivityController<ViewControllerActivity> controller = Robolectric.buildActivity(ViewControllerActivity.class, next).setup();
        TextView version = controller.get().findViewById(R.id.textview_main_menu_version);
        assertTrue("no version line", Host.waitUntil(() -> controller.get().findViewById(R.id.textview_main_menu_version) != null
                && ((TextView) controller.get().findViewById(R.id.textview_main_menu_version)).getText().toString().startsWith("Version 2.4.17"), 10000));
    }
}
