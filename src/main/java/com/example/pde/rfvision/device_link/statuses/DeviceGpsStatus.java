/*
 * Mutable holder for one satellite receiver's state and signal percentage, plus a mapping from a
 * status packet's numeric state code to the state enum.
 */
package com.example.pde.rfvision.device_link.statuses;

public class DeviceGpsStatus {
    public enum DeviceGpsState {
        UNAVAILABLE,
        SEARCHING,
        LOCKED,
        STATE_ERROR
    }
    /**
     * Maps 0, 1 and 2 to UNAVAILABLE, SEARCHING and LOCKED; any other code, such as 3 or -1, gives
     * STATE_ERROR, which DeviceLinkStatus treats as a bad packet.
     */
    public static DeviceGpsState IntToGpsState(int gpsStateCode) {
        switch(gpsStateCode) {
            case 0: return DeviceGpsState.UNAVAILABLE;
            case 1: return DeviceGpsState.SEARCHING;
            case 2: return DeviceGpsState.LOCKED;
            default: return DeviceGpsState.STATE_ERROR;
        }
    }

    private DeviceGpsState state;
    private int signalPercentage;

    public DeviceGpsStatus(DeviceGpsState state, int signalPercentage) {
        this.state = state;
        this.signalPercentage = signalPercentage;
    }

    public DeviceGpsState getGpsState() {
        return state;
    }

    public void setGpsState(DeviceGpsState state) {
        this.state = state;
    }

    public int getSignalPercentage() {
        return signalPercentage;
    }

    public void setSignalPercentage(int signalPercentage) {
        this.signalPercentage = signalPercentage;
    }
}
