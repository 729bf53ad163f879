package com.example.pde.rfvision.stratasync_api.cdm;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The results of a test; data holds the measured sectors or paths.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Results {
    private Data data;

    public Results() {
        data = new Data();
    }

    @JsonProperty("data")
    public Data getData() {
        return data;
    }

    @JsonProperty("data")
    public void setData(Data data) {
        this.data = data;
    }
}
