/*
 * Holds a software version as a major number, a minor number and a 16-bit build number, read from
 * and written back to a four-byte block. The constructor checks its input and records the result
 * for constructorError().
 */
package com.example.pde.rfvision.device_link.commands.information;

import com.example.pde.rfvision.AppError;
import com.example.pde.rfvision.data_types.UInt16;
import com.example.pde.rfvision.device_link.ConstructorAppError;

public class DeviceSoftwareVersion implements ConstructorAppError {

    private final static int MINIMUM_SYSTEM_INFO_LENGTH = 4;

    public byte majorVersion;
    public byte minorVersion;
    public UInt16 buildNumber;
    private final AppError constructorError;

    /**
     * Input must be a 4 byte value containing build information.
     * @param systemInfo 4 byte value containing build information
     */
    public DeviceSoftwareVersion(byte[] systemInfo) {
        // A null array counts as a caller error (BAD_PARAMETER), while any length other than 4
        // counts as a bad reply (INVALID_RESPONSE). In both cases the fields are left unset.
        if (systemInfo == null) {
            constructorError = AppError.BAD_PARAMETER;
            return;
        }

        if (systemInfo.length != MINIMUM_SYSTEM_INFO_LENGTH) {
            constructorError = AppError.INVALID_RESPONSE;
            return;
        }

        majorVersion  = systemInfo[0];
        minorVersion  = systemInfo[1];
        buildNumber   = new UInt16(systemInfo[2], systemInfo[3]);

        constructorError = AppError.NO_ERROR;
    }

    /**
     * Writes major, minor, then the build number's little-endian bytes at offsets 2 and 3. Call
     * this only after a successful construction, because buildNumber stays null otherwise.
     */
    public byte[] encode() {

        byte[] returnMsg = new byte[MINIMUM_SYSTEM_INFO_LENGTH];

        returnMsg[0] = majorVersion;
        returnMsg[1] = minorVersion;

        byte[] buildNumberBytes = buildNumber.getLittleEndianByteArray();

        System.arraycopy(buildNumberBytes, 0, returnMsg, 2, 2);

        return returnMsg;
    }

    @Override
    public AppError constructorError() {
        return this.constructorError;
    }
}
