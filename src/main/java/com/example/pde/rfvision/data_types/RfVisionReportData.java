/*
 * Collects one report: its type, its path without the extension, its parsed CSV rows, and base64
 * images keyed by file name. Images are added one at a time under their name minus ".jpg".
 * getSortedBase64encodedImageList pairs images with CSV rows by finding each row's last column
 * inside a key, so the CSV data must be set before the list is built.
 */
package com.example.pde.rfvision.data_types;

import com.example.pde.rfvision.device_link.commands.reports.ReportType;
import com.example.pde.rfvision.utility.parser.csv.CsvReportEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RfVisionReportData {

    private ReportType reportType;

    private String fullReportPath;

    private List<CsvReportEntry> csvDataList;

    private final Map<String, String> base64encodedImageMap;

    public RfVisionReportData() {
        csvDataList = new ArrayList<>();
        base64encodedImageMap = new HashMap<>();
        fullReportPath = "";
    }

    public List<CsvReportEntry> getCsvDataList() {
        return csvDataList;
    }

    public void setCsvData(List<CsvReportEntry> data) {
        csvDataList = data;
    }

    public List<String> getSortedBase64encodedImageList () {
        List<String> imageList = new ArrayList<>();
        for (CsvReportEntry entry : csvDataList) {

            // Each entry's list must be non-empty; its last column is the text searched for in the
            // image keys.
            String timeStamp = entry.getList().get(entry.getList().size()-1);
            // HashMap order is unspecified, so if several keys contain the timestamp any one of
            // them may be picked; rows with no match add nothing.
            for (String key : base64encodedImageMap.keySet()){
                if (key.contains(timeStamp)){
                    imageList.add(base64encodedImageMap.get(key));
                    break;
                }
            }
        }
        return imageList;
    }


    public void addBase64encodedImage(String fileName, String base64encodedImage) {
        String key = fileName;
        // Case-insensitive, e.g. "shot_1200.JPG" becomes key "shot_1200"; a later file with the
        // same key replaces the earlier image.
        if (fileName.toLowerCase().endsWith(".jpg"))
            key = fileName.substring(0, fileName.length() - ".jpg".length());
        base64encodedImageMap.put(key, base64encodedImage);
    }

    public ReportType getReportType() {
        return reportType;
    }

    public void setReportType(ReportType reportType) {
        this.reportType = reportType;
    }

    public String getReportName() {
        if (fullReportPath.isEmpty())
            return fullReportPath;
        File file = new File(fullReportPath);
        return file.getName();
    }

    public String getReportPath() {
        return fullReportPath;
    }

    public void setFullReportPath(String filePath) {
        // Drops everything from the last dot, e.g. "/r/run1.csv" becomes "/r/run1"; the path must
        // contain a dot or substring throws.
        fullReportPath = filePath.substring(0, filePath.lastIndexOf('.'));
    }
}
