package com.example.pde.rfvision.stratasync_api.cdm;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Measured result for one antenna sector, with its target, location, notes and image.
 * Every field has a non-null default.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DataSector {
    private String       sector;
    private String       antenna;
    private SectorTarget target;
    private SectorTarget measured;
    private boolean      azimuthOffset;
    private boolean      tiltInverted;
    private double       height;
    private String       heightType;
    private GeoLocation  geoLocation;
    private String       testTime;
    private String       alignNotes;
    private String       imageName;
    private String       imageData;

    public DataSector() {
        sector = "";
        antenna = "";
        target = new SectorTarget();
        measured = new SectorTarget();
        azimuthOffset = false;
        tiltInverted = false;
        height = 0.0;
        heightType = "";
        geoLocation = new GeoLocation();
        testTime = "";
        alignNotes = "";
        imageName = "";
        imageData = "";
    }

    @JsonProperty("sector")
    public String getSector() {
        return sector;
    }

    @JsonProperty("sector")
    public void setSector(String sector) {
        this.sector = sector;
    }

    @JsonProperty("antenna")
    public String getAntenna() {
        return antenna;
    }

    @JsonProperty("antenna")
    public void setAntenna(String antenna) {
        this.antenna = antenna;
    }

    @JsonProperty("target")
    public SectorTarget getTarget() {
        return target;
    }

    @JsonProperty("target")
    public void setTarget(SectorTarget target) {
        this.target = target;
    }

    @JsonProperty("measured")
    public SectorTarget getMeasured() {
        return measured;
    }

    @JsonProperty("measured")
    public void setMeasured(SectorTarget measured) {
        this.measured = measured;
    }

    @JsonProperty("azimuthOffset")
    public boolean isAzimuthOffset() {
        return azimuthOffset;
    }

    @JsonProperty("azimuthOffset")
    public void setAzimuthOffset(boolean azimuthOffset) {
        this.azimuthOffset = azimuthOffset;
    }

    @JsonProperty("tiltInverted")
    public boolean isTiltInverted() {
        return tiltInverted;
    }

    @JsonProperty("tiltInverted")
    public void setTiltInverted(boolean tiltInverted) {
        this.tiltInverted = tiltInverted;
    }

    @JsonProperty("height")
    public double getHeight() {
        return height;
    }

    @JsonProperty("height")
    public void setHeight(double height) {
        this.height = height;
    }

    @JsonProperty("heightType")
    public String getHeightType() {
        return heightType;
    }

    @JsonProperty("heightType")
    public void setHeightType(String heightType) {
        this.heightType = heightType;
    }

    @JsonProperty("geoLocation")
    public GeoLocation getGeoLocation() {
        return geoLocation;
    }

    @JsonProperty("geoLocation")
    public void setGeoLocation(GeoLocation geoLocation) {
        this.geoLocation = geoLocation;
    }

    @JsonProperty("testTime")
    public String getTestTime() {
        return testTime;
    }

    @JsonProperty("testTime")
    public void setTestTime(String testTime) {
        this.testTime = testTime;
    }

    @JsonProperty("alignNotes")
    public String getAlignNotes() {
        return alignNotes;
    }

    @JsonProperty("alignNotes")
    public void setAlignNotes(String alignNotes) {
        this.alignNotes = alignNotes;
    }

    @JsonProperty("imageName")
    public String getImageName() {
        return imageName;
    }

    @JsonProperty("imageName")
    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    @JsonProperty("imageData")
    public String getImageData() {
        return imageData;
    }

    @JsonProperty("imageData")
    public void setImageData(String imageData) {
        this.imageData = imageData;
    }
}
