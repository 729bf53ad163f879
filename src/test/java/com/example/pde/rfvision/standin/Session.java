package com.example.pde.rfvision.standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.pde.rfvision.R;
import com.example.pde.rfvision.service.DeviceService;
import com.example.pde.rfvision.view.DeviceSelectActivity;
import com.example.pde.rfvision.view.ViewControllerActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Test helper: a connected app on the instrument stand-in, as a user reaches it from the list. */
public class Session {

    public final Instrument instrument;
    public final DeviceService service;
    public ActivityController<DeviceSelectActivity> deviceList;
    public ActivityController<ViewControllerActivity> controller;

    public Session() {
        Host.prepare(true);
        instrument = Instrument.start();
        service = Host.runService(DeviceService.class);
    }

    /** Picks the instrument from the device list and waits for the main menu's version line. */
    public ViewControllerActivity connect() {
        deviceList = Robolectric.buildActivity(DeviceSelectActivity.class).setup();
        ListView devices = deviceList.get().findViewById(R.id.device_list);
        assertTrue("instrument not listed", Host.waitUntil(() -> devices.getAdapter().getCount() == 1, 5000));
        shadowOf(devices).performItemClick(0);
        assertTrue("not connected", Host.waitUntil(() -> shadowOf(deviceList.get()).peekNextStartedActivity() != null, 10000));
        Intent next = shadowOf(deviceList.get()).getNextStartedActivity();
        assertEquals(ViewControllerActivity.class.getName(), next.getComponent().getClassName());
        deviceList.pause().stop();
        controller = Robolectric.buildActivity(ViewControllerActivity.class, next).setup();
        assertTrue("hotspot not requested", Host.joinHotspot(10000));
        assertTrue("main menu not shown", Host.waitUntil(() -> text(R.id.textview_main_menu_version).startsWith("Version"), 10000));
        return controller.get();
    }

    public String text(int id) {
        View view = controller.get().findViewById(id);
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }

    public Fragment screen() {
        return controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Taps a view after the debounce interval, then lets the app and the instrument answer. */
    public void tap(int id) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue("no view to tap", waitFor(() -> {
            View view = controller.get().findViewById(id);
            return view != null && view.isEnabled();
        }));
        controller.get().findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Waits until the app has had every answer to the commands it sent. */
    public void settle() {
        assertTrue(waitFor(() -> instrument.quietFor(300)));
    }

    public boolean waitFor(java.util.function.BooleanSupplier condition) {
        return Host.waitUntil(condition, 20000);
    }

    /** From the main menu to the reports screen, once its site list is complete. */
    public ListView openReports() {
        tap(R.id.button_reports);
        assertTrue(waitFor(() -> screen() instanceof com.example.pde.rfvision.view.reports.ReportsFragment));
        ListView list = controller.get().findViewById(R.id.report_listview);
        assertTrue(waitFor(() -> list.isEnabled() && list.getAdapter().getCount() == instrument.reports().stream()
                .filter(report -> report.type == com.example.pde.rfvision.device_link.commands.reports.ReportType.SITE_REPORT).count()));
        return list;
    }

    /** Lays the list out and taps a row, as a finger on the visible row does. */
    public static void clickRow(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
    }

    public void close() {
        instrument.stop();
    }

}
