package com.example.pde.rfvision.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.example.pde.rfvision.AppError;
import com.example.pde.rfvision.RfVisionApplication;
import com.example.pde.rfvision.device_link.DeviceLinkCommand;
import com.example.pde.rfvision.device_link.statuses.DeviceLinkStatus;
import com.example.pde.rfvision.device_management.DeviceManager;
import com.example.pde.rfvision.device_management.DeviceManagerDelegate;
import com.example.pde.rfvision.device_management.devices.Device;
import com.example.pde.rfvision.device_management.devices.DeviceDelegate;
import com.example.pde.rfvision.device_management.discoverers.BleDeviceDiscoverer;
import com.polidea.rxandroidble2.RxBleClient;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Bound service that runs BLE discovery and holds the one connected device, acting as delegate for
 * the manager and the devices.
 */
public class DeviceService extends Service implements DeviceManagerDelegate, Device.CommandSendCompletionHandler, DeviceDelegate {
    private final String TAG = "DeviceService";
    private DeviceManager deviceManager;
    private RxBleClient rxBleClient;
    private BleDeviceDiscoverer bleDeviceDiscoverer;
    private Device _device;

    // True when started discovery; false when stopped
    private boolean isDiscovering = false;
    /**
     * Copy-on-write, because callers of getDiscoveredDevices iterate it while discovery callbacks
     * add and remove entries; each iteration sees a snapshot.
     */
    private final CopyOnWriteArrayList<Device> deviceList = new CopyOnWriteArrayList<>();
    private final IBinder binder = new LocalBinder();
    /**
     * ArrayList keeps duplicates, so a listener added twice is called twice and needs two
     * removeListener calls.
     */
    private final ArrayList<BoundServiceListener> boundServiceListeners = new ArrayList<>();

    // Child Class of Binder; hands bound clients the running DeviceService
    public class LocalBinder extends Binder {
        public DeviceService getServiceInstance() {
            // Return this instance of the DeviceService so clients can call the public methods.
            return DeviceService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");

        // Configure the DeviceManager and set DeviceService as the delegate
        rxBleClient = RfVisionApplication.getRxBleClient(this);
        // The delegate is set before discovery is started below.
        deviceManager = new DeviceManager();
        deviceManager.setDelegate(this);

        // Configure Ble support
        bleDeviceDiscoverer = new BleDeviceDiscoverer(rxBleClient);
        deviceManager.addDeviceDiscoverer(bleDeviceDiscoverer);

        // Auto start Ble Discovery of Devices
        startBleDiscovering();
    }

    // Manually start discovering devices
    public void startBleDiscovering() {
        // Without this guard a second start would clear the devices already found and begin
        // discovery again.
        if(isDiscovering) {
            Log.d(TAG, "Cannot start ble discovery. Already started");
            return;
        }

        // Clear anything that's already been discovered
        clearDiscoveredDevices();

        Log.d(TAG, "Starting Ble Discovery");
        deviceManager.beginDiscoveringDevices();
        // The flag is set only after the begin call returns, so if that call throws, the next
        // start tries again.
        isDiscovering = true;
    }

    public void stopBleDiscovering() {
        // If we haven't already started discovering, return and log trying to stop
        if(!isDiscovering) {
            Log.d(TAG, "Cannot stop ble discovery. Already stopped");
            return;
        }

        // deviceManager is null until onCreate has run.
        if(deviceManager != null) {
            Log.d(TAG, "Stopping Ble Discovery");
            deviceManager.stopDiscoveringDevices();
        }

        // Cleared even when deviceManager is null, so the state always reads stopped afterwards.
        isDiscovering = false;

        // Clear anything that's already been discovered
        clearDiscoveredDevices();
    }

    // Removes peripherals from discovery list
    public void clearDiscoveredDevices() {
        // If list is already empty, do nothing
        if(deviceList.size() == 0) {
            return;
        }

        deviceList.clear();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "Received Start Command");
        // Restart behaviour is left to the Service default.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.d(TAG, "In onTaskRemoved");

        // _device is cleared after disconnecting, so onDestroy does not disconnect the same device
        // a second time.
        if(_device != null) {
            _device.disconnect();
            _device = null;
        }

        stopSelf();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "In onDestroy");

        super.onDestroy();

        // The scan started in onCreate ends with the service.
        stopBleDiscovering();

