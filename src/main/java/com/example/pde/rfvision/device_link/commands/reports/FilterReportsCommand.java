/*
 * Builds an acked request that sets the range finder's report filter. It is sent as the header
 * byte, then the filter's UTF-8 bytes, then a zero byte.
 */
package com.example.pde.rfvision.device_link.commands.reports;

import android.util.Log;

import com.example.pde.rfvision.device_link.DeviceLinkMessageType;
import com.example.pde.rfvision.device_link.commands.AckedResponseCommand;

import java.nio.charset.StandardCharsets;

/**
 * {@link com.example.pde.rfvision.device_link.commands.AckedResponseCommand}
 *
 * Command to tell the range finder to filter the returned reports via the UTF-8 encoded filter
 * string.
 */

public class FilterReportsCommand extends AckedResponseCommand {

    private final String _filter;
    private static final String TAG = "FilterReportsCommand";

    public FilterReportsCommand(String filter){
        _filter = filter;
    }

    @Override
    public byte[] encode() {
        byte[] utf8Bytes;

        try{
            // A null filter throws here and is caught, logged and turned into a null return, so
            // callers must check for null.
            utf8Bytes = _filter.getBytes(StandardCharsets.UTF_8);
        }catch (Throwable e){
            Log.e(TAG, "Got error while encoding report filter: " + e.toString());
            return null;
        }

        // One extra byte is for the header and one for the terminator; for example, the filter
        // "ab" gives 4 bytes: header, 'a', 'b', 0.
        byte[] bytes = new byte[utf8Bytes.length + 2];

        bytes[0] = DeviceLinkMessageType.APPLY_REPORT_FILTER.encode();
        try{
            System.arraycopy(utf8Bytes, 0, bytes, 1, utf8Bytes.length);
        }catch (Throwable e){
            Log.e(TAG, "Got error while encoding report filter: " + e.toString());
            return null;
        }

        // Add the NULL terminator for the c-string.
        bytes[bytes.length -1] = 0;


        return bytes;
    }
}
