package com.example.pde.rfvision.stratasync_api.cdm;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * File metadata sent with a CDM report: name, place, type, position in millionths of a degree
 * and the technician it is uploaded for.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MetaDataCdm {
    private String  name;
    private String  fileURI;
    private String  format;
    private String  type;
    private long    creationTime;
    private boolean cdm;
    private String  location;
    private String  techID;
    private double  latitude;
    private double  longitude;

    public MetaDataCdm() {
        name = "";
        fileURI = "";
        format = "";
        type = "";
        creationTime = 0L;
        cdm = false;
        location = "";
        techID = "";
        latitude = 0.0;
        longitude = 0.0;
    }

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    @JsonProperty("fileUri")
    public String getFileURI() {
        return fileURI;
    }

    @JsonProperty("fileUri")
    public void setFileURI(String fileURI) {
        this.fileURI = fileURI;
    }

    @JsonProperty("format")
    public String getFormat() {
        return format;
    }

    @JsonProperty("format")
    public void setFormat(String format) {
        this.format = format;
    }

    @JsonProperty("type")
    public String getType() {
        return type;
    }

    @JsonProperty("type")
    public void setType(String type) {
        this.type = type;
    }

    @JsonProperty("creationTime")
    public long getCreationTime() {
        return creationTime;
    }

    @JsonProperty("creationTime")
    public void setCreationTime(long creationTime) {
        this.creationTime = creationTime;
    }

    @JsonProperty("cdm")
    public boolean isCdm() {
        return cdm;
    }

    @JsonProperty("cdm")
    public void setCdm(boolean cdm) {
        this.cdm = cdm;
    }

    @JsonProperty("location")
    public String getLocation() {
        return location;
    }

    @JsonProperty("location")
    public void setLocation(String location) {
        this.location = location;
    }

    @JsonProperty("techId")
    public String getTechID() {
        return techID;
    }

    @JsonProperty("techId")
    public void setTechID(String techID) {
        this.techID = techID;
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
