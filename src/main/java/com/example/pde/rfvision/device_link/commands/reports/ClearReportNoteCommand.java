package com.example.pde.rfvision.device_link.commands.reports;

import com.example.pde.rfvision.device_link.DeviceLinkMessageType;
import com.example.pde.rfvision.device_link.commands.AckedResponseCommand;

/**
 * {@link com.example.pde.rfvision.device_link.commands.AckedResponseCommand}
 *
 * Command to clear the current report note from the range finder.
 */

public class ClearReportNoteCommand extends AckedResponseCommand {

    public ClearReportNoteCommand(){
    }

    @Override
    public byte[] encode() {
        // No report name or index is sent, so the command acts on whichever note is current.
        return new byte[]{DeviceLinkMessageType.CLEAR_REPORT_NOTE.encode()};
    }

}
