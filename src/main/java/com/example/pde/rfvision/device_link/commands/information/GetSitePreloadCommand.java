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

public class GetSitePreloadCommand implements DeviceLinkCommand {

    private final WeakReference<GetSitePreloadCommandDelegate> delegate;

    private UInt16 offset;

    /**
     * @param delegate device link delegate to receive the board's response
     */
    public GetSitePreloadCommand(GetSitePreloadCommandDelegate delegate, UInt16 offset) {
        this.offset = offset;
        this.delegate = new WeakReference<>(delegate);
    }


    @Override
    public AppError execute(byte[] commandResponse) {

        //if not sitePreloadList, return
        if (commandResponse.length < 3 || commandResponse[0] != DeviceLinkMessageType.SITE_PRELOAD_LIST.encode()) {
            return AppError.INVALID_RESPONSE;
        }

        //instantiate SiteSelectionData
        SiteSelectionData siteSelectionData = new SiteSelectionData();

        List<SiteSelectionData> siteSelections;

        //start responseCounter
        UInt16 responseCounter = new UInt16(commandResponse[1], commandResponse[2]);

        if (responseCounter.getCurrentValue() > 0)
        {
            // get the raw site information structure and convert the byte array to a String array
            byte[] siteInfoBytes = Arrays.copyOfRange(commandResponse, 3, commandResponse.length);

            String siteInfoString = new String(siteInfoBytes, StandardCharsets.UTF_8);
            String[] siteInformationArray = siteInfoString.split(Constants.BLE_PAYLOAD_FIELD_DELIMITER);

            siteSelections =
                    siteSelectionData.parse(siteInformationArray);

            if (siteSelectionData.getConstructorError() == AppError.NO_ERROR) {
                delegate.get().handleReceivedSitePreload(siteSelections, responseCounter.getCurrentValue());
            } else {
                delegate.get().handleSitePreloadParsingError(siteSelectionData.constructorError());
            }
        }

        return AppError.NO_ERROR;
    }

    /**
     * Marshall the information from the input into a byte array to send to the board as a
     * get site preload list message.
     *
     * @return Encoded bytes array.
     */
    @Override
    public byte[] encode() {
        byte[] commandContent = new byte[3];
        commandContent[0] = DeviceLinkMessageType.GET_SITE_PRELOAD_LIST.encode();

        byte[] offsetBytes = offset.getLittleEndianByteArray();
        System.arraycopy(offsetBytes, 0, commandContent, 1, offsetBytes.length);

        return commandContent;
    }

    @Override
    public boolean requireStatusUpdate() {
        return false;
    }
}
