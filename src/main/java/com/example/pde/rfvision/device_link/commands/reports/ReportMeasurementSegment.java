/*
 * Parses one report measurement segment sent by the device. The segment is a six-byte header
 * (report type, current index, total count, info type) and an optional UTF-8 payload split on the
 * BLE field delimiter. The strings go into a map keyed by the label constants below, and the
 * device link version picks the layout: before 7 the payload holds alternating label and value
 * strings, and from 7 on it holds positional values whose meaning depends on report type and info
 * type. Format failures are stored in constructorError rather than thrown, so callers should check
 * it before they use any field.
 */
package com.example.pde.rfvision.device_link.commands.reports;

import android.util.Log;

import com.example.pde.rfvision.AppError;
import com.example.pde.rfvision.Constants;
import com.example.pde.rfvision.R;
import com.example.pde.rfvision.RfVisionApplication;
import com.example.pde.rfvision.data_types.UInt16;
import com.example.pde.rfvision.device_link.ConstructorAppError;
import com.example.pde.rfvision.device_link.DeviceLinkVersion;
import com.example.pde.rfvision.extensions.StringExt;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ReportMeasurementSegment implements ConstructorAppError {
    /**
     * These labels come from string resources when the class loads, and they serve as the map keys
     * that get looks up. In the pre-7 layout the keys come from the device instead, so a constant
     * finds a value only when its text equals the label the device sent.
     */
    public final static String ANTENNA = RfVisionApplication.getContext().getString(R.string.label_antenna);

    public final static String TARGET_AZIMUTH = RfVisionApplication.getContext().getString(R.string.label_target_azimuth);
    public final static String TARGET_TILT = RfVisionApplication.getContext().getString(R.string.label_target_tilt);
    public final static String TARGET_ROLL = RfVisionApplication.getContext().getString(R.string.label_target_roll);

    public final static String TARGET_LATITUDE = RfVisionApplication.getContext().getString(R.string.label_target_latitiude);
    public final static String TARGET_LONGITUDE = RfVisionApplication.getContext().getString(R.string.label_target_longitude);
    public final static String TARGET_HEIGHT = RfVisionApplication.getContext().getString(R.string.label_target_height);

    public final static String DATE = RfVisionApplication.getContext().getString(R.string.label_date);
    public final static String TIME = RfVisionApplication.getContext().getString(R.string.label_time);
    public final static String IMAGE_NAME = RfVisionApplication.getContext().getString(R.string.label_image_name);
    public final static String NOTE = RfVisionApplication.getContext().getString(R.string.label_report_notes);

    public final static String MEASURED_AZIMUTH = RfVisionApplication.getContext().getString(R.string.label_measured_azimuth);
    public final static String MEASURED_TILT = RfVisionApplication.getContext().getString(R.string.label_measured_tilt);
    public final static String MEASURED_ROLL = RfVisionApplication.getContext().getString(R.string.label_measured_roll);
    public final static String MEASURED_HEIGHT = RfVisionApplication.getContext().getString(R.string.label_measured_height);
    public final static String HEIGHT = RfVisionApplication.getContext().getString(R.string.label_height);
    public final static String HEIGHT_TYPE = RfVisionApplication.getContext().getString(R.string.label_height_type);
    public final static String LATITUDE = RfVisionApplication.getContext().getString(R.string.label_latitude);
    public final static String LONGITUDE = RfVisionApplication.getContext().getString(R.string.label_longitude);

    private final String TAG = this.getClass().getSimpleName();
    /**
     * Holds the parsed values keyed by label and stays empty when parsing stops early or the
     * payload does not match a known layout.
     */
    private Map<String, String> fields = new HashMap<>();
    /**
     * Header offsets: byte 0 is the report type, bytes 1-2 the current index, bytes 3-4 the total
     * count, byte 5 the info type, and the payload starts at byte 6, so a valid segment has at
     * least six bytes.
     */
    private final int REPORT_TYPE_INDEX = 0;
    private final int CURRENT_INDEX_BYTE_START = 1;
    private final int CURRENT_INDEX_BYTE_END = 2;
    private final int TOTAL_MEASUREMENT_COUNT_BYTE_START = 3;
    private final int TOTAL_MEASUREMENT_COUNT_BYTE_END = 4;
    private final int MEASUREMENT_INFO_TYPE = 5;
    private final int MEASUREMENT_DATA_START_INDEX = 6;
    /**
     * Stays NO_ERROR unless a header, split or pre-7 pairing check fails, and the first such
     * failure ends parsing.
     */
    private AppError constructorError = AppError.NO_ERROR;
    private ReportType reportType;
    /**
     * The two counters stay null when the constructor returns at the length or report type check.
     */
    public UInt16 currentMeasurementIndex;
    public UInt16 totalMeasurementCount;
    private ReportMeasurementInfoType infoType;
    /**
     * The title and name are set only by TITLE segments with at least two payload strings, and
     * stay null otherwise.
     */
    private String reportTitle;
    private String reportName;

    ReportMeasurementSegment(byte[] data){
        // Exactly six bytes is a valid header with no payload, which leaves the map empty and the
        // error at NO_ERROR.
        if (data.length < MEASUREMENT_DATA_START_INDEX){
            Log.e(TAG, "Invalid data length");
            constructorError = AppError.INVALID_RESPONSE;
            return;
        }

        // Codes other than 0 and 1 map to null, which is reported here as an invalid response.
        reportType = ReportType.intToReportType(data[REPORT_TYPE_INDEX]);
        if (this.getReportType() == null){
            Log.e(TAG, "Failed to parse a valid report type");
            constructorError = AppError.INVALID_RESPONSE;
            return;
        }
        currentMeasurementIndex = new UInt16(
                data[CURRENT_INDEX_BYTE_START],
                data[CURRENT_INDEX_BYTE_END]);
        totalMeasurementCount = new UInt16(
                data[TOTAL_MEASUREMENT_COUNT_BYTE_START],
                data[TOTAL_MEASUREMENT_COUNT_BYTE_END]);
        infoType = ReportMeasurementInfoType.intToReportMeasurementInfoType(data[MEASUREMENT_INFO_TYPE]);
        if (this.getInfoType() == null){
            Log.e(TAG, "Failed to parse a valid info type");
            constructorError = AppError.INVALID_RESPONSE;
            return;
        }
        if (data.length > MEASUREMENT_DATA_START_INDEX) {
            byte[] strings = Arrays.copyOfRange(data, MEASUREMENT_DATA_START_INDEX, data.length);
            // The payload bytes from offset 6 to the end are decoded as UTF-8 and cut at each
            // field delimiter.
            String[] mappedContents = StringExt.split(new String(strings, StandardCharsets.UTF_8), Constants.BLE_PAYLOAD_FIELD_DELIMITER);
            if(mappedContents == null){
                constructorError = AppError.INVALID_RESPONSE;
                return;
            }
            // Only a NOTE segment may carry an empty string list, and any other info type treats
            // it as an invalid response.
            if (mappedContents.length == 0 && this.getInfoType() != ReportMeasurementInfoType.NOTE){
                Log.e(TAG, "Failed to parse any strings");
                constructorError = AppError.INVALID_RESPONSE;
                return;
            }

            switch (this.getInfoType()){
                case TITLE:
                    // The first two TITLE strings are the report title and name and the rest go
                    // through the versioned layout, so ["T","N","X"] in a post-7 site report sets
                    // title T, name N and ANTENNA X.
                    if(mappedContents.length >=2) {
                        reportTitle = mappedContents[0];
                        reportName = mappedContents[1];
                    }

                    // With fewer than two strings an empty array is passed on, which both layouts
                    // accept without storing anything or setting an error.
                    addMappedContents(mappedContents.length >= 2
                            ? Arrays.copyOfRange(mappedContents, 2, mappedContents.length)
                            : new String[0]);
                    break;
                case TARGET:
                case MEASURED:
                case META_DATA:
                    addMappedContents(mappedContents);
                    break;
                // Notes skip the versioned layout entirely, and only the first split piece is
                // stored, so any text after a delimiter inside a note is dropped.
                case NOTE:
                    if (mappedContents.length == 0){
                        return;
                    } else {
                        fields.put(NOTE, mappedContents[0]);
                    }
                    break;
                default:
                    return;
            }
        }
    }

    // Older device link versions send key/value pairs; newer ones send positional values
    private void addMappedContents(String[] mappedContents){
        // The version is read from shared state each time a segment is built, so the layout
        // follows the version current at parse time.
        if (DeviceLinkVersion.getVersion() < 7){
            addMappedContentsPre7(mappedContents);
        } else {
            addMappedContentsPost7(mappedContents, this.infoType, this.reportType);
        }
    }

    /**
     * Each post-7 case stores values only when the string count matches exactly, and a count that
     * does not match stores nothing without setting constructorError.
     */
    private void addMappedContentsPost7(String[] mappedContents, ReportMeasurementInfoType infoType, ReportType reportType){
        if (mappedContents.length == 0) {
            return;
        }
        // Site reports store 1 antenna string for TITLE, 3 target angles, 7 measured values and 3
        // metadata strings.
        if(reportType == ReportType.SITE_REPORT) {
            switch (infoType) {
                case TITLE:
                    if (mappedContents.length == 1) {
                        fields.put(ANTENNA, mappedContents[0]);
                    }
                    break;
                case TARGET:
                    if (mappedContents.length == 3) {
                        fields.put(TARGET_AZIMUTH, mappedContents[0]);
                        fields.put(TARGET_TILT, mappedContents[1]);
                        fields.put(TARGET_ROLL, mappedContents[2]);
                    }
                    break;
                case MEASURED:
                    // Seven strings map in order to azimuth, tilt, roll, height, height type,
                    // latitude and longitude, while six or eight strings leave the map unchanged.
                    if (mappedContents.length == 7) {
                        fields.put(MEASURED_AZIMUTH, mappedContents[0]);
                        fields.put(MEASURED_TILT, mappedContents[1]);
                        fields.put(MEASURED_ROLL, mappedContents[2]);
                        fields.put(HEIGHT, mappedContents[3]);
                        fields.put(HEIGHT_TYPE, mappedContents[4]);
                        fields.put(LATITUDE, mappedContents[5]);
                        fields.put(LONGITUDE, mappedContents[6]);
                    }
                    break;
                case META_DATA:
                    if (mappedContents.length == 3) {
                        fields.put(DATE, mappedContents[0]);
                        fields.put(TIME, mappedContents[1]);
                        fields.put(IMAGE_NAME, mappedContents[2]);
                    }
                    break;
                case NOTE:
                    fields.put(NOTE, mappedContents[0]);
                    break;
                default:
                    return;
            }
        } else {
            // Path reports use a different layout: 5 target values that start with position and
            // height, and 6 measured values with no roll and MEASURED_HEIGHT instead of HEIGHT.
            // TITLE has no case here, so the antenna string is not stored.
            switch (infoType) {
                case TARGET:
                    if (mappedContents.length == 5) {
                        fields.put(TARGET_LATITUDE, mappedContents[0]);
                        fields.put(TARGET_LONGITUDE, mappedContents[1]);
                        fields.put(TARGET_HEIGHT, mappedContents[2]);
                        fields.put(TARGET_AZIMUTH, mappedContents[3]);
                        fields.put(TARGET_TILT, mappedContents[4]);
                    }
                    break;
                case MEASURED:
                    if (mappedContents.length == 6) {
                        fields.put(MEASURED_AZIMUTH, mappedContents[0]);
                        fields.put(MEASURED_TILT, mappedContents[1]);
                        fields.put(MEASURED_HEIGHT, mappedContents[2]);
                        fields.put(HEIGHT_TYPE, mappedContents[3]);
                        fields.put(LATITUDE, mappedContents[4]);
                        fields.put(LONGITUDE, mappedContents[5]);
                    }
                    break;
                case META_DATA:
                    if (mappedContents.length == 3) {
                        fields.put(DATE, mappedContents[0]);
                        fields.put(TIME, mappedContents[1]);
                        fields.put(IMAGE_NAME, mappedContents[2]);
                    }
                    break;
                default:
                    return;
            }
        }
    }

    private void addMappedContentsPre7(String[] mappedContents) {
        // Labels and values must pair up, so ["Date","x","Time"] is rejected as an invalid
        // response.
        if (mappedContents.length % 2 != 0) {
            Log.e(TAG, "Got an uneven number of strings in a non-title response");
            constructorError = AppError.INVALID_RESPONSE;
            return;
        }

        // Each even index is a label and the string after it is its value, and a repeated label
        // keeps the later value because put replaces the earlier one.
        for (int i = 0; i < mappedContents.length; i += 2) {
            try {
                String title = mappedContents[i];
                String value = mappedContents[i + 1];
                fields.put(title, value);
            } catch (Throwable ex) {
                Log.e(TAG, "Error was thrown while pulling strings: " + ex.toString());
                constructorError = AppError.INVALID_RESPONSE;
                return;
            }
        }
    }

    /**
     * Returns an empty string for a null or empty key and for any label that was not parsed, so
     * the result is never null.
     */
    public String get(String key){
        if (key == null || key.isEmpty()){
            return "";
        }
        String output = fields.get(key);
        return output == null ? "" : output;
    }

    @Override
    public AppError constructorError() {
        return constructorError;
    }

    public String getReportTitle(){
        return reportTitle;
    }

    public ReportMeasurementInfoType getInfoType(){ return infoType; }

    public ReportType getReportType(){
        return reportType;
    }

    public String getReportName(){
        return reportName;
    }
}
