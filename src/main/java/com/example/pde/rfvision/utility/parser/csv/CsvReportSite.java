package com.example.pde.rfvision.utility.parser.csv;

import java.util.List;

/**
 * A row of an antenna (site) report. Columns: sector, antenna, target azimuth, target tilt, target
 * roll, measured azimuth, measured tilt, measured roll, height, height type, latitude, longitude,
 * date, time, note, image name.
 */
public class CsvReportSite extends CsvReportEntry {

    static final String FIRST_HEADER = "Sector";
    static final int COLUMN_COUNT = 16;

    CsvReportSite(List<String> fields) {
        super(fields);
    }

    public String getSector() { return field(0); }
    public String getAntenna() { return field(1); }
    public String getTargetAzimuth() { return field(2); }
    public String getTargetTilt() { return field(3); }
    public String getTargetRoll() { return field(4); }
    public String getMeasuredAzimuth() { return field(5); }
    public String getMeasuredTilt() { return field(6); }
    public String getMeasuredRoll() { return field(7); }
    public String getHeight() { return field(8); }
    public String getHeightType() { return field(9); }
    public String getLatitude() { return field(10); }
    public String getLongitude() { return field(11); }
    public String getDate() { return field(12); }
    public String getTime() { return field(13); }
    public String getNote() { return field(14); }
    public String getImageName() { return field(15); }
}
