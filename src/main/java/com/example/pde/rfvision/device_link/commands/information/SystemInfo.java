/*
 * Decodes the system information payload that follows the message type byte: four bytes of
 * software version, one hardware version byte and a four-byte serial number. Any length other than
 * nine bytes gives INVALID_RESPONSE. A software version error becomes this record's error, and the
 * remaining fields are left unset.
 */
package com.example.pde.rfvision.device_link.commands.information;

import com.example.pde.rfvision.AppError;
import com.example.pde.rfvision.data_types.UInt32;
import com.example.pde.rfvision.device_link.ConstructorAppError;

import java.util.Arrays;

public class SystemInfo implements ConstructorAppError {
    private final AppError constructorError;
    SystemInfo(byte[] data) {
        if (data == null) {
            this.constructorError = AppError.BAD_PARAMETER;
            return;
        }
        // Despite the constant's name, the length must match exactly, so a ten-byte payload is
        // rejected rather than truncated.
        if (data.length != MINIMUM_LENGTH_FOR_DECODING_IN_BYTES) {
            this.constructorError = AppError.INVALID_RESPONSE;
            return;
        }

        byte[] softwareVersionData = Arrays.copyOfRange(data, 0, 4);
        this.softwareVersion = new DeviceSoftwareVersion(softwareVersionData);
        if (this.softwareVersion.constructorError() != AppError.NO_ERROR) {
            this.constructorError = this.softwareVersion.constructorError();
            return;
        }

        this.hardwareVersion = data[4];

        byte[] serialNumberData = Arrays.copyOfRange(data, 5, 9);
        this.serialNumber = new UInt32(serialNumberData);

        this.constructorError = AppError.NO_ERROR;
    }

    public byte[] Encode() {
        return new byte[MINIMUM_LENGTH_FOR_DECODING_IN_BYTES];
    }

    @Override
    public AppError constructorError() {
        return this.constructorError;
    }

    public DeviceSoftwareVersion softwareVersion;
    public byte hardwareVersion;
    public UInt32 serialNumber;

    private static final int MINIMUM_LENGTH_FOR_DECODING_IN_BYTES = 9;
}
