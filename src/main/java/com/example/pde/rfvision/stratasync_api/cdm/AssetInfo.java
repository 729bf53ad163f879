package com.example.pde.rfvision.stratasync_api.cdm;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * The instrument a report comes from, with its software options.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AssetInfo {
    private String         assetType;
    private String         uniqueID;
    private String         model;
    private String         manufacturer;
    private String         swVersion;
    private String         hwVersion;
    private String         calibrationDate;
    private List<SwOption> swOptions;

    public AssetInfo() {
        assetType = "";
        uniqueID = "";
        model = "";
        manufacturer = "";
        swVersion = "";
        hwVersion = "";
        calibrationDate = "";
        swOptions = new ArrayList<>();
    }

    @JsonProperty("assetType")
    public String getAssetType() {
        return assetType;
    }

    @JsonProperty("assetType")
    public void setAssetType(String assetType) {
        this.assetType = assetType;
    }

    @JsonProperty("uniqueId")
    public String getUniqueID() {
        return uniqueID;
    }

    @JsonProperty("uniqueId")
    public void setUniqueID(String uniqueID) {
        this.uniqueID = uniqueID;
    }

    @JsonProperty("model")
    public String getModel() {
        return model;
    }

    @JsonProperty("model")
    public void setModel(String model) {
        this.model = model;
    }

    @JsonProperty("manufacturer")
    public String getManufacturer() {
        return manufacturer;
    }

    @JsonProperty("manufacturer")
    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    @JsonProperty("swVersion")
    public String getSwVersion() {
        return swVersion;
    }

    @JsonProperty("swVersion")
    public void setSwVersion(String swVersion) {
        this.swVersion = swVersion;
    }

    @JsonProperty("hwVersion")
    public String getHwVersion() {
        return hwVersion;
    }

    @JsonProperty("hwVersion")
    public void setHwVersion(String hwVersion) {
        this.hwVersion = hwVersion;
    }

    @JsonProperty("calibrationDate")
    public String getCalibrationDate() {
        return calibrationDate;
    }

    @JsonProperty("calibrationDate")
    public void setCalibrationDate(String calibrationDate) {
        this.calibrationDate = calibrationDate;
    }

    @JsonProperty("swOptions")
    public List<SwOption> getSwOptions() {
        return swOptions;
    }

    @JsonProperty("swOptions")
    public void setSwOptions(List<SwOption> swOptions) {
        this.swOptions = swOptions;
    }
}
