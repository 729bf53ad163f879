package com.example.pde.rfvision.device_management.devices.ble;

import android.os.ParcelUuid;

/**
 * Interface for services to request characteristic operations from their owner.
 */
interface BleDeviceServiceDelegate {
    /**
     * Each request passes the characteristic UUID that the owner should read, write or subscribe
     * to.
     */
    void requestVersionUpdate(ParcelUuid linkVersionCharacteristic);

    void requestWrite(byte[] bytes, ParcelUuid commandCharacteristic);

    void enableResponseNotification(ParcelUuid responseCharacteristic);

    void enableStatusNotification(ParcelUuid statusCharacteristic);
}
