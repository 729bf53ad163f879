/*
 * Callback that receives the parsed IP address and port from GetIpAddressCommand.
 */
package com.example.pde.rfvision.device_link.commands.wifi;

public interface GetIpAddressCommandDelegate {
    void getIpAddressCommandReceivedInfo(IpAddressInfo ipAddressInfo);
}
