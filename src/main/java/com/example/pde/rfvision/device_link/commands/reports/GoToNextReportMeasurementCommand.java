/*
 * Builds the one-byte device link request that steps the open report forward to its next
 * measurement, and marks that a status update must follow it.
 */
package com.example.pde.rfvision.device_link.commands.reports;

import com.example.pde.rfvision.device_link.DeviceLinkMessageType;
import com.example.pde.rfvision.device_link.commands.AckedResponseCommand;

public class GoToNextReportMeasurementCommand extends AckedResponseCommand {
    @Override
    public byte[] encode(){
        byte[] output = new byte[1];
        output[0] = DeviceLinkMessageType.GO_TO_NEXT_REPORT_MEASUREMENT.encode();
        return output;
    }

    @Override
    public boolean requireStatusUpdate() {
        return true;
    }
}
