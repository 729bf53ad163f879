package com.example.pde.rfvision.device_link.commands.navigation;

import com.example.pde.rfvision.device_link.DeviceLinkMessageType;
import com.example.pde.rfvision.device_link.commands.AckedResponseCommand;

/**
 * {@link com.example.pde.rfvision.device_link.commands.AckedResponseCommand}
 *
 * Command to tell the device to navigate to the manual entry screen.
 *
 */

public class ShowManualHeightScreenCommand extends AckedResponseCommand {

    public ShowManualHeightScreenCommand(){

    }

    @Override
    public byte[] encode() {
        // The request is one byte, the manual height screen message type, with no parameters.
        byte[] bytes = new byte[1];
        bytes[0] = DeviceLinkMessageType.SHOW_MANUAL_HEIGHT_SCREEN.encode();
        return bytes;
    }

}
