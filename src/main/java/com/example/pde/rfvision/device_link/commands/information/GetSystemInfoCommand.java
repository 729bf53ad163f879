/*
 * Builds the one-byte system information request and decodes the reply into a SystemInfo that is
 * passed to a weakly held delegate. execute returns INVALID_RESPONSE for a reply shorter than two
 * bytes or one whose first byte is not the system information type. Otherwise it decodes the
 * remaining bytes and reports either the record or the decoding error through the delegate.
 */
package com.example.pde.rfvision.device_link.commands.information;

import com.example.pde.rfvision.AppError;
import com.example.pde.rfvision.device_link.DeviceLinkCommand;
import com.example.pde.rfvision.device_link.DeviceLinkMessageType;

import java.lang.ref.WeakReference;
import java.util.Arrays;

public class GetSystemInfoCommand implements DeviceLinkCommand {
    private final int minimumResponseDataSize = 2;
    private final WeakReference<GetSystemInfoCommandDelegate> _delegate;

    @Override
    public boolean requireStatusUpdate() {
        return false;
    }

    public GetSystemInfoCommand(GetSystemInfoCommandDelegate delegate) {
        // The command only holds a weak reference to the delegate.
        this._delegate = new WeakReference<>(delegate);
    }

    @Override
    public AppError execute(byte[] data) {
        if (data.length < minimumResponseDataSize) {
            return AppError.INVALID_RESPONSE;
        }
        // Check for correct message type (first byte). Then decode the record from the remaining bytes.
        if (data[0] != DeviceLinkMessageType.SYSTEM_INFORMATION.encode()) {
            return AppError.INVALID_RESPONSE;
        }

        // SystemInfo accepts exactly nine bytes, so only a ten-byte reply reaches
        // handleReceivedSystemInfo; a two-byte reply passes the checks above but gets
        // INVALID_RESPONSE here.
        SystemInfo systemInfo = new SystemInfo(Arrays.copyOfRange(data, 1, data.length));
        if (systemInfo.constructorError() == AppError.NO_ERROR) {
            this._delegate.get().handleReceivedSystemInfo(systemInfo);
        } else {
            this._delegate.get().handleSystemInfoParsingError(systemInfo.constructorError());
        }
        return AppError.NO_ERROR;
    }

    @Override
    public byte[] encode() {
        return new byte[]{DeviceLinkMessageType.GET_SYSTEM_INFORMATION.encode()};
    }
}
