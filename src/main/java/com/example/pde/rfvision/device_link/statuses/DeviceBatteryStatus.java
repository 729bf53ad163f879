/*
 * Mutable holder for the device battery's charge percentage and low-battery flag, which
 * DeviceLinkStatus fills from a status packet; percentFull is stored as given, with no range
 * check.
 */
package com.example.pde.rfvision.device_link.statuses;

public class DeviceBatteryStatus {
    private boolean isLow;
    private int percentFull;

    public DeviceBatteryStatus(boolean isLow, int percentFull) {
        this.isLow = isLow;
        this.percentFull = percentFull;
    }

    public boolean isLow() {
        return isLow;
    }

    public int getPercentFull() {
        return percentFull;
    }

    public void setLow(boolean low) {
        isLow = low;
    }

    public void setPercentFull(int percentFull) {
        this.percentFull = percentFull;
    }
}
