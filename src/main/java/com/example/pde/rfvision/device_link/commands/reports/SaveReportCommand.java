/*
 * Builds the one-byte SAVE_REPORT device link request, and unlike the open and navigation commands
 * it does not override requireStatusUpdate.
 */
package com.example.pde.rfvision.device_link.commands.reports;

import com.example.pde.rfvision.device_link.DeviceLinkMessageType;
import com.example.pde.rfvision.device_link.commands.AckedResponseCommand;

public class SaveReportCommand extends AckedResponseCommand {

    @Override
    public byte[] encode(){
        byte[] msg = new byte[1];
        msg[0] = DeviceLinkMessageType.SAVE_REPORT.encode();
        return msg;
    }
}
