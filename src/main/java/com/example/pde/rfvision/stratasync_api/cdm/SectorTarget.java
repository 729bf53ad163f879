/*
 * Holds three angles, azimuth, tilt and roll, as doubles under JSON keys of the same names.
 */
package com.example.pde.rfvision.stratasync_api.cdm;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SectorTarget {
    private double azimuth;
    private double tilt;
    private double roll;

    /**
     * All angles start at 0.0, so a missing key reads as zero; under Jackson's default settings a
     * JSON null for these primitives also becomes 0.0.
     */
    public SectorTarget() {
        azimuth = 0.0;
        tilt    = 0.0;
        roll    = 0.0;
    }

    @JsonProperty("azimuth")
    public double getAzimuth() {
        return azimuth;
    }

    @JsonProperty("azimuth")
    public void setAzimuth(double azimuth) {
        this.azimuth = azimuth;
    }

    @JsonProperty("tilt")
    public double getTilt() {
        return tilt;
    }

    @JsonProperty("tilt")
    public void setTilt(double tilt) {
        this.tilt = tilt;
    }

    @JsonProperty("roll")
    public double getRoll() {
        return roll;
    }

    @JsonProperty("roll")
    public void setRoll(double roll) {
        this.roll = roll;
    }
}
