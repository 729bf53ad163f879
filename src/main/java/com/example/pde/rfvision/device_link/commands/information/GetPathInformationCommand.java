/*
 * Requests path information and hands the decoded reply to a weakly held delegate. encode() sends
 * a one-byte request. execute() checks the reply's first byte and passes the rest to
 * PathInformation, whose constructorError decides which delegate callback runs.
 */
package com.example.pde.rfvision.device_link.commands.information;

import com.example.pde.rfvision.AppError;
import com.example.pde.rfvision.device_link.DeviceLinkCommand;
import com.example.pde.rfvision.device_link.DeviceLinkMessageType;

import java.lang.ref.WeakReference;
import java.util.Arrays;

public class GetPathInformationCommand implements DeviceLinkCommand {

    private final WeakReference<GetPathInformationCommandDelegate> _delegate;

    /**
     * @param delegate device link delegate to receive the board's response
     */
    public GetPathInformationCommand(GetPathInformationCommandDelegate delegate) {
        _delegate = new WeakReference<>(delegate);
    }

    @Override
    public AppError execute(byte[] commandResponse) {

        // An empty reply or a different message type is rejected with INVALID_RESPONSE, and no
        // callback runs.
        if (commandResponse.length < 1) {
            return AppError.INVALID_RESPONSE;
        }

        if (commandResponse[0] != DeviceLinkMessageType.PATH_INFORMATION.encode()) {
            return AppError.INVALID_RESPONSE;
        }

        // Everything after the type byte is the payload, so a one-byte reply gives PathInformation
        // an empty array.
        byte[] pathInformation = Arrays.copyOfRange(commandResponse, 1, commandResponse.length);

        // Create hex representation of the bytes.
        final char[] hexArray = "0123456789ABCDEF".toCharArray();
        char[] hexChars = new char[commandResponse.length * 2];
        for ( int j = 0; j < commandResponse.length; j++ )
        {
            int v = commandResponse[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }

        PathInformation pathInformationObject = new PathInformation(pathInformation);

        if (pathInformationObject.constructorError() == AppError.NO_ERROR)
            _delegate.get().handleReceivedPathInformation(pathInformationObject);
        else
            _delegate.get().handlePathInformationParsingError(pathInformationObject.constructorError());

        // This is returned even when parsing failed, because that case is reported through the
        // delegate.
        return AppError.NO_ERROR;
    }

    @Override
    public byte[] encode() {
        byte[] commandContent = new byte[1];
        commandContent[0] = DeviceLinkMessageType.GET_PATH_INFORMATION.encode();
        return commandContent;
    }

    @Override
    public boolean requireStatusUpdate() {
        return false;
    }
}
