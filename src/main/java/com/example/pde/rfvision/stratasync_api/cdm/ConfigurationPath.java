/*
 * Maps one configured path: an id under the JSON key pathId and a PathTarget under target, both
 * non-null by default.
 */
package com.example.pde.rfvision.stratasync_api.cdm;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ConfigurationPath {
    private String       pathID;
    private PathTarget   target;

    public ConfigurationPath() {
        pathID = "";
        target = new PathTarget();
    }

    /**
     * The JSON key is pathId with a lower-case d, while the field and accessors spell it pathID.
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
}
