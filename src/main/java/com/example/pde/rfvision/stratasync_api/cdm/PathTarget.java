package com.example.pde.rfvision.stratasync_api.cdm;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Target or measured pointing of a microwave path: location, azimuth, tilt and height.
 * Every field has a non-null default.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PathTarget {
    private GeoLocation geoLocation;
    private double      azimuth;
    private double      tilt;
    private double      height;

    public PathTarget() {
        geoLocation = new GeoLocation();
        azimuth = 0.0;
        tilt = 0.0;
        height = 0.0;
    }

    @JsonProperty("geoLocation")
    public GeoLocation getGeoLocation() {
        return geoLocation;
    }

    @JsonProperty("geoLocation")
    public void setGeoLocation(GeoLocation geoLocation) {
        this.geoLocation = geoLocation;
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

    @JsonProperty("height")
    public double getHeight() {
        return height;
    }

    @JsonProperty("height")
    public void setHeight(double height) {
        this.height = height;
    }
}
