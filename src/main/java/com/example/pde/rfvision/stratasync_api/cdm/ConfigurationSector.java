/*
 * Maps one configured sector: sector and antenna strings plus a SectorTarget of azimuth, tilt and
 * roll, each under the JSON key of the same name.
 */
package com.example.pde.rfvision.stratasync_api.cdm;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ConfigurationSector {
    private String       sector;
    private String       antenna;
    private SectorTarget target;

    /**
     * Defaults keep every field non-null, so a sector object missing any key still yields empty
     * strings and a zero-angle target.
     */
    public ConfigurationSector() {
        sector = "";
        antenna = "";
        target = new SectorTarget();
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
}
