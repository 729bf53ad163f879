package com.example.pde.rfvision.device_link.commands.reports;

import com.example.pde.rfvision.AppError;
import com.example.pde.rfvision.device_link.DeviceLinkCommand;
import com.example.pde.rfvision.device_link.DeviceLinkMessageType;

import java.lang.ref.WeakReference;
import java.util.Arrays;

/**
 * {@link com.example.pde.rfvision.device_link.DeviceLinkCommand}
 *
 * Command to get the current report measurement segment from this range finder. A segment is a
 * specific piece of information about the measurement such as the measurement distance. The
 * returned segment must have the info type that was requested.
 */

public class GetCurrentReportMeasurementCommand implements DeviceLinkCommand {

    // Command Members:
    private final ReportMeasurementInfoType requestedInfoType;
    /**
     * Held weakly, so the command does not keep its delegate alive. Every outcome of execute is
     * delivered to it.
     */
    private final WeakReference<GetCurrentReportMeasurementCommandDelegate> delegate;

    // We need at least two bytes: The command header and the type of object we are searching for.
    private final static int minimumDecodingSizeInBytes = 2;

    /**
     * infoType is both sent in the request and required to match in the reply.
     */
    public GetCurrentReportMeasurementCommand(ReportMeasurementInfoType infoType,
                                              GetCurrentReportMeasurementCommandDelegate d){
        requestedInfoType = infoType;
        delegate = new WeakReference<>(d);
    }

    @Override
    public boolean requireStatusUpdate() {
        return false;
    }

    /**
     * Every failure is reported to the delegate and also returned. Success passes the parsed
     * segment to the delegate.
     */
    public AppError execute(byte[] response){
        //Make sure we got enough data back to start decoding
        if (response.length < minimumDecodingSizeInBytes){
            delegate.get().handleGetCurrentReportMeasurementCommandError(AppError.INVALID_RESPONSE);
            return AppError.INVALID_RESPONSE;
        }

        // Check the header to make sure the device link is containing the correct data
        if(response[0] != DeviceLinkMessageType.CURRENT_REPORT_MEASUREMENT.encode()){
            // TODO: Make this a device link error
            delegate.get().handleGetCurrentReportMeasurementCommandError(AppError.INVALID_RESPONSE);
            return AppError.INVALID_RESPONSE;
        }

        // Grab everything after the header byte
        byte[] segmentBytes = Arrays.copyOfRange(response, 1, response.length);

        // Create a measurement segment from the copied bytes
        ReportMeasurementSegment result = new ReportMeasurementSegment(segmentBytes);
        // A segment parse failure is forwarded as is, so callers see the segment's own error
        // rather than INVALID_RESPONSE.
        if(result.constructorError() != AppError.NO_ERROR){
            delegate.get().handleGetCurrentReportMeasurementCommandError(result.constructorError());
            return result.constructorError();
        }

        // Check to make sure that we have the same info type that we requested.
        if(result.getInfoType() != requestedInfoType){
            // TODO: Make this a device link error
            delegate.get().handleGetCurrentReportMeasurementCommandError(AppError.INVALID_RESPONSE);
            return AppError.INVALID_RESPONSE;
        }

        // Feed back the measurement segment
        delegate.get().handleCurrentReportMeasurementSegment(result);

        return AppError.NO_ERROR;
    }

    @Override
    public byte[] encode(){
        // Add 1 to make room for the measurement info type value.
        byte[] bytes = new byte[1 + 1];

        // The request is two bytes: the message type, then the requested info type value.
        bytes[0] = DeviceLinkMessageType.GET_CURRENT_REPORT_MEASUREMENT.encode();
        bytes[1] = (byte) requestedInfoType.getValue();

        return bytes;
    }
}
