/*
 * Callback through which a parsed DeviceLinkStatus is delivered to a listener.
 */
package com.example.pde.rfvision.device_link.statuses;

public interface DeviceLinkStatusReceiver {
    void receivedStatus(DeviceLinkStatus status);
}
