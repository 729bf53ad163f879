package com.example.pde.rfvision.device_link.commands.information;

import com.example.pde.rfvision.AppError;
import com.example.pde.rfvision.data_types.HeightUnit;
import com.example.pde.rfvision.device_link.ConstructorAppError;
import com.example.pde.rfvision.device_link.DeviceLinkVersion;
import com.example.pde.rfvision.utility.converter.BytesToPrimitivesConverter;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class PathInformation implements ConstructorAppError {
    private final AppError constructorError;

    private int minimumLengthForDecodingInBytes = 13;

    public PathInformation(double latitudeInDegrees, double longitudeInDegrees, double height, HeightUnit heightUnit, boolean pathLengthThresholdEnabled, double pathLengthThresholdInMeters, String pathId) {
        this.latitudeInDegrees = latitudeInDegrees;
        this.longitudeInDegrees = longitudeInDegrees;
        this.height = height;
        this.heightUnit = heightUnit;
        this.pathLengthThresholdEnabled = pathLengthThresholdEnabled;
        this.pathLengthThresholdInMeters = pathLengthThresholdInMeters;
        this.pathId = pathId;
        this.constructorError = AppError.NO_ERROR;
    }

    public PathInformation(byte[] data) {
        if (data == null) {
            this.constructorError = AppError.BAD_PARAMETER;
            return;
        }
        if (DeviceLinkVersion.getVersion() >= 8) {
            this.minimumLengthForDecodingInBytes = 18;
        }
        if (data.length < this.minimumLengthForDecodingInBytes) {
            this.constructorError = AppError.INVALID_RESPONSE;
            return;
        }

        // latitude and longitude
        this.latitudeInDegrees = ((double) BytesToPrimitivesConverter.bytesToInt(data[0], data[1], data[2], data[3]))
                / PathInformation.latitudeLongitudeDivisor;
        this.longitudeInDegrees = ((double) BytesToPrimitivesConverter.bytesToInt(data[4], data[5], data[6], data[7]))
                / PathInformation.latitudeLongitudeDivisor;

        // height
        this.height = ((double) BytesToPrimitivesConverter.bytesToInt(data[8], data[9], data[10], data[11]))
                / PathInformation.heightDivisor;
        this.heightUnit = new HeightUnit(data[12]);

        if (DeviceLinkVersion.getVersion() >= 8) {
            // path length threshold enable
            this.pathLengthThresholdEnabled = (data[13] > 0);

            // path length threshold in meters
            this.pathLengthThresholdInMeters = (double) BytesToPrimitivesConverter.bytesToInt(data[14], data[15], data[16], data[17]);
        }

        // is there additional optional data for path id?
        if (data.length >= (this.minimumLengthForDecodingInBytes + 1)) {
            // extract bytes for path identifier
            byte[] pathIdData = Arrays.copyOfRange(data, this.minimumLengthForDecodingInBytes, data.length);

            // strip null bytes from the decoded string
            this.pathId = new String(pathIdData, StandardCharsets.UTF_8).replace("\u0000", "");
        } else {
            this.pathId = "";
        }
        this.constructorError = AppError.NO_ERROR;
    }

    public byte[] encode() {
        if (DeviceLinkVersion.getVersion() >= 8) {
            this.minimumLengthForDecodingInBytes = 18;
        }
        byte[] encoding;

        // encoding null terminated byte at the end if pathId is defined
        if (this.pathId != null) {
            encoding = new byte[minimumLengthForDecodingInBytes + this.pathId.getBytes(StandardCharsets.UTF_8).length + 1];
        } else {
            encoding = new byte[minimumLengthForDecodingInBytes];
        }
        int offset = 0;

        // latitude and longitude values
        byte[] values = BytesToPrimitivesConverter.intToBytes((int)(this.latitudeInDegrees * PathInformation.latitudeLongitudeDivisor));
        System.arraycopy(values, 0, encoding, offset, values.length);
        offset += values.length;
        values = BytesToPrimitivesConverter.intToBytes((int)(this.longitudeInDegrees * PathInformation.latitudeLongitudeDivisor));
        System.arraycopy(values, 0, encoding, offset, values.length);
        offset += values.length;

        // height value
        values = BytesToPrimitivesConverter.intToBytes((int)(this.height * PathInformation.heightDivisor));
        System.arraycopy(values, 0, encoding, offset, values.length);
        offset += values.length;

        // unit value
        encoding[offset] = (byte) this.heightUnit.getUnit();
        offset++;

        if (DeviceLinkVersion.getVersion() >= 8) {
            // threshold enable
            encoding[offset] = (byte) (this.pathLengthThresholdEnabled ? 1 : 0);
            offset++;

            // threshold in meters
            values = BytesToPrimitivesConverter.intToBytes((int) this.pathLengthThresholdInMeters);
            System.arraycopy(values, 0, encoding, offset, values.length);
            offset += values.length;
        }

        // bytes for path identifier
        if (this.pathId != null) {
            values = this.pathId.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(values, 0, encoding, offset, values.length);
            offset += values.length;
            // null terminated byte for string
            encoding[offset] = 0x0;
        }
        return encoding;
    }

    @Override
    public AppError constructorError() {
        return this.constructorError;
    }

    public double latitudeInDegrees;
    public double longitudeInDegrees;
    public double height;
    public HeightUnit heightUnit;
    // These fields are only encoded for Device Link version 8 and later
    public boolean pathLengthThresholdEnabled;
    public double pathLengthThresholdInMeters;

    public String pathId;

    private static final double heightDivisor = 1e3;
    private static final double latitudeLongitudeDivisor = 1e6;
}
