package com.example.pde.rfvision.device_link.commands.navigation;

import com.example.pde.rfvision.device_link.DeviceLinkMessageType;
import com.example.pde.rfvision.device_link.commands.AckedResponseCommand;

/**
 * {@link com.example.pde.rfvision.device_link.commands.AckedResponseCommand}
 *
 * Command to tell the range finder to display the report note screen.
 * User will require a status update due to the currently displayed screen changing.
 */

public class ShowReportNoteScreenCommand extends AckedResponseCommand {

    public ShowReportNoteScreenCommand(){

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
        // The request is one byte, the report note screen message type, with no parameters.
        byte[] bytes = new byte[1];
        bytes[0] = DeviceLinkMessageType.SHOW_REPORT_NOTE_SCREEN.encode();
        return bytes;
    }

}
