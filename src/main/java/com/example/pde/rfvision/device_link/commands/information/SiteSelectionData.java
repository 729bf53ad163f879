/*
 * Turns a flat string array into site entries of seven fields each, converting the three angle
 * fields into an Orientation. A blank instance made with the package-private constructor serves as
 * the parser. For a bad array length, parse stores BAD_PARAMETER in the parser's own error. An
 * entry whose angles fail to parse is still added to the list and carries its own BAD_PARAMETER.
 */
package com.example.pde.rfvision.device_link.commands.information;

import com.example.pde.rfvision.AppError;
import com.example.pde.rfvision.device_link.ConstructorAppError;
import com.example.pde.rfvision.measurements.Orientation;

import java.util.ArrayList;
import java.util.List;

public class SiteSelectionData implements ConstructorAppError {
    private AppError constructorError = AppError.NO_ERROR;
    private String site;
    private String sector;
    private String antenna;
    private String distance;
    private Orientation orientation;

    SiteSelectionData() {
    }

    /**
     * Fields arrive as site, sector, antenna, distance, azimuth, elevation, rotation; the first
     * four are kept unchanged as text.
     */
    private SiteSelectionData(String site, String sector, String antenna, String distance, String azimuth, String elevation, String rotation) {
        this.site = site;
        this.sector = sector;
        this.antenna = antenna;
        this.distance = distance;
        // If any angle fails to parse, orientation stays null and the entry records the error.
        try {
            double azimuthDouble = Double.parseDouble(azimuth);
            double elevationDouble = Double.parseDouble(elevation);
            double rotationDouble = Double.parseDouble(rotation);

            this.orientation = new Orientation(azimuthDouble, elevationDouble, rotationDouble);
        }
        catch (NumberFormatException error) {
            error.printStackTrace();
            this.constructorError = AppError.BAD_PARAMETER;
        }
    }

    AppError getConstructorError() {
        return this.constructorError;
    }

    @Override
    public AppError constructorError() {
        return this.constructorError;
    }

    public List<SiteSelectionData> parse(String[] data) {
        List<SiteSelectionData> decodedList = new ArrayList<>();
        // Rejects an empty array or any length that is not a multiple of seven: 14 strings give
        // two entries, while 10 give an empty list.
        if (data.length < 7 || data.length % 7 != 0) {
            constructorError = AppError.BAD_PARAMETER;
            return decodedList;
        }

        // Each entry consists of 7 consecutive fields.
        for (int i = 0; i < data.length; i += 7) {
            decodedList.add(new SiteSelectionData(data[i], data[i + 1], data[i + 2], data[i + 3], data[i + 4], data[i + 5], data[i + 6]));
        }
        return decodedList;
    }

    public String getSite() { return this.site; }

    public String getSector() { return this.sector; }

    public String getAntenna() { return this.antenna; }

    public String getDistance() { return this.distance; }

    public Orientation getOrientation() { return this.orientation; }
}
