package com.example.pde.rfvision.device_link.commands.reports;

import android.util.Log;

import com.example.pde.rfvision.AppError;
import com.example.pde.rfvision.Constants;
import com.example.pde.rfvision.data_types.UInt16;
import com.example.pde.rfvision.device_link.DeviceLinkCommand;
import com.example.pde.rfvision.device_link.DeviceLinkMessageType;
import com.example.pde.rfvision.device_link.DeviceLinkVersion;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * {@link com.example.pde.rfvision.device_link.DeviceLinkCommand}
 *
 * Command to get the report list for a specific report type from this range finder. The response
 * holds a 16 bit counter followed by the report names as UTF-8 strings delimited by the null
 * character. For device link versions below 3 the number of strings must match the counter.
 *
 * We can assume that if the reportType doesn't match then we have a big issue.
 */

public class GetReportListCommand implements DeviceLinkCommand {
    private final ReportType _reportType;
    private final WeakReference<GetReportListCommandDelegate> _delegate;
    private static final String TAG = "GetReportListCommand";
    public enum ReportProgress {
        Idle,
        InProgress,
        Complete
    };

    /**
     * One header byte plus the two counter bytes. Name bytes are optional after that.
     */
    private final int minimumLengthForDecoding = 3;
    private UInt16 offset;

    /**
     * Only the value of offs is copied, so the caller may reuse or change its UInt16 afterwards.
     */
    public GetReportListCommand(ReportType reportType, GetReportListCommandDelegate delegate,
                                UInt16 offs){
        offset = new UInt16(0);
        _reportType = reportType;
        _delegate = new WeakReference<>(delegate);
        offset.setCurrentValue(offs.getCurrentValue());
    }

    @Override
    public boolean requireStatusUpdate() {
        return false;
    }

    @Override
    public byte[] encode() {
        // Version 2 uses one list message per report type and sends no offset. Every other version
        // uses the four-byte request.
        if(DeviceLinkVersion.getVersion() == 2) {
            return EncodeV2();
        }else{
            return EncodeV3();
        }
    }

    /**
     * Only site and path reports have a version 2 message. Any other report type yields null.
     */
    private byte[] EncodeV2(){
        switch (_reportType) {
            case SITE_REPORT: {
                return new byte[]{DeviceLinkMessageType.GET_SITE_REPORT_LIST.encode()};
            }
            case PATH_REPORT: {
                return new byte[]{DeviceLinkMessageType.GET_PATH_REPORT_LIST.encode()};
            }
        }

        return null;
    }

    /**
     * The layout is message type, report type, then the 16-bit offset in bytes 2 and 3, low byte
     * first.
     */
    private byte[] EncodeV3(){
        byte[] bytes = new byte[4];

        // Add the command header
        bytes[0] = DeviceLinkMessageType.GET_REPORT_LIST.encode();

        // Add the report type to the second byte.
        // TODO: Make this encode more than just the value.
        bytes[1] = (byte) _reportType.getValue();

        // Add the offset
        byte[] dataSwappedOffset = offset.getLittleEndianByteArray();

        // Add the swapped bytes
        System.arraycopy(dataSwappedOffset, 0, bytes, 2, dataSwappedOffset.length);

        return bytes;
    }

    /**
     * A short response returns BAD_PARAMETER without notifying the delegate. Header or count
     * mismatches notify it and return INVALID_RESPONSE.
     */
    public AppError execute(byte[] response){
        // Check to make sure that we got an adequate response
        if(response.length < minimumLengthForDecoding){
            return AppError.BAD_PARAMETER;
        }

        // Check the header to make sure we are looking at the right data
        switch (_reportType) {
            // Report types other than site and path skip the header check entirely.
            case SITE_REPORT: {
                if(response[0] != DeviceLinkMessageType.SITE_REPORT_LIST.encode()) {
                    Log.e(TAG, "Got the wrong report type response, expected: "+ _reportType.toString());
                    // TODO: This error sucks
                    _delegate.get().handleGetReportListError(AppError.INVALID_RESPONSE);
                    return AppError.INVALID_RESPONSE;
                }

                // Break out of case
                break;
            }
            case PATH_REPORT:{
                if(response[0] != DeviceLinkMessageType.PATH_REPORT_LIST.encode()) {
                    Log.e(TAG, "Got the wrong report type response, expected: "+ _reportType.toString());
                    // TODO: This error sucks
                    _delegate.get().handleGetReportListError(AppError.INVALID_RESPONSE);
                    return AppError.INVALID_RESPONSE;
                }

                // Break out of case
                break;
            }
        }

        // The next two bytes are for the counter
        UInt16 returnedCounter = new UInt16(response[1], response[2]);

        // Check the counter to see if we have any reports to report
        if(returnedCounter.getCurrentValue() > 0 && response.length > 3){

            // Grab everything after the header and counter bytes
            byte[] nameBytes = Arrays.copyOfRange(response, 3, response.length);
            // split drops trailing empty strings, so the bytes 'a', 0, 'b', 0 give two items and
            // match a counter of 2.
            String[] items = new String(nameBytes, StandardCharsets.UTF_8).split(Constants.BLE_PAYLOAD_FIELD_DELIMITER);

            // From version 3 on, the counter is passed through unchecked and may differ from
            // items.length.
            if(DeviceLinkVersion.getVersion() >= 3){
                _delegate.get().handleReportList(items, returnedCounter.getCurrentValue());
            }else{
                // If the item counter is equal to the returned count of the segmented map then it
                // is legal
                if(items.length == returnedCounter.getCurrentValue()){
                    _delegate.get().handleReportList(items, returnedCounter.getCurrentValue());
                }else{
                    // If we have a mis-match from what was worked to what is listed, throw an error
                    Log.e(TAG, "Incorrect number of reports pulled from list, got: " + items.length + ", expected: " + returnedCounter.getCurrentValue());
                    _delegate.get().handleGetReportListError(AppError.INVALID_RESPONSE);
                    return AppError.INVALID_RESPONSE;
                }
            }
        }else{
            // Return an empty array
            String[] result = new String[0];
            // Reached for a zero counter and also for a nonzero counter with no name bytes. Both
            // deliver an empty list with counter 0.
            _delegate.get().handleReportList(result, 0);
        }
        return AppError.NO_ERROR;
    }

}
