/*
 * Parses an IP address reply in which byte 0 must be the IP_ADDRESS_INFO type code, bytes 1 to 4
 * hold the address and bytes 5 to 6 the port.
 */
package com.example.pde.rfvision.device_link.commands.wifi;

import com.example.pde.rfvision.data_types.UInt16;
import com.example.pde.rfvision.device_link.DeviceLinkMessageType;

import java.security.InvalidParameterException;
import java.util.Arrays;

public class IpAddressInfo {

    private final String TAG = this.getClass().getSimpleName();
    private byte _ip[] = new byte[4];
    private int  _port;

    public IpAddressInfo(byte[] rawDataPacket) {
        if (rawDataPacket[0] != DeviceLinkMessageType.IP_ADDRESS_INFO.encode()) {
            throw new InvalidParameterException();
        }
            byte[] ipAddress = Arrays.copyOfRange(rawDataPacket, 1, 5);
            for (int i = 0; i < ipAddress.length; i++) {
                // Reverses the byte order, so packet bytes 1, 2, 168, 192 are stored as {192, 168,
                // 2, 1}.
                _ip[ipAddress.length - 1 - i] = ipAddress[i];
            }
            // copyOfRange pads with zeros when the packet is 5 or 6 bytes long, and throws when it
            // is shorter than 5; the two port bytes go to UInt16 in packet order.
            byte portBytes[] = Arrays.copyOfRange(rawDataPacket, 5, 7);
            _port = (new UInt16(portBytes[0], portBytes[1])).getCurrentValue();
    }

    public byte[] getIp() {
        return _ip;
    }

    public int getPort() {
        return _port;
    }


}
