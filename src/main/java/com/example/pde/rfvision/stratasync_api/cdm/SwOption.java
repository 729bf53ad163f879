/*
 * Jackson model for one software option: its name, its license type string and an expiration value
 * stored as a long, each under a JSON key matching the field name.
 */
package com.example.pde.rfvision.stratasync_api.cdm;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SwOption {

    private String name;
    private String optionLicenseType;
    private long   expirationDate;

    /**
     * Defaults are empty strings and 0, so an option object missing any key still reads without
     * nulls, and a missing expirationDate stays 0.
     */
    public SwOption() {
        name              = "";
        optionLicenseType = "";
        expirationDate    = 0;
    }

    @JsonProperty("name")
    public String getName() {
        return name;
    }
    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    @JsonProperty("optionLicenseType")
    public String getOptionLicenseType() {
        return optionLicenseType;
    }
    @JsonProperty("optionLicenseType")
    public void setOptionLicenseType(String optionLicenseType) {
        this.optionLicenseType = optionLicenseType;
    }

    @JsonProperty("expirationDate")
    public long getExpirationDate() {
        return expirationDate;
    }
    @JsonProperty("expirationDate")
    public void setExpirationDate(long expirationDate) {
        this.expirationDate = expirationDate;
    }
}
