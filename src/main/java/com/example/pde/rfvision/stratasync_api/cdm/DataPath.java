/*
 * Jackson model for one path's recorded data: the path id, a target and a measured PathTarget, a
 * height type, two boolean flags, a GeoLocation, a test time string, and an image name with image
 * data held as a string. Each property has an annotated getter and setter naming its JSON key, and
 * unknown keys are ignored when reading.
 */
package com.example.pde.rfvision.stratasync_api.cdm;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DataPath {
    private String       pathID;
    private PathTarget   target;
    /**
     * Same type as target, so both serialize with the same nested keys.
     */
    private PathTarget   measured;
    private String       heightType;
    private boolean      azimuthOffset;
    private boolean      tiltInverted;
    private GeoLocation  geoLocation;
    private String       testTime;
    private String       imageName;
    private String       imageData;

    /**
     * Every reference field starts non-null and both flags start false, so properties absent from
     * the JSON keep these defaults instead of null.
     */
    public DataPath() {
        pathID      = "";
        target      = new PathTarget();
        measured    = new PathTarget();
        heightType  = "";
        azimuthOffset = false;
        tiltInverted  = false;
        geoLocation   = new GeoLocation();
        testTime      = "";
        imageName     = "";
        imageData     = "";
    }

    /**
     * The JSON key is pathId, spelled with a lower-case d unlike the field.
     */
    @JsonProperty("pathId")
    public String getPathID() {
        return pathID;
    }

    @JsonProperty("pathId")
    public void setPathID(String pathID) {
        this.pathID = pathID;
    }

    @JsonProperty("target")
    public PathTarget getTarget() {
        return target;
    }

    @JsonProperty("target")
    public void setTarget(PathTarget target) {
        this.target = target;
    }

    @JsonProperty("measured")
    public PathTarget getMeasured() {
        return measured;
    }

    @JsonProperty("measured")
    public void setMeasured(PathTarget measured) {
        this.measured = measured;
    }

    @JsonProperty("heightType")
    public String getHeightType() {
        return heightType;
    }

    @JsonProperty("heightType")
    public void setHeightType(String heightType) {
        this.heightType = heightType;
    }

    /**
     * The boolean getters use a get prefix; the explicit JsonProperty names are what tie them to
     * the azimuthOffset and tiltInverted keys.
     */
    @JsonProperty("azimuthOffset")
    public boolean getAzimuthOffset() {
        return azimuthOffset;
    }

    @JsonProperty("azimuthOffset")
    public void setAzimuthOffset(boolean azimuthOffset) {
        this.azimuthOffset = azimuthOffset;
    }

    @JsonProperty("tiltInverted")
    public boolean getTiltInverted() {
        return tiltInverted;
    }

    @JsonProperty("tiltInverted")
    public void setTiltInverted(boolean tiltInverted) {
        this.tiltInverted = tiltInverted;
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

    /**
     * Image content travels as a plain string inside the JSON, so a large image enlarges the whole
     * serialized document.
     */
    @JsonProperty("imageData")
    public void setImageData(String imageData) {
        this.imageData = imageData;
    }
}
