package com.example.pde.rfvision.device_link.commands.reports;

import android.util.Log;

import com.example.pde.rfvision.AppError;
import com.example.pde.rfvision.device_link.DeviceLinkCommand;
import com.example.pde.rfvision.device_link.DeviceLinkMessageType;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * {@link com.example.pde.rfvision.device_link.DeviceLinkCommand}
 *
 * Command to get the current report filter from the range finder in the form of a UTF-8 encoded
 * c-string.
 */

public class GetCurrentReportFilterCommand implements DeviceLinkCommand {

    private static final String TAG = "GetReportFilter";
    private static final int _minimumSizeForDecoding = 2;
    /**
     * Held weakly, so a pending command does not keep its delegate alive.
     */
    private final WeakReference<GetCurrentReportFilterCommandDelegate> _delegate;

    public GetCurrentReportFilterCommand(GetCurrentReportFilterCommandDelegate delegate){

        _delegate = new WeakReference<>(delegate);
    }

    @Override
    public boolean requireStatusUpdate() {
        return true;
    }

    @Override
    public byte[] encode() {
        return new byte[]{DeviceLinkMessageType.GET_REPORT_FILTER.encode()};
    }

    /**
     * Short or wrongly headed responses return INVALID_RESPONSE without telling the delegate. Only
     * a copy failure is reported to it.
     */
    @Override
    public AppError execute(byte[] response) {
        // Check to make sure we got enough data back to decode
        if(response.length < _minimumSizeForDecoding){
            // TODO: Better error
            return AppError.INVALID_RESPONSE;
        }

        // Check the response header
        if(response[0] != DeviceLinkMessageType.CURRENT_REPORT_FILTER.encode()){
            return AppError.INVALID_RESPONSE;
        }

        byte[] filterBytes;

        // Grab everything after the header byte
        try{
            // Drops the message type byte. The rest is the filter text, possibly null-terminated.
            filterBytes = Arrays.copyOfRange(response, 1, response.length);
        }catch (Throwable e){
            Log.e(TAG, "execute GetCurrentReportFilterCommand failed with: " + e.toString());

            _delegate.get().handleGetCurrentReportFilterError(AppError.INVALID_RESPONSE);
            return AppError.INVALID_RESPONSE;
        }

        // Decode the UTF-8 filter string
        String resultFilter;
        resultFilter = new String(filterBytes, StandardCharsets.UTF_8);

        // Strip any null sections from the string
        resultFilter = resultFilter.replace("\0", "");

        // Every NUL was removed, not only the terminator, so header, 'a', 'b', 0 delivers "ab".
        _delegate.get().handleCurrentReportFilter(resultFilter);

        return AppError.NO_ERROR;
    }
}
