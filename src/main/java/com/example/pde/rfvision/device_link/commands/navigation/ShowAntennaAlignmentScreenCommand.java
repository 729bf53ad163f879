package com.example.pde.rfvision.device_link.commands.navigation;

import com.example.pde.rfvision.device_link.DeviceLinkCommand;
import com.example.pde.rfvision.device_link.DeviceLinkMessageType;
import com.example.pde.rfvision.device_link.commands.AckedResponseCommand;

/**
 * {@link com.example.pde.rfvision.device_link.commands.AckedResponseCommand}
 *
 * Command to show the range finder's antenna align screen. User will require a status update due
 * to the currently displayed screen changing.
 */

public class ShowAntennaAlignmentScreenCommand extends AckedResponseCommand implements DeviceLinkCommand {

    public ShowAntennaAlignmentScreenCommand(){

    }

    /**
     * Returns true because this command changes the displayed screen, so a status update is
     * required afterwards.
     */
    @Override
    public boolean requireStatusUpdate() {
        return true;
    }

    @Override
    public byte[] encode() {
        // The request is one byte, the message type, with no parameters.
        byte[] bytes = new byte[1];
        bytes[0] = DeviceLinkMessageType.SHOW_ANTENNA_ALIGNMENT_SCREEN.encode();
        return bytes;
    }

}
