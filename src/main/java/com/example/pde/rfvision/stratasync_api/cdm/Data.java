/*
 * Jackson model holding lists of DataSector and DataPath entries under the keys sectors and paths.
 */
package com.example.pde.rfvision.stratasync_api.cdm;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Data {
    private List<DataSector> sectors;
    private List<DataPath>   paths;

    /**
     * Both lists start empty so a JSON object lacking either key still gives callers a list to
     * iterate; an explicit null replaces it through the setter.
     */
    public Data() {
        sectors = new ArrayList<DataSector>();
        paths   = new ArrayList<DataPath>();
    }

    @JsonProperty("sectors")
    public List<DataSector> getSectors() {
        return sectors;
    }

    @JsonProperty("sectors")
    public void setSectors(List<DataSector> sectors) {
        this.sectors = sectors;
    }

    @JsonProperty("paths")
    public List<DataPath> getPaths() {
        return paths;
    }

    @JsonProperty("paths")
    public void setPaths(List<DataPath> paths) {
        this.paths = paths;
    }
}
