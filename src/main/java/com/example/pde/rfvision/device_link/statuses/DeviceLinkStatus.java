/*
 * Decodes a device status packet into public fields that callers read directly. The byte
 * constructor moves a cursor through fixed fields in order, then through bytes that depend on the
 * version, then through a delimited UTF-8 string tail. When a check fails it stores BAD_PARAMETER
 * in constructorError and returns early, so callers must check constructorError() before using the
 * fields. DeviceLinkVersion.getVersion() must already reflect the connected device, because it
 * sets the bit-field width, decides which optional bytes exist and fixes the string layout.
 */
package com.example.pde.rfvision.device_link.statuses;

import android.util.Log;

import com.example.pde.rfvision.AppError;
import com.example.pde.rfvision.AppScreen;
import com.example.pde.rfvision.Constants;
import com.example.pde.rfvision.R;
import com.example.pde.rfvision.RfVisionApplication;
import com.example.pde.rfvision.data_types.HeightUnit;
import com.example.pde.rfvision.data_types.UInt16;
import com.example.pde.rfvision.data_types.UInt64;
import com.example.pde.rfvision.device_link.ConstructorAppError;
import com.example.pde.rfvision.device_link.DeviceLinkMessageType;
import com.example.pde.rfvision.device_link.DeviceLinkVersion;
import com.example.pde.rfvision.measurements.Orientation;
import com.example.pde.rfvision.utility.converter.BytesToPrimitivesConverter;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class DeviceLinkStatus implements ConstructorAppError {
    private String TAG = this.getClass().getSimpleName();

    /**
     * This stays null when parsing completes; on the first failed check it becomes BAD_PARAMETER,
     * and fields read before that check keep their values while later fields keep their defaults.
     */
    private AppError constructorError;

    public boolean wifiHotSpotIsActive;
    public DeviceBatteryStatus batteryStatus;
    public int screenNumber;
    public boolean pathLengthWarning = false;
    public int alignmentMode;
    public DeviceGpsStatus glonassStatus;
    public DeviceGpsStatus gpsStatus;
    public Orientation orientation;
    public Orientation targetOrientation;
    public UInt64 commandEnabledBitField;
    public UInt16 currentReportMeasurementIndex;
    public UInt16 totalReportMeasurementCount;
    public boolean calibrationIsValid;
    public double azimuthOffsetInDegrees;
    public double azimuthThresholdInDegrees;
    public double tiltThresholdInDegrees;
    public double rollThresholdInDegrees;
    public boolean tiltIndicatorEnabled;
    public boolean rollIndicatorEnabled;
    public HeightUnit heightUnit;
    public boolean tiltInversionEnabled;
    public int rollPrecision;
    public int coordFormat;
    public String date;
    public String time;
    public String latitudeLabel;
    public String latitude;
    public String longitudeLabel;
    public String longitude;
    public String heightLabel;
    public String height;
    public String pathLength;
    public String pathLengthLabel;

    private final int minimumRequiredStringCount = 6;
    private final int maximumStringCount = 8;
    private final int minimumRawByteCount = 35;

    /**
     * Builds a status holding only a screen number; every other field keeps its default, and
     * constructorError stays null.
     */
    public DeviceLinkStatus(int screenNumber) {
        this.screenNumber = screenNumber;
    }

    //public constructor
    public DeviceLinkStatus(byte[] rawDataPacket) {
        if (rawDataPacket.length < minimumRawByteCount) {
            Log.e(TAG, "Data of incorrect length provided to constructor, got: " + rawDataPacket.length);
            constructorError = AppError.BAD_PARAMETER;
            return;
        }

        // Byte 0 is never inspected: the message-type code is expected at index 1, and the payload
        // starts at index 2.
        if (rawDataPacket[1] != DeviceLinkMessageType.STATUS.encode()) {
            Log.e(TAG, "Bad message type, got " + rawDataPacket[1]);
            constructorError = AppError.BAD_PARAMETER;
            return;
        }

        int rawByteCursor = 2;

        // Flag bytes are compared with > 0 on Java's signed byte, so only raw values 1 to 127 mean
        // true, while 128 to 255 read as negative and count as false.
        wifiHotSpotIsActive = rawDataPacket[rawByteCursor] > 0;
        boolean percentageIsLow = rawDataPacket[rawByteCursor + 2] > 0;
        // The battery percentage is at index 3 and the low flag at index 4; as a signed byte, a
        // raw 200 would read as -56.
        int percentFullBatteryStatus = rawDataPacket[rawByteCursor + 1];
        batteryStatus = new DeviceBatteryStatus(percentageIsLow, percentFullBatteryStatus);

        rawByteCursor += 3;

        //Check the screen byte is within allowed range
        if (!AppScreen.ScreenNumberValid(rawDataPacket[rawByteCursor])) {
            constructorError = AppError.BAD_PARAMETER;
            return;
        }
        // The screen number at index 5 is stored only after AppScreen.ScreenNumberValid accepts
        // it.
        screenNumber = rawDataPacket[rawByteCursor];

        rawByteCursor += 1;

        alignmentMode = rawDataPacket[rawByteCursor];

        rawByteCursor += 1;

        // Each receiver takes two bytes, a state code and a signal percentage; an unknown GLONASS
        // code returns early, so the GPS bytes are then never read.
        DeviceGpsStatus.DeviceGpsState glonassState = DeviceGpsStatus.IntToGpsState(rawDataPacket[rawByteCursor]);
        if (glonassState == DeviceGpsStatus.DeviceGpsState.STATE_ERROR) {
            constructorError = AppError.BAD_PARAMETER;
            return;
        }
        glonassStatus = new DeviceGpsStatus(glonassState, rawDataPacket[rawByteCursor + 1]);
        rawByteCursor += 2;

        DeviceGpsStatus.DeviceGpsState gpsState = DeviceGpsStatus.IntToGpsState(rawDataPacket[rawByteCursor]);
        if (gpsState == DeviceGpsStatus.DeviceGpsState.STATE_ERROR) {
            constructorError = AppError.BAD_PARAMETER;
            return;
        }
        gpsStatus = new DeviceGpsStatus(gpsState, rawDataPacket[rawByteCursor + 1]);
        rawByteCursor += 2;

        // Six 16-bit values at indexes 11 to 22 give the current orientation and then the target
        // orientation, with each byte pair joined by bytesToShort in packet order.
        short orientationX = BytesToPrimitivesConverter.bytesToShort(rawDataPacket[rawByteCursor], rawDataPacket[rawByteCursor + 1]);
        rawByteCursor += 2;

        short orientationY = BytesToPrimitivesConverter.bytesToShort(rawDataPacket[rawByteCursor], rawDataPacket[rawByteCursor + 1]);
        rawByteCursor += 2;

        short orientationZ = BytesToPrimitivesConverter.bytesToShort(rawDataPacket[rawByteCursor], rawDataPacket[rawByteCursor + 1]);
        rawByteCursor += 2;

        orientation = new Orientation(orientationX, orientationY, orientationZ);

        short targetOrientationX = BytesToPrimitivesConverter.bytesToShort(rawDataPacket[rawByteCursor], rawDataPacket[rawByteCursor + 1]);
        rawByteCursor += 2;

        short targetOrientationY = BytesToPrimitivesConverter.bytesToShort(rawDataPacket[rawByteCursor], rawDataPacket[rawByteCursor + 1]);
        rawByteCursor += 2;

        short targetOrientationZ = BytesToPrimitivesConverter.bytesToShort(rawDataPacket[rawByteCursor], rawDataPacket[rawByteCursor + 1]);
        rawByteCursor += 2;

        targetOrientation = new Orientation(targetOrientationX, targetOrientationY, targetOrientationZ);

        // At version 3 or below the bit field is 4 bytes, copied into the first four slots of an
        // 8-byte array whose upper four stay zero; later versions send all 8, which shifts every
        // later offset by 4.
        if (DeviceLinkVersion.getVersion() <= 3) {

            byte[] commandEnabledArr = new byte[8];
            System.arraycopy(rawDataPacket, rawByteCursor, commandEnabledArr, 0, 4);
            commandEnabledBitField = new UInt64(commandEnabledArr);
            rawByteCursor += 4;
        }
        else {
            byte[] commandEnabledArr = new byte[8];
            System.arraycopy(rawDataPacket, rawByteCursor, commandEnabledArr, 0, 8);
            commandEnabledBitField = new UInt64(commandEnabledArr);
            rawByteCursor += 8;
        }

        currentReportMeasurementIndex = new UInt16(rawDataPacket[rawByteCursor], rawDataPacket[rawByteCursor + 1]);
        rawByteCursor += 2;

        totalReportMeasurementCount = new UInt16(rawDataPacket[rawByteCursor], rawDataPacket[rawByteCursor + 1]);
        rawByteCursor += 2;

        calibrationIsValid = rawDataPacket[rawByteCursor] > 0;
        rawByteCursor += 1;

        // The offset is a short that is added into the decoded azimuth, which is then overwritten;
        // for example, a 90-degree azimuth with a raw offset of -10 becomes 80, while this field
        // keeps only the offset.
        azimuthOffsetInDegrees = BytesToPrimitivesConverter.bytesToShort(rawDataPacket[rawByteCursor], rawDataPacket[rawByteCursor + 1]);
        double adjustedAzimuthInDegrees = azimuthOffsetInDegrees + orientation.azimuth.getValueInDegrees();

        orientation.azimuth.setValueInDegrees(adjustedAzimuthInDegrees);

        rawByteCursor += 2;

        azimuthThresholdInDegrees = BytesToPrimitivesConverter.bytesToShort(rawDataPacket[rawByteCursor], rawDataPacket[rawByteCursor + 1]);
        rawByteCursor += 2;

        // The tilt threshold arrives in tenths of a degree, so a raw 25 gives 2.5.
        tiltThresholdInDegrees = BytesToPrimitivesConverter.bytesToShort(rawDataPacket[rawByteCursor], rawDataPacket[rawByteCursor + 1]) / 10.0;
        rawByteCursor += 2;

        rollThresholdInDegrees = rawDataPacket[rawByteCursor];
        rawByteCursor += 1;

        tiltIndicatorEnabled = rawDataPacket[rawByteCursor] > 0;
        rawByteCursor += 1;

        rollIndicatorEnabled = rawDataPacket[rawByteCursor] > 0;
        rawByteCursor += 1;

        //Check the height unit is valid
        if (!HeightUnit.isHeightUnitValid(rawDataPacket[rawByteCursor])) {
            Log.e(TAG, "Bad height unit supplied, aborting status parsing");
            constructorError = AppError.BAD_PARAMETER;
            return;
        }
        heightUnit = new HeightUnit(rawDataPacket[rawByteCursor]);

        rawByteCursor += 1;

        // Tilt inversion is pushed into the tilt of both orientations, which exist at this point
        // because they were built earlier in the parse.
        tiltInversionEnabled = rawDataPacket[rawByteCursor] > 0;
        orientation.tilt.setTiltInversionEnabled(tiltInversionEnabled);
        targetOrientation.tilt.setTiltInversionEnabled(tiltInversionEnabled);
        rawByteCursor += 1;

        // Optional bytes follow in this order: roll precision from version 5, coordinate format
        // from version 7 and path-length warning from version 8. Each one moves the cursor only
        // when it is present, so the string tail starts right after the last one.
        if (DeviceLinkVersion.getVersion() >= 5) {
            rollPrecision = rawDataPacket[rawByteCursor];
            orientation.roll.setPrecision(rollPrecision);
            targetOrientation.roll.setPrecision(rollPrecision);
            rawByteCursor += 1;
        }

        if (DeviceLinkVersion.getVersion() >= 7) {
            coordFormat = rawDataPacket[rawByteCursor];
            rawByteCursor += 1;
        }

        if (DeviceLinkVersion.getVersion() >= 8) {
            pathLengthWarning = rawDataPacket[rawByteCursor] > 0;
            rawByteCursor += 1;
        }

        //Extract remaining data as a string
        byte[] stringByteArr = Arrays.copyOfRange(rawDataPacket, rawByteCursor, rawDataPacket.length);
        // The tail is split with a regular expression that drops trailing empty fields, so a tail
        // ending in delimiters yields fewer entries.
        String mergedStrings = new String(stringByteArr, StandardCharsets.UTF_8);
        String[] splitStrings = mergedStrings.split(Constants.BLE_PAYLOAD_FIELD_DELIMITER);

        // Date and time are always the first two fields; with fewer than two fields the
        // constructor throws ArrayIndexOutOfBoundsException instead of setting constructorError.
        date = splitStrings[0];
        time = splitStrings[1];

        // Before version 7, label and value pairs for latitude and longitude sit at fields 2 to 5,
        // and the height pair at fields 6 and 7 is read only when exactly eight fields arrive;
        // otherwise both stay null.
        if (DeviceLinkVersion.getVersion() < 7) {
            latitudeLabel = splitStrings[2];
            latitude = splitStrings[3];
            longitudeLabel = splitStrings[4];
            longitude = splitStrings[5];

            if (splitStrings.length == 8) {
                heightLabel = splitStrings[6];
                height = splitStrings[7];
            }
        } else {
            // From version 7 only the values arrive, at fields 2 and 3, and the labels come from
            // string resources chosen by coordFormat.
            latitude = splitStrings[2];
            longitude = splitStrings[3];

            // Formats 0 to 2 use latitude, longitude and height labels, and format 3 uses
            // Cartesian X, Y and Z; both read height from field 4. Format 4 uses northing and
            // easting with an empty height. Any other value leaves the labels and height null.
            switch (coordFormat) {
                case 0:
                case 1:
                case 2:
                    latitudeLabel = RfVisionApplication.getContext().getString(R.string.label_latitude);
                    longitudeLabel = RfVisionApplication.getContext().getString(R.string.label_longitude);
                    heightLabel = RfVisionApplication.getContext().getString(R.string.label_height);
                    height = splitStrings[4];
                    break;
                case 3:
                    latitudeLabel = RfVisionApplication.getContext().getString(R.string.label_cartesian_x);
                    longitudeLabel = RfVisionApplication.getContext().getString(R.string.label_cartesian_y);
                    heightLabel = RfVisionApplication.getContext().getString(R.string.label_cartesian_z);
                    height = splitStrings[4];

                    break;
                case 4:
                    latitudeLabel = RfVisionApplication.getContext().getString(R.string.label_northing);
                    longitudeLabel = RfVisionApplication.getContext().getString(R.string.label_easting);
                    heightLabel = "";
                    height = "";
                    break;
            }
        }

        // The path length is read from field 5 only above version 7, whatever the coordFormat; a
        // value that starts with a space gets a one-space label instead of the resource label.
        if (DeviceLinkVersion.getVersion() > 7) {
            pathLength = splitStrings[5];

            if (!pathLength.startsWith(" ")) {
                pathLengthLabel = RfVisionApplication.getContext().getString(R.string.label_path_length);
            } else {
                pathLengthLabel = " ";
            }
        }
        else {
            pathLength = " ";
            pathLengthLabel = " ";
        }
    }

    /**
     * Null means the byte constructor passed every check, or that the screen-number constructor
     * was used.
     */
    @Override
    public AppError constructorError() {
        return constructorError;
    }
}
