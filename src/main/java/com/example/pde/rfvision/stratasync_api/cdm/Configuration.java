/*
 * Jackson-mapped holder for a configuration document: three numeric thresholds, several
 * descriptive strings, a site id and lists of sectors and paths. Reading calls the no-argument
 * constructor first, then each annotated setter for keys present in the JSON, and keys not listed
 * here are skipped because of ignoreUnknown. Writing goes through the annotated getters, so the
 * JSON names come from the annotations rather than the field names.
 */
package com.example.pde.rfvision.stratasync_api.cdm;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Configuration {
    /**
     * The three thresholds are primitives, so a missing key leaves them at 0.0, and under
     * Jackson's default settings a JSON null is also read as 0.0.
     */
    private double         azimuthThreshold;
    private double         rollThreshold;
    private double         tiltThreshold;
    /**
     * Unlike the other model classes, these strings are not set in the constructor, so any key
     * absent from the JSON leaves its field null.
     */
    private String         heightType;
    private String         datum;
    private String         units;
    private String         position;
    private String         timezone;
    private String         geoid;
    private List<ConfigurationSector> sectors;
    private List<ConfigurationPath>   paths;
    private String         siteId;

    /**
     * Lists start empty so a document without sectors or paths yields empty lists; an explicit
     * JSON null is passed to the setter and replaces them with null.
     */
    public Configuration() {
        sectors = new ArrayList<ConfigurationSector>();
        paths   = new ArrayList<ConfigurationPath>();
    }

    @JsonProperty("azimuthThreshold")
    public double getAzimuthThreshold() {
        return azimuthThreshold;
    }
    @JsonProperty("azimuthThreshold")
    public void setAzimuthThreshold(double azimuthThreshold) {
        this.azimuthThreshold = azimuthThreshold;
    }

    @JsonProperty("rollThreshold")
    public double getRollThreshold() {
        return rollThreshold;
    }
    @JsonProperty("rollThreshold")
    public void setRollThreshold(double rollThreshold) {
        this.rollThreshold = rollThreshold;
    }

    @JsonProperty("tiltThreshold")
    public double getTiltThreshold() {
        return tiltThreshold;
    }
    @JsonProperty("tiltThreshold")
    public void setTiltThreshold(double tiltThreshold) {
        this.tiltThreshold = tiltThreshold;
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
     * The JSON key is upper-case DATUM, unlike the camel-case keys elsewhere; changing the
     * annotation would stop the value being read or written under that key.
     */
    @JsonProperty("DATUM")
    public String getDatum() {
        return datum;
    }
    @JsonProperty("DATUM")
    public void setDatum(String datum) {
        this.datum = datum;
    }

    @JsonProperty("units")
    public String getUnits() {
        return units;
    }
    @JsonProperty("units")
    public void setUnits(String units) {
        this.units = units;
    }

    @JsonProperty("position")
    public String getPosition() {
        return position;
    }
    @JsonProperty("position")
    public void setPosition(String position) {
        this.position = position;
    }

    @JsonProperty("timezone")
    public String getTimezone() {
        return timezone;
    }
    @JsonProperty("timezone")
    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    @JsonProperty("geoid")
    public String getGeoid() {
        return geoid;
    }
    @JsonProperty("geoid")
    public void setGeoid(String geoid) {
        this.geoid = geoid;
    }

    @JsonProperty("sectors")
    public List<ConfigurationSector> getSectors() {
        return sectors;
    }
    @JsonProperty("sectors")
    public void setSectors(List<ConfigurationSector> sectors) {
        this.sectors = sectors;
    }

    @JsonProperty("paths")
    public List<ConfigurationPath> getPaths() {
        return paths;
    }
    @JsonProperty("paths")
    public void setPaths(List<ConfigurationPath> paths) {
        this.paths = paths;
    }

    @JsonProperty("siteId")
    public String getSiteId() {
        return siteId;
    }
    @JsonProperty("siteId")
    public void getSiteId(String siteId) {
        this.siteId = siteId;
    }
}
