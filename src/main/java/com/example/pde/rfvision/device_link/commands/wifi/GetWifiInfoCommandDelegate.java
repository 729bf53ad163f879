/*
 * Callback that receives the parsed hotspot state, SSID and passkey from GetWiFiInfoCommand.
 */
package com.example.pde.rfvision.device_link.commands.wifi;

public interface GetWifiInfoCommandDelegate {
    void getWifiInfoCommandReceivedInfo(WifiInfo wifiInfo);
}
