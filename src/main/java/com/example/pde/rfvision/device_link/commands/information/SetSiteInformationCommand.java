/*
 * Sends site information as an acknowledged command. The constructor records BAD_PARAMETER for a
 * null record, and encode returns null in that case. Otherwise encode returns the
 * SET_SITE_INFORMATION type byte followed by the record's encoding.
 */
package com.example.pde.rfvision.device_link.commands.information;

import com.example.pde.rfvision.AppError;
import com.example.pde.rfvision.device_link.ConstructorAppError;
import com.example.pde.rfvision.device_link.DeviceLinkMessageType;
import com.example.pde.rfvision.device_link.commands.AckedResponseCommand;

public class SetSiteInformationCommand extends AckedResponseCommand implements ConstructorAppError {
    private final AppError constructorError;
    private SiteInformation siteInfo;

    public SetSiteInformationCommand(SiteInformation siteInfo) {
        if (siteInfo == null) {
            this.constructorError = AppError.BAD_PARAMETER;
        } else {
            this.siteInfo = siteInfo;
            this.constructorError = AppError.NO_ERROR;
        }
    }

    @Override
    public byte[] encode() {
        if (this.siteInfo == null)
            return null;

        // The first byte sent is the message identifier (byte 0). The SiteInformation record gets encoded as bytes 1+.
        byte[] siteInfoByteEncoding = siteInfo.encode();
        // The record encodes as six orientation bytes plus each string and a zero terminator: IDs
        // "A", "B" and "" give 6 + 1 + 1 + 0 + 3 = 11 bytes, so the message is 12.
        byte[] encoding = new byte[siteInfoByteEncoding.length + 1];
        encoding[0] = DeviceLinkMessageType.SET_SITE_INFORMATION.encode();
        System.arraycopy(siteInfoByteEncoding, 0, encoding, 1, siteInfoByteEncoding.length);
        return encoding;
    }

    @Override
    public AppError constructorError() {
        return this.constructorError;
    }
}
