package com.example.pde.rfvision.device_management.devices;

import com.example.pde.rfvision.AppError;
import com.example.pde.rfvision.device_link.DeviceLinkCommand;
import com.example.pde.rfvision.device_link.statuses.DeviceLinkStatusReceiver;

/**
 * This interface represents the activity that a UI can perform with regards to a remote device.
 * It represents a combination of a connection and an actual instrument.
 * An observer must wait for its delegate methods to be called.
 */

public interface Device {
    int getId();
    /**
     * DeviceManager calls this on discovery, numbering from 0 in each discovery round.
     */
    void setId(int newId);
    String deviceName();
    void setDelegate(DeviceDelegate aDelegate);
    int getSignalStrength();
    String getMacAddress();
    boolean isConnectedOverHotSpot();
    boolean isConnectedOverWifi();

    /**
     * These report their outcome as an AppError instead of throwing.
     */
    AppError connect();
    AppError disconnect();
    AppError addStatusReceiver(DeviceLinkStatusReceiver aReceiver);
    AppError removeStatusReceiver(DeviceLinkStatusReceiver aReceiver);
    AppError requestVersion();



    /**
     * This is a single-method interface, so a lambda can be passed to send.
     */
    interface CommandSendCompletionHandler  { void commandSendComplete(AppError status);}

    /** Sends the command to the remote device; the completion handler reports the outcome. */
    void send(DeviceLinkCommand cmd, CommandSendCompletionHandler completionHandler);

}
