/*
 * Builds an acked request asking the range finder to delete a measurement segment from a report.
 */
package com.example.pde.rfvision.device_link.commands.reports;

import com.example.pde.rfvision.device_link.DeviceLinkMessageType;
import com.example.pde.rfvision.device_link.commands.AckedResponseCommand;

/**
 * {@link com.example.pde.rfvision.device_link.commands.AckedResponseCommand}
 *
 * Command to delete a measurement segment from a report.
 */

public class DeleteReportMeasurementCommand extends AckedResponseCommand {

    public DeleteReportMeasurementCommand(){
    }

    @Override
    public byte[] encode() {
        // The payload is only the header byte; no report or segment is named in it.
        return new byte[]{DeviceLinkMessageType.DELETE_REPORT_MEASUREMENT.encode()};
    }

}
