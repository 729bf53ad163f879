package com.example.pde.rfvision.device_link.commands.information;

import com.example.pde.rfvision.AppError;
import com.example.pde.rfvision.device_link.DeviceLinkCommand;
import com.example.pde.rfvision.device_link.DeviceLinkMessageType;

import java.lang.ref.WeakReference;
import java.util.Arrays;

/**
 * Requests site information and passes the parsed SiteInformation to the delegate.
 */
public class GetSiteInformationCommand implements DeviceLinkCommand {
    private final WeakReference<GetSiteInformationCommandDelegate> _delegate;

    /**
     * @param delegate device link delegate to receive the board's response
     */
    public GetSiteInformationCommand(GetSiteInformationCommandDelegate delegate) {
        _delegate = new WeakReference<>(delegate);
    }

    @Override
    public AppError execute(byte[] commandResponse) {

        //if not enough info, return
        if (commandResponse.length < 1) {
            return AppError.INVALID_RESPONSE;
        }

        //if not site information, return
        if (commandResponse[0] != DeviceLinkMessageType.SITE_INFORMATION.encode()) {
            return AppError.INVALID_RESPONSE;
        }

        // Drops the message type byte. The rest is the site payload.
        byte[] siteInformation = Arrays.copyOfRange(commandResponse, 1, commandResponse.length);

        //create site information from the response
        SiteInformation localSite = new SiteInformation(siteInformation);

        //receive site if no error, else report the parsing error
        if (localSite.constructorError() == AppError.NO_ERROR)
            _delegate.get().handleReceivedSiteInformation(localSite);
        else
            _delegate.get().handleSiteInformationParsingError(localSite.constructorError());

        // Parse errors have already gone to the delegate, so only a header mismatch returns an
        // error.
        return AppError.NO_ERROR;
    }

    @Override
    public byte[] encode() {
        // The request is the message type byte alone.
        byte[] commandContent = new byte[1];
        commandContent[0] = DeviceLinkMessageType.GET_SITE_INFORMATION.encode();
        return commandContent;
    }

    @Override
    public boolean requireStatusUpdate() {
        return false;
    }
}
