/*
 * Requests one kind of device information and decodes the reply. encode() builds the two-byte
 * request. execute() takes the reply, checks its header, splits the UTF-8 payload into fields and
 * fills a fresh DeviceInfo. The result or the parse error goes to a delegate held by weak
 * reference, so that delegate must stay reachable elsewhere.
 */
package com.example.pde.rfvision.device_link.commands.information;

import android.util.Log;

import com.example.pde.rfvision.AppError;
import com.example.pde.rfvision.Constants;
import com.example.pde.rfvision.device_link.DeviceLinkCommand;
import com.example.pde.rfvision.device_link.DeviceLinkMessageType;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class GetDeviceInformationCommand implements DeviceLinkCommand {
    private final String TAG = this.getClass().getSimpleName();

    private final WeakReference<GetDeviceInformationCommandDelegate> delegate;

    private final DeviceInfoType infoType;

    /**
     * @param delegate device link delegate to receive the board's response
     */
    public GetDeviceInformationCommand(DeviceInfoType infoType, GetDeviceInformationCommandDelegate delegate) {
        this.infoType = infoType;
        this.delegate = new WeakReference<>(delegate);
    }

    @Override
    public AppError execute(byte[] commandResponse) {
        // The header is the message type, then 0x01, then the requested type code. Anything
        // shorter or different is rejected before the delegate is called.
        if (commandResponse.length < 3) {
            return AppError.INVALID_RESPONSE;
        }

        if (commandResponse[0] != DeviceLinkMessageType.DEVICE_INFO.encode()) {
            return AppError.INVALID_RESPONSE;
        }

        if ((commandResponse[1] != 0x01) || (commandResponse[2] != infoType.value())) {
            return AppError.INVALID_RESPONSE;
        }

        byte[] data = Arrays.copyOfRange(commandResponse, 3, commandResponse.length);
        String dataStr = new String(data, StandardCharsets.UTF_8);
        String[] values = dataStr.split(Constants.BLE_PAYLOAD_FIELD_DELIMITER);

        Log.i(TAG, "commandResponse contents:");
        for (String value: values) {
            Log.i(TAG, value);
        }

        // Parse errors go to the delegate, not to the return value, which only reports whether the
        // header matched. A NumberFormatException thrown from put() escapes this method.
        DeviceInfo info = new DeviceInfo();
        AppError error = info.put(infoType, values);

        if (error == AppError.NO_ERROR)
            delegate.get().handleReceivedDeviceInformation(info, infoType);
        else
            delegate.get().handleDeviceInfoParsingError(error);

        return AppError.NO_ERROR;
    }

    @Override
    public byte[] encode() {
        // The request is the message code followed by the type code; for example, user settings
        // sends the message code and then 0x02.
        byte[] commandContent = new byte[2];
        commandContent[0] = DeviceLinkMessageType.GET_DEVICE_INFO.encode();
        commandContent[1] = (byte)infoType.value();

        return commandContent;
    }

    @Override
    public boolean requireStatusUpdate() {
        return false;
    }
}
