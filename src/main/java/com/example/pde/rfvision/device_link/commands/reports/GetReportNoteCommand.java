package com.example.pde.rfvision.device_link.commands.reports;

import com.example.pde.rfvision.AppError;
import com.example.pde.rfvision.device_link.DeviceLinkCommand;
import com.example.pde.rfvision.device_link.DeviceLinkMessageType;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * {@link com.example.pde.rfvision.device_link.DeviceLinkCommand}
 *
 * Command to get the current report note. Assumes only one report note.
 */

public class GetReportNoteCommand implements DeviceLinkCommand {

    // Command members
    private final WeakReference<GetReportNoteDelegate> delegate;
    /**
     * The response must be longer than this single header byte, so a bare header is rejected.
     */
    private final int minimumLengthForDecoding = 1;

    public GetReportNoteCommand(GetReportNoteDelegate delegate){
        this.delegate = new WeakReference<>(delegate);
    }

    @Override
    public boolean requireStatusUpdate() {
        return false;
    }

    @Override
    public byte[] encode() {
        return new byte[]{DeviceLinkMessageType.GET_REPORT_NOTE.encode()};
    }

    /**
     * A short response or a wrong header reaches the delegate as INVALID_RESPONSE. On success the
     * last byte is always dropped as the terminator. For example, header, 'h', 'i', 0 yields "hi",
     * and a header plus one byte yields an empty note.
     */
    @Override
    public AppError execute(byte[] response) {
        // Check to see if the response is larger than the header alone
        if(response.length > minimumLengthForDecoding){
            // Check the command header
            if(response[0] == DeviceLinkMessageType.REPORT_NOTE.encode()){

                // Copy everything after the header, leaving out the last byte
                byte[] valueData = Arrays.copyOfRange(response, 1, response.length - 1);

                // Convert from UTF-8 to a string
                String theReportNote = new String(valueData, StandardCharsets.UTF_8);

                // Pass the report note to the delegate
                delegate.get().handleReportNote(theReportNote);

                return AppError.NO_ERROR;
            }
        }

        // Return an error that we got an invalid response
        delegate.get().handleGetReportNoteError(AppError.INVALID_RESPONSE);
        return AppError.INVALID_RESPONSE;
    }
}
