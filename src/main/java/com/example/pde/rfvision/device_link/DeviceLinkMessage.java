package com.example.pde.rfvision.device_link;

import android.util.Log;

import com.example.pde.rfvision.AppError;
import com.example.pde.rfvision.device_management.devices.Device;

import java.util.Arrays;

/**
 * Wraps a command with a sequence byte. Call encode before decodeResponse, because a reply is
 * matched against the sequence last passed to encode, which starts at 0.
 */
public class DeviceLinkMessage {

    private final DeviceLinkCommand command;
    private final Device.CommandSendCompletionHandler completionHandler;
    private byte sequence = 0;
    private int decodeAttempts;
    private static final String TAG = "DeviceLinkMessage";
    private final int minimumMessageSize = 3; // sequence (1) + code(1) + at least 1

    /**
     * @param command           the command to dispatch
     * @param completionHandler the completion handler
     */
    public DeviceLinkMessage(final DeviceLinkCommand command, Device.CommandSendCompletionHandler completionHandler) {
        this.command = command;
        this.completionHandler = completionHandler;
        decodeAttempts = 0;
    }

    @Override
    public String toString() {
        return command.getClass().getSimpleName();
    }

    /**
     * @param messageSequence to encode
     * @return the encoded msg, prefixed with the sequence byte
     */
    public byte[] encode(byte messageSequence) {
        // Kept so decodeResponse can check the reply against it.
        sequence = messageSequence;
        byte[] commandMsgByteArray = command.encode();
        byte[] encodedMsg = new byte[commandMsgByteArray.length + 1]; // +1 for messageSequence
        encodedMsg[0] = sequence;
        System.arraycopy(commandMsgByteArray, 0, encodedMsg, 1, commandMsgByteArray.length);

        return encodedMsg;
    }

    /**
     * @param response to decode
     * @return the error for a short or out-of-sequence response; otherwise the command's result
     */
    public AppError decodeResponse(byte[] response) {
        // First byte should be sequence
        if (response.length < minimumMessageSize) {
            // Short responses return before the counter increments, so only responses of valid
            // length count as attempts.
            return AppError.BAD_PARAMETER;
        }

        ++decodeAttempts;
        byte inboundSequence = response[0];
        // A reply with another sequence is rejected without running the command, but it still
        // counts as a decode attempt.
        if (inboundSequence != sequence) {
            // Message is out of sequence
            Log.e(TAG, "Message received out of sequence, got: " + inboundSequence + ", expected: " + sequence);
            return AppError.INVALID_SEQUENCE;
        }
        // Drops the sequence byte, so the command sees its code byte first, as
        // DeviceLinkCommand.execute expects.
        byte[] commandResponse = Arrays.copyOfRange(response, 1, response.length);
        try {
            return command.execute(commandResponse);
        } catch (IllegalStateException e) {
            // The screen that asked is gone (not attached to a context): its answer is dropped.
            Log.w(TAG, "Dropped the answer to " + this + ": " + e.getMessage());
            return AppError.NO_ERROR;
        }
    }

    public Device.CommandSendCompletionHandler completionHandler() {
        return completionHandler;
    }

    public DeviceLinkCommand getCommand() {
        return command;
    }

    public int decodeAttempts() {
        return decodeAttempts;
    }
}
