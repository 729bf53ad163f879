/*
 * Immutable service version number, shown as a label whenever the object is converted to text.
 */
package com.example.pde.rfvision.device_management.devices;

import java.util.Locale;

public class DeviceServiceVersion {

    private final int version;

    /**
     * Any int is accepted unchecked.
     */
    public DeviceServiceVersion(int versionNumber) {
        version = versionNumber;
    }

    @Override
    public String toString() {
        // Locale.US fixes digit formatting; 7 yields "Service Version 7".
        return String.format(Locale.US,"Service Version %d", version);
    }
}
