/*
 * Turns a flat string array into path entries of six fields each and exposes each entry's values
 * through getters. A blank instance made with the package-private constructor acts as the parser.
 * parse records a bad array length in that instance's own error and returns an empty list. Each
 * decoded entry keeps both the raw latitude and longitude text and their parsed numbers.
 */
package com.example.pde.rfvision.device_link.commands.information;

import com.example.pde.rfvision.AppError;
import com.example.pde.rfvision.device_link.ConstructorAppError;

import java.util.ArrayList;
import java.util.List;

public class PathSelectionData implements ConstructorAppError {
    private AppError constructorError = AppError.NO_ERROR;
    private String path;
    private String distance;
    private String latitudeStr;
    private String longitudeStr;
    private double latitude;
    private double longitude;
    private double elevation;
    private boolean pathLengthThresholdEnabled;
    private double pathLengthThreshold;

    PathSelectionData() {
    }

    /**
     * Fields arrive in the order path, latitude, longitude, elevation, distance, threshold;
     * distance is kept as text only.
     */
    private PathSelectionData(String path, String latitude, String longitude, String elevation, String distance, String pathLengthThreshold) {
        this.path = path;
        this.distance = distance;
        this.latitudeStr = latitude;
        this.longitudeStr = longitude;

        try {
            this.latitude = Double.parseDouble(latitude);
            this.longitude = Double.parseDouble(longitude);
            this.elevation = Double.parseDouble(elevation);
            double thresholdDouble = Double.parseDouble(pathLengthThreshold);
            // A positive threshold enables it: "250.5" gives true and 250.5, while "0" or any
            // negative value gives false and -500.
            if (thresholdDouble > 0) {
                this.pathLengthThresholdEnabled = true;
                this.pathLengthThreshold = thresholdDouble;
            } else {
                this.pathLengthThresholdEnabled = false;
                this.pathLengthThreshold = -500; // default value when the threshold is disabled
            }
        } catch (NumberFormatException error) {
            error.printStackTrace();
        }
    }

    AppError getConstructorError() {
        return this.constructorError;
    }

    @Override
    public AppError constructorError() {
        return this.constructorError;
    }

    public List<PathSelectionData> parse(String[] data) {
        List<PathSelectionData> decodedList = new ArrayList<>();
        // Rejects an empty array or any length that is not a multiple of six: 12 strings give two
        // entries, but 7 give BAD_PARAMETER and no entries.
        if (data.length < 6 || data.length % 6 != 0) {
            constructorError = AppError.BAD_PARAMETER;
            return decodedList;
        }

        for (int i = 0; i < data.length; i += 6) {
            decodedList.add(new PathSelectionData(data[i], data[i + 1], data[i + 2], data[i + 3], data[i + 4], data[i + 5]));
        }
        return decodedList;
    }

    public String getPath() { return this.path; }

    public double getLatitude() { return this.latitude; }

    public double getLongitude() { return this.longitude; }

    public double getElevation() { return this.elevation; }

    public String getDistance() { return this.distance; }

    public String getLatitudeStr() { return this.latitudeStr; }

    public String getLongitudeStr() { return this.longitudeStr; }

    public boolean getPathLengthThresholdEnabled() { return this.pathLengthThresholdEnabled; }

    public double getPathLengthThreshold() { return this.pathLengthThreshold; }
}
