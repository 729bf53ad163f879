package com.example.pde.rfvision.device_link.commands.information;

import com.example.pde.rfvision.AppError;
import com.example.pde.rfvision.device_link.ConstructorAppError;
import com.example.pde.rfvision.measurements.Orientation;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class SiteInformation implements ConstructorAppError {
    private AppError _constructorError;

    public SiteInformation(byte[] data) {
        if (data == null) {
            _constructorError = AppError.BAD_PARAMETER;
            return;
        }
        if (data.length < MINIMUM_LENGTH_FOR_DECODING_IN_BYTES) {
            _constructorError = AppError.INVALID_RESPONSE;
            return;
        }

        byte[] orientationData = Arrays.copyOfRange(data, 0, MINIMUM_LENGTH_FOR_DECODING_IN_BYTES);
        this.targetOrientation = new Orientation(orientationData);

        // Check if there is optional data for additional strings separated by null terminated characters
        if (data.length > MINIMUM_LENGTH_FOR_DECODING_IN_BYTES) {
            byte[] additionalData = Arrays.copyOfRange(data, MINIMUM_LENGTH_FOR_DECODING_IN_BYTES, data.length);
            // encode ends the last string with a terminator too; that one is dropped, and empty
            // strings between terminators are kept.
            String strings = new String(additionalData, StandardCharsets.UTF_8);
            String[] results = (strings.endsWith("\u0000") ? strings.substring(0, strings.length() - 1) : strings).split("\u0000", -1);

            if (results.length != 3) {
                _constructorError = AppError.INVALID_RESPONSE;
                return;
            }
            this.siteID = results[0];
            this.sectorID = results[1];
            this.antennaPosition = results[2];
        } else {
            this.siteID = "";
            this.sectorID = "";
            this.antennaPosition = "";
        }
        _constructorError = AppError.NO_ERROR;
    }

    byte[] encode() {
        byte[] encoding;

        if (this.siteID == null || this.sectorID == null || this.antennaPosition == null) {
            encoding = new byte[MINIMUM_LENGTH_FOR_DECODING_IN_BYTES];
        } else {
            // Length of Orientation part of encoding + length of each string + 1 byte in-between for each null terminated byte
            encoding = new byte[MINIMUM_LENGTH_FOR_DECODING_IN_BYTES + this.siteID.getBytes(StandardCharsets.UTF_8).length
                    + this.sectorID.getBytes(StandardCharsets.UTF_8).length
                    + this.antennaPosition.getBytes(StandardCharsets.UTF_8).length + 3];
        }

        int offset = 0;

        // Encode Orientation
        byte[] orientationBytes = this.targetOrientation.Encode();
        System.arraycopy(orientationBytes, 0, encoding, offset, orientationBytes.length);
        offset += orientationBytes.length;

        // String values are encoded with a null terminated byte separating each string if supplied
        if (this.siteID != null && this.sectorID != null && this.antennaPosition != null) {
            byte[] stringValues = this.siteID.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(stringValues, 0, encoding, offset, stringValues.length);
            offset += stringValues.length;
            // first null terminated byte
            encoding[offset] = 0;
            offset++;

            stringValues = this.sectorID.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(stringValues, 0, encoding, offset, stringValues.length);
            offset += stringValues.length;
            // second null terminated byte
            encoding[offset] = 0;
            offset++;

            stringValues = this.antennaPosition.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(stringValues, 0, encoding, offset, stringValues.length);
            offset += stringValues.length;
            // third null terminated byte
            encoding[offset] = 0;
        }
        return encoding;
    }

    @Override
    public AppError constructorError() {
        return this._constructorError;
    }

    public SiteInformation(String siteID, String sectorID, String antennaPosition, Orientation targetOrientation) {
        this.siteID = siteID;
        this.sectorID = sectorID;
        this.antennaPosition = antennaPosition;
        this.targetOrientation = targetOrientation;
        _constructorError = AppError.NO_ERROR;
    }

    public String siteID;
    public String sectorID;
    public String antennaPosition;
    public Orientation targetOrientation;

    // Orientation (6 bytes)
    private static final int MINIMUM_LENGTH_FOR_DECODING_IN_BYTES = 6;
}
