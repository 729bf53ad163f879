/*
 * Implements the version 1 BLE service by turning each operation into a request on the
 * BleDeviceServiceDelegate, aimed at a characteristic UUID built by BleDeviceServiceUuid from a
 * BleUuidTypes constant. The delegate must be set with setDelegate first. Without it, write and
 * requestLinkVersion do nothing yet still return NO_ERROR, and enableAllNotifications returns
 * BAD_PARAMETER. notificationSetupComplete reports a flag that enableAllNotifications sets and
 * invalidateServiceInfo clears.
 */
package com.example.pde.rfvision.device_management.devices.ble;

import android.os.ParcelUuid;
import android.util.Log;

import com.example.pde.rfvision.AppError;
import com.example.pde.rfvision.device_management.devices.DeviceServiceVersion;

import java.util.ArrayList;
import java.util.List;

public class BleDeviceServiceVersion1 implements BleDeviceService {

    private String TAG = this.getClass().getSimpleName();

    private BleDeviceServiceDelegate _delegate;

    /**
     * Holds the four characteristic UUIDs in the order version, command, response, status;
     * getCharacteristicUuids returns this same list, not a copy.
     */
    private final ArrayList<ParcelUuid> characteristicUuids;

    private boolean notificationsEnabled;

    public BleDeviceServiceVersion1() {
        characteristicUuids = new ArrayList<>();

        characteristicUuids.add(BleDeviceServiceUuid.getUuid(BleUuidTypes.VERSION));
        characteristicUuids.add(BleDeviceServiceUuid.getUuid(BleUuidTypes.COMMAND));
        characteristicUuids.add(BleDeviceServiceUuid.getUuid(BleUuidTypes.RESPONSE));
        characteristicUuids.add(BleDeviceServiceUuid.getUuid(BleUuidTypes.STATUS));

        this.notificationsEnabled = false;
    }

    @Override
    public List<ParcelUuid> getCharacteristicUuids() {
        return characteristicUuids;
    }

    @Override
    public DeviceServiceVersion getServiceVersion() {
        // A new DeviceServiceVersion is built on each call, always with version 1.
        return new DeviceServiceVersion(1);
    }

    @Override
    public void setDelegate(BleDeviceServiceDelegate delegate) {
        this._delegate = delegate;
    }

    @Override
    public AppError requestLinkVersion() {
        if (_delegate != null) {
            _delegate.requestVersionUpdate(BleDeviceServiceUuid.getUuid(BleUuidTypes.VERSION));
        }

        return AppError.NO_ERROR;
    }

    @Override
    public void invalidateServiceInfo() {
        // mark our notifications as invalid
        notificationsEnabled = false;
    }

    @Override
    public boolean notificationSetupComplete() {
        return notificationsEnabled;
    }

    @Override
    public AppError write(byte[] data) {
        // write the characteristic
        if (this._delegate != null) {
            this._delegate.requestWrite(data, BleDeviceServiceUuid.getUuid(BleUuidTypes.COMMAND));
        }

        return AppError.NO_ERROR;
    }

    @Override
    public ParcelUuid getUuid() {
        return BleDeviceServiceUuid.getUuid(BleUuidTypes.SERVICE);
    }

    @Override
    public AppError enableAllNotifications() {
        if (_delegate == null) {
            return AppError.BAD_PARAMETER;
        }
        // look for the appropriate notification UUIDs and enable the characteristic

        // send requests to enable notifications on the status and response blocks
        for (ParcelUuid characteristic: characteristicUuids) {
            // Matching compares the underlying UUID values, so the status and response entries
            // each get their own enable request, and the version and command entries are skipped.
            if (BleDeviceServiceUuid.getUuid(BleUuidTypes.STATUS).getUuid().equals(characteristic.getUuid())) {
                Log.v(TAG, "Enabling status");
                _delegate.enableStatusNotification(characteristic);
            } else if (BleDeviceServiceUuid.getUuid(BleUuidTypes.RESPONSE).getUuid().equals(characteristic.getUuid())) {
                Log.v(TAG, "Enabling response");
                _delegate.enableResponseNotification(characteristic);
            }
        }

        // The flag is set once the requests have been handed to the delegate, whether or not the
        // device has acknowledged them yet.
        notificationsEnabled = true;
        return AppError.NO_ERROR;
    }
}
