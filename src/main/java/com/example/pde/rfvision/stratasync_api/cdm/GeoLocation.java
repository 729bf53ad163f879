package com.example.pde.rfvision.stratasync_api.cdm;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A latitude and longitude in decimal degrees, 0.0 until set.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GeoLocation {
    private double latitude;
    private double longitude;

    public GeoLocation() {
        latitude = 0.0;
        longitude = 0.0;
    }

    @JsonProperty("latitude")
    public double getLatitude() {
        return latitude;
    }

    @JsonProperty("latitude")
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    @JsonProperty("longitude")
    public double getLongitude() {
        return longitude;
    }

    @JsonProperty("longitude")
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
