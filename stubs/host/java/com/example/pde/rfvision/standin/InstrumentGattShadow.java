/*
 * Part of the instrument stand-in: Robolectric's BluetoothGatt shadow answers writes, indications
 * and service discovery but not reads, so this shadow hands a characteristic read to the same
 * peripheral side, which answers with the characteristic's value (the instrument's link version).
 * It also tells the instrument when the app closes its GATT client, which ends the link.
 */
package com.example.pde.rfvision.standin;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothGatt;

@Implements(BluetoothGatt.class)
public class InstrumentGattShadow extends ShadowBluetoothGatt {

    @Implementation
    protected boolean readCharacteristic(BluetoothGattCharacteristic characteristic) {
        return readIncomingCharacteristic(characteristic);
    }

    @Implementation
    protected void close() {
        android.bluetooth.BluetoothGattCallback callback = getGattCallback();
        super.close();
        if (callback instanceof Instrument.Link) {
            ((Instrument.Link) callback).closed();
        }
    }
}
