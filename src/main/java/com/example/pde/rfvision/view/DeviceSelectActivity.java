/*
 * Drives the device picker while it is in the foreground. Each resume binds DeviceService. On
 * connection the activity registers as the listener, drops any current connection and restarts the
 * BLE scan. It then polls the service's discovered devices every half second into the list.
 * Tapping a row asks the service to connect, and the listener callback opens
 * ViewControllerActivity. Each pause stops the polling, unregisters and unbinds, so discovery
 * results are only read while the activity is visible.
 */
package com.example.pde.rfvision.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.pde.rfvision.R;
import com.example.pde.rfvision.device_management.devices.Device;
import com.example.pde.rfvision.service.BoundServiceListener;
import com.example.pde.rfvision.service.DeviceService;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the instruments DeviceService discovers, connects the one tapped and opens
 * ViewControllerActivity once the service reports the connection. Coming back here ends the
 * connection of the device that was in use.
 */
public class DeviceSelectActivity extends AppCompatActivity implements BoundServiceListener {

    private static final String TAG = "DeviceSelectActivity";
    private static final long LIST_REFRESH_INTERVAL_MS = 500;

    /**
     * Created on the main thread with the activity, so every post runs on the UI thread where the
     * adapter may be changed.
     */
    private final Handler handler = new Handler();
    /**
     * Kept in the same order as the adapter's labels, so a tapped row position indexes the
     * matching Device.
     */
    private final List<Device> shownDevices = new ArrayList<>();
    private ArrayAdapter<String> deviceNamesAdapter;
    private DeviceService deviceService;
    private boolean isServiceBound;

    /**
     * Reposts itself after each run, so it keeps polling until onPause removes it.
     */
    private final Runnable refreshDeviceList = new Runnable() {
        @Override
        public void run() {
            updateDeviceList();
            handler.postDelayed(this, LIST_REFRESH_INTERVAL_MS);
        }
    };

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The service's ongoing connection is ended here, which is how returning to this
            // screen disconnects the device that was in use.
            deviceService = ((DeviceService.LocalBinder) service).getServiceInstance();
            deviceService.setListener(DeviceSelectActivity.this);
            if (deviceService.getConnectedDevice() != null) {
                deviceService.getConnectedDevice().disconnect();
            }
            // A fresh scan, so an instrument seen before (as the one just disconnected) is
            // listed again.
            deviceService.stopBleDiscovering();
            deviceService.startBleDiscovering();
            handler.post(refreshDeviceList);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            deviceService = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_select);

        deviceNamesAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        ListView deviceListView = findViewById(R.id.device_list);
        deviceListView.setAdapter(deviceNamesAdapter);
        deviceListView.setOnItemClickListener((parent, view, position, id) -> {
            // The position check keeps a tap from indexing past a list that has just been rebuilt
            // with fewer devices.
            if (deviceService != null && position < shownDevices.size()) {
                Log.i(TAG, "Connecting to " + shownDevices.get(position).deviceName());
                deviceService.connectToDevice(shownDevices.get(position));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Binding on every resume reruns onServiceConnected, and with it the disconnect and
        // rescan, each time the screen returns. The result records whether unbinding is needed
        // later.
        isServiceBound = bindService(new Intent(this, DeviceService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Polling stops first, so no refresh runs after the service reference is cleared below.
        handler.removeCallbacks(refreshDeviceList);
        if (deviceService != null) {
            // Unregistering before unbinding keeps connect and disconnect callbacks from reaching
            // a paused activity.
            deviceService.removeListener(this);
        }
        if (isServiceBound) {
            unbindService(serviceConnection);
            isServiceBound = false;
        }
        deviceService = null;
    }

    private void updateDeviceList() {
        if (deviceService == null) {
            return;
        }
        // Both lists are rebuilt in full on every poll, so devices the service no longer reports
        // disappear. A label reads, for example, "Name  (-60 dBm)".
        shownDevices.clear();
        shownDevices.addAll(deviceService.getDiscoveredDevices());
        deviceNamesAdapter.clear();
        for (Device device : shownDevices) {
            deviceNamesAdapter.add(device.deviceName() + "  (" + device.getSignalStrength() + " dBm)");
        }
    }

    @Override
    public void onDeviceConnected() {
        // Posted to the handler, so the next activity is started on the UI thread whatever thread
        // the service calls from.
        handler.post(() -> startActivity(new Intent(this, ViewControllerActivity.class)));
    }

    @Override
    public void onDeviceDisconnected() {
        handler.post(this::updateDeviceList);
    }
}
