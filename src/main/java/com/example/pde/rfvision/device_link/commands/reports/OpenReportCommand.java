/*
 * Builds the device link request that opens a named report of a given type, and marks that a
 * status update must follow it.
 */
package com.example.pde.rfvision.device_link.commands.reports;

import android.util.Log;

import com.example.pde.rfvision.device_link.DeviceLinkMessageType;
import com.example.pde.rfvision.device_link.commands.AckedResponseCommand;

import java.nio.charset.StandardCharsets;

public class OpenReportCommand extends AckedResponseCommand {

    private final String _reportName;
    private final ReportType _reportType;

    public OpenReportCommand(String reportName, ReportType reportType){
        super();
        _reportName = reportName;
        _reportType = reportType;
    }

    @Override
    public byte[] encode(){
        byte[] reportNameEncoded;
        // A null report name throws inside this try, so encode returns null rather than a message.
        try {
            reportNameEncoded = _reportName.getBytes(StandardCharsets.UTF_8);
        }catch(Exception e){
            Log.e("encode Failure", "Failed to encode report name as UTF-8:" + e.toString());
            return null;
        }

        // The layout is the type byte, the report type code, the UTF-8 name and a trailing zero,
        // so the name "AB" gives a five-byte message with the zero at index 4.
        byte[] msg = new byte[3 + reportNameEncoded.length];
        msg[0] = DeviceLinkMessageType.OPEN_REPORT.encode();
        msg[1] = (byte) _reportType.getValue();
        System.arraycopy(reportNameEncoded, 0, msg, 2, reportNameEncoded.length);
        msg[msg.length - 1] = 0; // Null terminate the string
        return msg;
    }

    @Override
    public boolean requireStatusUpdate() {
        return true;
    }
}
