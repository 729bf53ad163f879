/*
 * Scans for Bluetooth Low Energy devices that advertise one service UUID, keeps a list of those
 * found, and reports discoveries, losses, connections and disconnections to a delegate. Scan
 * results are observed on the main thread, and the timeout check is posted to a main-thread
 * Handler, so the list is only changed on the main thread. The scheduler thread only posts
 * messages. A once-a-second check runs while the list is non-empty and drops devices that have
 * gone quiet. Each new device gets this object as its connection delegate, which is how connection
 * events reach the discoverer's delegate.
 */
package com.example.pde.rfvision.device_management.discoverers;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelUuid;
import android.util.Log;

import com.example.pde.rfvision.device_management.devices.Device;
import com.example.pde.rfvision.device_management.devices.ble.BleDevice;
import com.example.pde.rfvision.device_management.devices.ble.BleDeviceConnectionDelegate;
import com.example.pde.rfvision.device_management.devices.ble.BleDeviceServiceUuid;
import com.example.pde.rfvision.device_management.devices.ble.BleUuidTypes;
import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.RxBleDevice;
import com.polidea.rxandroidble2.exceptions.BleScanException;
import com.polidea.rxandroidble2.scan.ScanFilter;
import com.polidea.rxandroidble2.scan.ScanResult;
import com.polidea.rxandroidble2.scan.ScanSettings;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class BleDeviceDiscoverer implements DeviceDiscoverer, BleDeviceConnectionDelegate {

    private static final String TAG = "BleDeviceDiscoverer";

    /**
     * A device must go more than 3000 ms without an advertisement, and be neither connected nor
     * connecting, before it is dropped.
     */
    private static final long _advertisingTimeoutIntervalMilliseconds = 3000;

    private final RxBleClient _rxBleClient;
    private DeviceDiscovererDelegate _delegate;
    private final ArrayList<BleDevice> _discoveredDevices;

    /**
     * Single worker thread whose only job is posting one message per tick, so it never touches the
     * device list.
     */
    private final ScheduledExecutorService _scheduler = Executors.newScheduledThreadPool(1);
    /**
     * Handle to the current fixed-rate tick; it is cancelled when the list empties or discovery
     * stops, and replaced when a new device lands in an empty list.
     */
    private ScheduledFuture<?> _timeoutHandler;
    private final Runnable _sendMessageWithTimeout = new Runnable() {
        @Override
        public void run() {
            // Hands each tick over to the main thread, where scan results are also handled.
            _timeoutEventHandler.obtainMessage().sendToTarget();
        }
    };
    // Runs on the main thread; drops devices that stopped advertising and are not connected
    private final Handler _timeoutEventHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message message) {
            // Example: a device last advertised at 10000 ms is removed by a check at 13500 ms (gap
            // 3500 > 3000), but kept at 13000 ms, where the gap is exactly 3000.
            long currentTime = System.currentTimeMillis();

            ArrayList<BleDevice> devicesToRemove = new ArrayList<>();

            for (BleDevice device : _discoveredDevices) {
                if ((currentTime - device.getLastAdvertisementTimeInMilliseconds()) > _advertisingTimeoutIntervalMilliseconds && !device.isConnected() && !device.isConnecting()) {
                    devicesToRemove.add(device);
                }
            }
            // Removal is done in a second pass because removing from an ArrayList inside a
            // for-each over it throws ConcurrentModificationException.
            for (BleDevice device : devicesToRemove) {
                if (_delegate != null) {
                    _delegate.lostDeviceCallback(BleDeviceDiscoverer.this, device);
                }
                _discoveredDevices.remove(device);
            }
            // cancel(false) lets a tick that is already running finish without interrupting the
            // thread.
            if (_discoveredDevices.size() == 0) {
                _timeoutHandler.cancel(false);
            }
        }
    };

    public BleDeviceDiscoverer(RxBleClient bleClient) {
        _discoveredDevices = new ArrayList<>();
        _rxBleClient = bleClient;
    }

    private Disposable _scanDisposableVersion1;

    public void BeginDiscoveringDevices() {
        System.out.println("Starting Bluetooth Low Energy Scan...");
        // The previous list is discarded without lost-device callbacks, and this also happens on
        // the early return below.
        _discoveredDevices.clear();

        if (IsScanning()) {
            System.out.println("Attempted to start scanning while already scanning");
            return;
        }

        // Low-latency mode with every matching advertisement delivered, so repeated advertisements
        // keep refreshing each device's last-seen time.
        ScanSettings settings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                .build();

        // Only advertisers of the service UUID from BleDeviceServiceUuid pass the filter.
        ScanFilter filter = new ScanFilter.Builder()
                .setServiceUuid(BleDeviceServiceUuid.getUuid(BleUuidTypes.SERVICE))
                .build();

        // doFinally runs after an error, completion or disposal and resets the field through
        // dispose(), so IsScanning reports false and the next BeginDiscoveringDevices can start a
        // new scan.
        _scanDisposableVersion1 = _rxBleClient.scanBleDevices(settings, filter)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> dispose())
                .subscribe(
                        result -> HandleScanResult(result),
                        e -> onScanFailure(e)
                );
    }

    /**
     * Nulling the field after disposing it is what IsScanning reads as "not scanning".
     */
    private void dispose() {
        Log.d(TAG, "Disposing scan disposable");
        if (_scanDisposableVersion1 != null) {
            _scanDisposableVersion1.dispose();
        }
        _scanDisposableVersion1 = null;
    }

    public void StopDiscoveringDevices() {
        if(IsScanning()) {
            System.out.println("Stopping Bluetooth Low Energy Scan...");
            if (_scanDisposableVersion1 != null) {
                _scanDisposableVersion1.dispose();
            }
            _scanDisposableVersion1 = null;
        }
        // The tick is cancelled even when no scan was running, and the discovered list is left as
        // it is.
        if (_timeoutHandler != null) {
            _timeoutHandler.cancel(false);
        }
    }

    public String Description() {
        return "BLE device discoverer";
    }

    public void setDelegate(DeviceDiscovererDelegate deviceDiscovererDelegate) {
        _delegate = deviceDiscovererDelegate;
    }

    public boolean IsScanning() {
        return _scanDisposableVersion1 != null;
    }

    /**
     * Devices are matched by MAC address, and the first match wins.
     */
    private boolean DeviceExistsInList(RxBleDevice device) {
        for (BleDevice discoveredDevice : _discoveredDevices) {
            if (discoveredDevice.getDevice().getMacAddress().equals(device.getMacAddress())) {
                return true;
            }
        }
        return false;
    }
    private BleDevice GetDeviceByMacAddress(String macAddress) {
        for (BleDevice discoveredDevice : _discoveredDevices) {
            if (discoveredDevice.getDevice().getMacAddress().equals(macAddress)) {
                return discoveredDevice;
            }
        }
        return null;
    }

    /**
     * Only a BleScanException prints a message; any other throwable is ignored. In either case
     * doFinally then clears the scan.
     */
    private void onScanFailure(Throwable throwable) {
        if (throwable instanceof BleScanException) {
            System.out.println("UNHANDLED BLE EXCEPTION!" + throwable.toString());
        }
    }

    /**
     * For a known MAC address this only refreshes the last-advertisement time; otherwise it builds
     * a BleDevice, stores it and notifies the delegate.
     */
    private void HandleScanResult(ScanResult scanResult) {

        RxBleDevice scannedBleDevice = scanResult.getBleDevice();

        if(DeviceExistsInList(scannedBleDevice)) {
            // update existing device

            BleDevice device = GetDeviceByMacAddress(scannedBleDevice.getMacAddress());
            if (device != null) {
                device.updateLastAdvertisementTime(System.currentTimeMillis());
            }
            else {
                Log.e(TAG, "Null device exists in BleDeviceDiscoverer list");
            }

        } else {
            // add new device
            if (_discoveredDevices.size() == 0) {
                // The first device added to an empty list starts the timeout check: first run
                // after 1 s, then every 1 s. A check still ticking from before the list was emptied
                // is cancelled, so only one runs.
                if (_timeoutHandler != null) {
                    _timeoutHandler.cancel(false);
                }
                _timeoutHandler = _scheduler.scheduleAtFixedRate(_sendMessageWithTimeout, 1, 1, TimeUnit.SECONDS);
            }

            // A new device that advertises no service UUIDs is not added. If it was the first, the
            // tick started above finds an empty list and cancels itself.
            List<ParcelUuid> serviceUuids = scanResult.getScanRecord().getServiceUuids();

            if (serviceUuids == null || serviceUuids.size() == 0) {
                System.out.println("Discovered devices was not even advertising services...");
                return;
            }

            // Only the first advertised UUID is passed to the BleDevice.
            Log.d(TAG, "HandleScanResult discovered uuid -> " + serviceUuids.get(0));
            BleDevice newDevice = new BleDevice(scannedBleDevice, scanResult.getRssi(), serviceUuids.get(0));
            // Registering this object as delegate routes the device's connect and disconnect
            // events to the two methods below.
            newDevice.setBleDeviceDelegate(this);
            // Timestamped at once, so the first timeout check measures from discovery.
            newDevice.updateLastAdvertisementTime(System.currentTimeMillis());

            _discoveredDevices.add(newDevice);

            if (_delegate != null) {
                _delegate.deviceDiscoveredCallback(this, newDevice);
            }
        }
    }

    /**
     * Forwards the event with this discoverer as the source; it is dropped when no delegate is
     * set.
     */
    public void bleDeviceCompletedConnection(Device bleDevice) {
        if (_delegate != null) {
            _delegate.connectedToDeviceCallback(this, bleDevice);
        }
    }

    public void bleDeviceDidDisconnect(Device bleDevice) {
        if (_delegate != null) {
            _delegate.disconnectedDeviceCallback(this, bleDevice);
        }
    }
}
