/*
 * Encodes the hotspot-disable request as a single byte holding only its message-type code, with no
 * payload.
 */
package com.example.pde.rfvision.device_link.commands.wifi;

import com.example.pde.rfvision.device_link.DeviceLinkMessageType;
import com.example.pde.rfvision.device_link.commands.AckedResponseCommand;

public class DisableWifiHotspotCommand extends AckedResponseCommand {
    @Override
    public byte[] encode() {
        return new byte[] {DeviceLinkMessageType.DISABLE_WIFI_HOTSPOT.encode()};
    }
}
