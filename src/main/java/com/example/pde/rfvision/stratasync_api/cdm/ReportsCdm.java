package com.example.pde.rfvision.stratasync_api.cdm;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * A report in CDM form: version, instrument, tests and the checksum of its content.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReportsCdm {
    private String     cdmVersion;
    private AssetInfo  assetInfo;
    private List<Test> tests;
    private String     checksum;

    public ReportsCdm() {
        cdmVersion = "";
        assetInfo = new AssetInfo();
        tests = new ArrayList<>();
        checksum = "";
    }

    @JsonProperty("cdmVersion")
    public String getCdmVersion() {
        return cdmVersion;
    }

    @JsonProperty("cdmVersion")
    public void setCdmVersion(String cdmVersion) {
        this.cdmVersion = cdmVersion;
    }

    @JsonProperty("assetInfo")
    public AssetInfo getAssetInfo() {
        return assetInfo;
    }

    @JsonProperty("assetInfo")
    public void setAssetInfo(AssetInfo assetInfo) {
        this.assetInfo = assetInfo;
    }

    @JsonProperty("tests")
    public List<Test> getTests() {
        return tests;
    }

    @JsonProperty("tests")
    public void setTests(List<Test> tests) {
        this.tests = tests;
    }

    @JsonProperty("checksum")
    public String getChecksum() {
        return checksum;
    }

    @JsonProperty("checksum")
    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }
}