        if(_device != null) {
            _device.disconnect();
            _device = null;
        }

        Log.d(TAG, "Service going to be destroyed");
        // Blocks the main thread for 1500 ms after the disconnect request.
        try { Thread.sleep(1500); } catch(InterruptedException e) { e.printStackTrace(); }
        Log.d(TAG, "Service is being destroyed");
    }

    // This method is called when an activity or fragment is attempting to bind to the service.
    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "Service is being bound");
        return binder;
    }

    /**
     * Returns BAD_PARAMETER for null, otherwise the result of device.connect(). This does not set
     * the connected device; only connectedToDeviceCallback does.
     */
    public AppError connectToDevice(Device device) {
        if(device == null) {
            Log.d(TAG, "In connectToDevice. Device is null. Cannot connect");
            return AppError.BAD_PARAMETER;
        }

        return device.connect();
    }

    public void setListener (BoundServiceListener listener) {
        boundServiceListeners.add(listener);
    }
    /**
     * Removes only the first occurrence of the listener.
     */
    public void removeListener (BoundServiceListener listener) { boundServiceListeners.remove(listener);}

    // Send notification to all bound service listeners, letting them know a device is disconnecting
    private void sendDisconnectAlertToListener() {
        // Listeners must not call setListener or removeListener from inside a callback, since
        // changing an ArrayList during this loop throws ConcurrentModificationException.
        for (BoundServiceListener listener : boundServiceListeners) {
            listener.onDeviceDisconnected();
        }
    }

    // Send notification to all bound service listeners, letting them know a device is connecting
    private void sendConnectAlertToListener() {
        for (BoundServiceListener listener : boundServiceListeners) {
            listener.onDeviceConnected();
        }
    }


    // **************************************************************
    // **********    GETTERS                         ****************
    // **************************************************************
    public CopyOnWriteArrayList<Device> getDiscoveredDevices() {
        // Returns the live list, not a copy, so later discoveries and losses show up in it.
        return deviceList;
    }
    public Device getConnectedDevice() { return _device; }


    // Called on device discovery
    @Override
    public void discoveredDeviceCallback(DeviceManager manager, Device device) {
        Log.d(TAG, "discovered device callback");
        // No duplicate check: a device reported twice appears twice.
        deviceList.add(device);
    }

    // Called when a discovered device is no longer in range
    @Override
    public void lostDeviceCallback(DeviceManager manager, Device device) {
        Log.d(TAG, "lost device callback");
        // Removes only the first entry equal to device.
        deviceList.remove(device);
    }

    // Called when a connected device disconnected
    @Override
    public void disconnectedDeviceCallback(DeviceManager manager, Device device) {
        Log.d(TAG, "disconnected device callback");
        deviceList.remove(device);
        // Cleared before listeners run, so getConnectedDevice returns null inside
        // onDeviceDisconnected. Discovery then restarts, which clears the list unless discovery is
        // still running.
        _device = null;
        sendDisconnectAlertToListener();
        startBleDiscovering();
    }

    // Called when successfully connected to device
    @Override
    public void connectedToDeviceCallback(DeviceManager manager, Device device) {
        Log.d(TAG, "connected device callback");
        // Set before listeners run, so getConnectedDevice returns the new device inside
        // onDeviceConnected. Discovery is not stopped here.
        _device = device;
        sendConnectAlertToListener();
    }

    @Override
    public void receivedVersionCallback(Device device, int version) {
        Log.d(TAG, "receivedVersionCallback: version " + version);
    }

    @Override
    public void commandFailedCallback(Device device, DeviceLinkCommand command, AppError e) {
        Log.e(TAG, "commandFailedCallback: " + e.toString());
    }

    /**
     * Connection state is tracked through the DeviceManagerDelegate callbacks above, so these
     * per-device callbacks are left empty.
     */
    @Override
    public void deviceDidConnectCallback(Device device) {}

    @Override
    public void deviceDidBeginWaitingForResponseCallback(Device device, DeviceLinkCommand command) {}

    @Override
    public void deviceDidDisconnectCallback(Device device, AppError error) { }

    @Override
    public void commandSendComplete(AppError error) { }

    @Override
    public void deviceConnectionDidFailCallback(Throwable e) {}

    @Override
    public void receivedStatusCallback(Device device, DeviceLinkStatus status) { }
}
