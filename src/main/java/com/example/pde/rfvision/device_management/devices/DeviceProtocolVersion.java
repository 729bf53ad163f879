/*
 * Wraps a protocol version number and renders it as a label.
 */
package com.example.pde.rfvision.device_management.devices;

import java.util.Locale;

@SuppressWarnings("WeakerAccess")
class DeviceProtocolVersion {

    private final int version;

    public DeviceProtocolVersion(int versionNumber) {
        version = versionNumber;
    }

    public String Version()
    {
        // Locale.US keeps the digits ASCII whatever the device locale; 12 gives "Protocol Version
        // 12".
        return String.format(Locale.US,"Protocol Version %d", version);
    }

}
