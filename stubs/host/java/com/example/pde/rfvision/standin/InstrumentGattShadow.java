/*
 * Part of the instrument stand-in: Robolectric's BluetoothGatt shadow answers writes, indications
 * and service discovery but not reads, so this shadow hands a characteristic read to the same
 * peripheral side, which answers with the characteristic's value (the instrument's link version).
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
}
