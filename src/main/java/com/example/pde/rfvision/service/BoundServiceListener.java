/*
 * Callbacks a bound client registers to hear when a device connects or disconnects.
 */
package com.example.pde.rfvision.service;

public interface BoundServiceListener {

    public void onDeviceConnected();
    public void onDeviceDisconnected();
}
