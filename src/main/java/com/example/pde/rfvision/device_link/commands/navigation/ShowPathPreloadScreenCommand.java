package com.example.pde.rfvision.device_link.commands.navigation;

import com.example.pde.rfvision.device_link.DeviceLinkMessageType;
import com.example.pde.rfvision.device_link.commands.AckedResponseCommand;

/**
 * {@link com.example.pde.rfvision.device_link.commands.AckedResponseCommand}
 *
 * Command to navigate the range finder to the path preload screen.
 */

public class ShowPathPreloadScreenCommand extends AckedResponseCommand {

    public ShowPathPreloadScreenCommand(){

    }

    @Override
    public byte[] encode() {
        // The request is one byte, the path preload list message type, with no arguments.
        byte[] bytes = new byte[1];
        bytes[0] = DeviceLinkMessageType.SHOW_PATH_PRELOAD_LIST.encode();
        return bytes;
    }

}
