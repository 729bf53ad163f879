/*
 * Callbacks through which a Device reports connection changes, command progress and received
 * version or status data to the observer set by Device.setDelegate.
 */
package com.example.pde.rfvision.device_management.devices;

import com.example.pde.rfvision.AppError;
import com.example.pde.rfvision.device_link.DeviceLinkCommand;
import com.example.pde.rfvision.device_link.statuses.DeviceLinkStatus;

public interface DeviceDelegate  {
     /**
      * Unlike the other callbacks, this one carries no Device, only the failure cause.
      */
     void deviceConnectionDidFailCallback(Throwable t);
     void deviceDidConnectCallback(Device aDevice);
     void deviceDidDisconnectCallback(Device aDevice,AppError status);
     void deviceDidBeginWaitingForResponseCallback(Device aDevice, DeviceLinkCommand cmd);
     void receivedVersionCallback(Device aDevice, int version);
     void receivedStatusCallback(Device aDevice, DeviceLinkStatus aStatus);
     void commandFailedCallback(Device aDevice, DeviceLinkCommand aCommand, AppError error);

}
