package com.example.pde.rfvision.device_link.commands.information;

import com.example.pde.rfvision.AppError;
import com.example.pde.rfvision.device_link.ConstructorAppError;
import com.example.pde.rfvision.device_link.DeviceLinkMessageType;
import com.example.pde.rfvision.device_link.commands.AckedResponseCommand;

public class SetPathInformationCommand extends AckedResponseCommand implements ConstructorAppError {
    // Convenience for setting PathInformation. Using this command will do an immediate error check on the constructor.
    private AppError constructorError;
    private PathInformation pathInfo;

    /**
     * Only a null pathInfo is rejected here. Its own constructorError is not consulted.
     */
    public SetPathInformationCommand(PathInformation pathInfo) {
        if (pathInfo == null) {
            this.constructorError = AppError.BAD_PARAMETER;
        } else {
            this.pathInfo = pathInfo;
            this.constructorError = AppError.NO_ERROR;
        }
    }

    @Override
    public AppError constructorError() {
        return this.constructorError;
    }

    @Override
    public byte[] encode() {
        // Returns null when pathInfo was null.
        if (constructorError != AppError.NO_ERROR) {
            return null;
        }
        // The first byte sent is the message identifier (byte 0). The PathInformation record gets encoded as bytes 1+.
        byte[] pathInfoBytes = pathInfo.encode();
        // The length follows the current Device Link version through PathInformation.encode.
        byte[] encoding = new byte[pathInfoBytes.length + 1];
        encoding[0] = DeviceLinkMessageType.SET_PATH_INFORMATION.encode();
        System.arraycopy(pathInfoBytes, 0, encoding, 1, pathInfoBytes.length);
        return encoding;
    }
}
