package com.example.pde.rfvision.device_link.commands.navigation;

import com.example.pde.rfvision.device_link.DeviceLinkMessageType;
import com.example.pde.rfvision.device_link.commands.AckedResponseCommand;

/**
 * {@link com.example.pde.rfvision.device_link.commands.AckedResponseCommand}
 *
 * Command to tell the range finder to display the microwave alignment screen.
 * User will require a status update due to the currently displayed screen changing.
 */

public class ShowMicrowaveAlignmentScreenCommand extends AckedResponseCommand {

    public ShowMicrowaveAlignmentScreenCommand(){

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
        byte[] bytes = new byte[1];
        // This screen is requested with the point-to-point alignment message type as its only
        // byte.
        bytes[0] = DeviceLinkMessageType.SHOW_POINT_TO_POINT_ALIGNMENT_SCREEN.encode();
        return bytes;
    }

}
