package com.example.pde.rfvision.device_link.commands.navigation;

import com.example.pde.rfvision.device_link.DeviceLinkMessageType;
import com.example.pde.rfvision.device_link.commands.AckedResponseCommand;

/**
 * {@link com.example.pde.rfvision.device_link.commands.AckedResponseCommand}
 *
 * Command to tell the range finder to display the site info entry screen.
 */

public class ShowSiteInfoEntryScreenCommand extends AckedResponseCommand {


    public ShowSiteInfoEntryScreenCommand(){

    }

    /**
     * Returns true because the displayed screen changes, so a status update must follow.
     */
    @Override
    public boolean requireStatusUpdate() {
        return true;
    }

    @Override
    public byte[] encode() {
        // The request is one byte, the site information entry message type.
        byte[] bytes = new byte[1];
        bytes[0] = DeviceLinkMessageType.SHOW_SITE_INFORMATION_ENTRY_SCREEN.encode();
        return bytes;
    }

}
