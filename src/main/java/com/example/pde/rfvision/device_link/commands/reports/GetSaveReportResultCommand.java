package com.example.pde.rfvision.device_link.commands.reports;

import android.util.Log;

import com.example.pde.rfvision.AppError;
import com.example.pde.rfvision.device_link.DeviceLinkCommand;
import com.example.pde.rfvision.device_link.DeviceLinkMessageType;

import java.lang.ref.WeakReference;

/**
 * {@link com.example.pde.rfvision.device_link.DeviceLinkCommand}
 *
 * Command to get the save report result from the range finder. The result is a status value
 * from 0 to 3.
 */

public class GetSaveReportResultCommand implements DeviceLinkCommand {

    private static final String TAG = "GetSaveReportResult";

    private final WeakReference<GetSaveReportResultCommandDelegate> _delegate;
    /**
     * One header byte plus the single status byte.
     */
    private final int _minimumLengthForDecoding = 2;

    public GetSaveReportResultCommand(GetSaveReportResultCommandDelegate d){
        _delegate = new WeakReference<>(d);
    }

    @Override
    public boolean requireStatusUpdate() {
        return false;
    }

    @Override
    public byte[] encode() {
        return new byte[]{DeviceLinkMessageType.GET_SAVE_REPORT_STATUS.encode()};
    }

    /**
     * A short response returns BAD_PARAMETER without notifying the delegate.
     */
    @Override
    public AppError execute(byte[] response) {
        // Make sure we got enough data out of the packet
        if(response.length < _minimumLengthForDecoding){
            return AppError.BAD_PARAMETER;
        }

        // Check to make sure we got the right device link message
        if(response[0] != DeviceLinkMessageType.SAVE_REPORT_STATUS_INFORMATION.encode()){
            Log.e(TAG, "Incorrect device link response header");
            _delegate.get().handleGetSaveReportResultCommandError(AppError.INVALID_RESPONSE);
            return AppError.INVALID_RESPONSE;
        }

        // A status outside 0 to 3 reaches the delegate as INVALID_RESPONSE, yet execute still
        // returns NO_ERROR.
        byte reportStatus = response[1];

        // Make sure the result has come back as expected
        if(reportStatus != RfVision_ExecuteResults.EXECUTE_SUCCESS
                && reportStatus != RfVision_ExecuteResults.EXECUTE_FAIL
                && reportStatus != RfVision_ExecuteResults.EXECUTE_FAIL_OUT_OF_SPACE
                && reportStatus != RfVision_ExecuteResults.EXECUTE_IN_PROGRESS){
            // TODO: Make this a device link error
            _delegate.get().handleGetSaveReportResultCommandError(AppError.INVALID_RESPONSE);
        }else{
            // Only status values 0 to 3 reach this call.
            _delegate.get().handleGetSaveReportResult(reportStatus);
        }

        return AppError.NO_ERROR;
    }
}
