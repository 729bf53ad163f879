/*
 * Builds an acked request telling the range finder to delete one named report of a given type. The
 * payload is the header byte, then the report type byte, then the UTF-8 name with no terminator.
 */
package com.example.pde.rfvision.device_link.commands.reports;

import android.util.Log;

import com.example.pde.rfvision.device_link.DeviceLinkMessageType;
import com.example.pde.rfvision.device_link.commands.AckedResponseCommand;

import java.nio.charset.StandardCharsets;

/**
 * {@link com.example.pde.rfvision.device_link.commands.AckedResponseCommand}
 *
 * Command to tell the range finder to delete the report indicated by the UTF-8 encoded string.
 */

public class DeleteReportCommand extends AckedResponseCommand{

    private final ReportType _reportType;
    private final String _reportName;

    public DeleteReportCommand(ReportType reportType, String reportName){
        _reportType = reportType;
        _reportName = reportName;
    }

    @Override
    public byte[] encode() {
        byte[] utf8Bytes;

        try{
            // A null name throws here and lands in the catch, so the method returns null instead
            // of a packet.
            utf8Bytes = _reportName.getBytes(StandardCharsets.UTF_8);
        }catch (Exception e){
            Log.e("encode Failure", "Failed to encode report name as UTF-8:" + e.toString());
            return null;
        }

        // Two extra bytes hold the header and the type; for example, the name "A1" gives 4 bytes:
        // header, type, 'A', '1'.
        byte[] bytes = new byte[utf8Bytes.length + 2];

        bytes[0] = DeviceLinkMessageType.DELETE_REPORT.encode();
        bytes[1] = (byte) _reportType.getValue();

        System.arraycopy(utf8Bytes, 0, bytes, 2, utf8Bytes.length);

        return bytes;
    }

    @Override
    public boolean requireStatusUpdate() {
        return true;
    }
}
