/*
 * Requests one page of the path preload list starting at a given offset and delivers the parsed
 * entries. encode() sends the message code and the offset. execute() reads a 16-bit counter from
 * the reply, splits the UTF-8 payload by the field delimiter and parses it with PathSelectionData,
 * then calls the weakly held delegate.
 */
package com.example.pde.rfvision.device_link.commands.information;

import com.example.pde.rfvision.AppError;
import com.example.pde.rfvision.Constants;
import com.example.pde.rfvision.data_types.UInt16;
import com.example.pde.rfvision.device_link.DeviceLinkCommand;
import com.example.pde.rfvision.device_link.DeviceLinkMessageType;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

public class GetPathPreloadCommand implements DeviceLinkCommand {

    private final WeakReference<GetPathPreloadCommandDelegate> delegate;

    /**
     * Sent as bytes 1 and 2 of the request, low byte first.
     */
    private UInt16 offset;

    /**
     * @param delegate device link delegate to receive the board's response
     */
    public GetPathPreloadCommand(GetPathPreloadCommandDelegate delegate, UInt16 offset) {
        this.offset = offset;
        this.delegate = new WeakReference<>(delegate);
    }

    @Override
    public AppError execute(byte[] commandResponse) {

        // The reply is a type byte, two counter bytes, then text. A reply shorter than three
        // bytes, or with another type, is rejected.
        if (commandResponse.length < 3 || commandResponse[0] != DeviceLinkMessageType.PATH_PRELOAD_LIST.encode()) {
            return AppError.INVALID_RESPONSE;
        }

        PathSelectionData pathSelectionData = new PathSelectionData();

        List<PathSelectionData> pathSelections;

        UInt16 responseCounter = new UInt16(commandResponse[1], commandResponse[2]);

        // When the counter is zero, nothing is parsed and no delegate callback runs, but NO_ERROR
        // is still returned.
        if (responseCounter.getCurrentValue() > 0)
        {
            // get the raw path information structure
            byte[] pathInfoBytes = Arrays.copyOfRange(commandResponse, 3, commandResponse.length);

            // convert the byte array over to a String array
            String pathInfoString = new String(pathInfoBytes, StandardCharsets.UTF_8);

            String[] pathInformationArray = pathInfoString.split(Constants.BLE_PAYLOAD_FIELD_DELIMITER);

            // The PathSelectionData instance acts as the parser and keeps the error state checked
            // below. The delegate receives the counter value, not the size of the list.
            pathSelections =
                    pathSelectionData.parse(pathInformationArray);

            if (pathSelectionData.getConstructorError() == AppError.NO_ERROR) {
                delegate.get().handleReceivedPathPreload(pathSelections, responseCounter.getCurrentValue());
            }
            else {
                delegate.get().handlePathInformationParsingError(pathSelectionData.constructorError());
            }
        }

        return AppError.NO_ERROR;
    }

    @Override
    public byte[] encode() {
        byte[] commandContent = new byte[3];
        commandContent[0] = DeviceLinkMessageType.GET_PATH_PRELOAD_LIST.encode();

        byte[] offsetBytes = offset.getLittleEndianByteArray();
        System.arraycopy(offsetBytes, 0, commandContent, 1, offsetBytes.length);

        return commandContent;
    }

    @Override
    public boolean requireStatusUpdate() {
        return false;
    }
}
