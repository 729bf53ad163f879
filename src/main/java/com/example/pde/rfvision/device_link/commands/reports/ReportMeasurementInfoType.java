package com.example.pde.rfvision.device_link.commands.reports;

/**
 * The segments of a report measurement, in the order the report table requests them. The value is
 * both the byte on the link and the index into values().
 */
public enum ReportMeasurementInfoType {
    TITLE(0),
    TARGET(1),
    MEASURED(2),
    META_DATA(3),
    NOTE(4);

    private final int value;

    ReportMeasurementInfoType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * @return the type for the value, or null for any other value
     */
    public static ReportMeasurementInfoType intToReportMeasurementInfoType(byte value) {
        for (ReportMeasurementInfoType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
