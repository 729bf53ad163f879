package com.example.pde.rfvision.utility.parser.csv;

import java.util.List;

/**
 * A row of a microwave (path) report. Columns: path id, target latitude, target longitude, target
 * azimuth, target tilt, target height, measured azimuth, measured tilt, height, height type,
 * latitude, longitude, date, time, image name.
 */
public class CsvReportPath extends CsvReportEntry {

    static final String FIRST_HEADER = "Path ID";
    static final int COLUMN_COUNT = 15;

    CsvReportPath(List<String> fields) {
        super(fields);
    }

    public String getPathId() { return field(0); }
    public String getTargetLatitude() { return field(1); }
    public String getTargetLongitude() { return field(2); }
    public String getTargetAzimuth() { return field(3); }
    public String getTargetTilt() { return field(4); }
    public String getTargetHeight() { return field(5); }
    public String getMeasuredAzimuth() { return field(6); }
    public String getMeasuredTilt() { return field(7); }
    public String getHeight() { return field(8); }
    public String getHeightType() { return field(9); }
    public String getLatitude() { return field(10); }
    public String getLongitude() { return field(11); }
    public String getDate() { return field(12); }
    public String getTime() { return field(13); }
    public String getImageName() { return field(14); }
}
