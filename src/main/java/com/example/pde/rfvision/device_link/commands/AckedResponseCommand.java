/*
 * Sends an empty payload and accepts a reply only if it is an ACK whose status byte is SUCCESS,
 * returning NO_ERROR or INVALID_RESPONSE.
 */
package com.example.pde.rfvision.device_link.commands;

import com.example.pde.rfvision.AppError;
import com.example.pde.rfvision.device_link.DeviceLinkCommand;
import com.example.pde.rfvision.device_link.DeviceLinkMessageType;

public class AckedResponseCommand implements DeviceLinkCommand {

    private final int _RequiredMessageLengthInBytes = 2;

    /**
     * @param response to process.  This does not include the message sequence byte at {@code [0]}
     * @return NO_ERROR for a successful ACK, INVALID_RESPONSE otherwise
     */
    @Override
    public AppError execute(byte[] response) {
        System.out.println("Concatenated data length: " + response.length);
        // Needs both the message-type byte and the status byte.
        if (response.length < _RequiredMessageLengthInBytes) {
            return AppError.INVALID_RESPONSE;
        }

        if (response[0] != DeviceLinkMessageType.ACK.encode()) {
            return AppError.INVALID_RESPONSE;
        }

        // Any non-zero status, e.g. INVALID_PARAMETER_FORMAT (3), becomes INVALID_RESPONSE, so the
        // specific reason is not passed on.
        if (response[1] != AckReturnCode.SUCCESS.index()) {
            return AppError.INVALID_RESPONSE;
        }

        return AppError.NO_ERROR;
    }

    @Override
    public byte[] encode() {
        // Once DeviceLinkMessage.encode wraps this, the sent message is just the sequence byte.
        return new byte[0];
    }

    @Override
    public boolean requireStatusUpdate() {
        // Reports that this command does not change device state.
        return false;
    }
}
