/*
 * Maps each report type to the numeric code used on the device link and back, and infers a type
 * from a report file name.
 */
package com.example.pde.rfvision.device_link.commands.reports;

public enum ReportType {
    SITE_REPORT(0),
    PATH_REPORT(1);

    private final int value;

    ReportType(int value){
        this.value = value;
    }

    public int getValue(){ return this.value; }

    /**
     * Decodes the report type byte from a segment header, and returns null for any code other than
     * 0 or 1.
     */
    public static ReportType intToReportType(int value){
        switch (value) {
            case 0:
                return SITE_REPORT;
            case 1:
                return PATH_REPORT;
            default:
                return null;
        }
    }

    /**
     * "-A-" is checked first, so a name that holds both markers counts as a site report, a name
     * with neither gives null, and a null name throws.
     */
    public static ReportType getReportTypeFromFileName(String fileName){
        if (fileName.contains("-A-")){
            return SITE_REPORT;
        } else if (fileName.contains("-M-")){
            return PATH_REPORT;
        } else {
            return null;
        }
    }
}
