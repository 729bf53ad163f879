package com.example.pde.rfvision.device_link.commands.navigation;

import com.example.pde.rfvision.device_link.DeviceLinkMessageType;
import com.example.pde.rfvision.device_link.commands.AckedResponseCommand;

/**
 * {@link com.example.pde.rfvision.device_link.commands.AckedResponseCommand}
 *
 * Command to tell the range finder to display the site preload screen.
 */

public class ShowSitePreloadScreenCommand extends AckedResponseCommand {


    public ShowSitePreloadScreenCommand(){

    }

    @Override
    public byte[] encode() {
        // The request is one byte, the site preload list message type, with no arguments.
        byte[] bytes = new byte[1];
        bytes[0] = DeviceLinkMessageType.SHOW_SITE_PRELOAD_LIST.encode();
        return bytes;
    }

}
