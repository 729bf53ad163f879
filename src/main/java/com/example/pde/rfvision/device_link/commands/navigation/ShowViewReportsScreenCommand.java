package com.example.pde.rfvision.device_link.commands.navigation;

import com.example.pde.rfvision.device_link.DeviceLinkMessageType;
import com.example.pde.rfvision.device_link.commands.AckedResponseCommand;

/**
 * {@link com.example.pde.rfvision.device_link.commands.AckedResponseCommand}
 *
 * Command to tell the range finder to display the view reports screen for the device link. The
 * currently displayed screen should automatically update so a status update will be required.
 */

public class ShowViewReportsScreenCommand extends AckedResponseCommand {

    public ShowViewReportsScreenCommand(){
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
        // The request is one byte, the view reports screen message type, with no parameters.
        byte[] bytes = new byte[1];
        bytes[0] = DeviceLinkMessageType.SHOW_VIEW_REPORTS_SCREEN.encode();
        return bytes;
    }


}
