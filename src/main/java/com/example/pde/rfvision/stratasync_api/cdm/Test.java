package com.example.pde.rfvision.stratasync_api.cdm;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One test of a report: its type and label, site, workflow, configuration and results. A new
 * test has an empty configuration and results, so callers can fill the nested lists at once.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Test {
    private String        type;
    private String        label;
    private String        siteID;
    private Long          workflowID;
    private Configuration configuration;
    private Results       results;

    public Test() {
        type = "";
        label = "";
        siteID = "";
        workflowID = 0L;
        configuration = new Configuration();
        results = new Results();
    }

    @JsonProperty("type")
    public String getType() {
        return type;
    }

    @JsonProperty("type")
    public void setType(String type) {
        this.type = type;
    }

    @JsonProperty("label")
    public String getLabel() {
        return label;
    }

    @JsonProperty("label")
    public void setLabel(String label) {
        this.label = label;
    }

    @JsonProperty("siteId")
    public String getSiteID() {
        return siteID;
    }

    @JsonProperty("siteId")
    public void setSiteID(String siteID) {
        this.siteID = siteID;
    }

    @JsonProperty("workflowId")
    public Long getWorkflowID() {
        return workflowID;
    }

    @JsonProperty("workflowId")
    public void setWorkflowID(Long workflowID) {
        this.workflowID = workflowID;
    }

    @JsonProperty("configuration")
    public Configuration getConfiguration() {
        return configuration;
    }

    @JsonProperty("configuration")
    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

    @JsonProperty("results")
    public Results getResults() {
        return results;
    }

    @JsonProperty("results")
    public void setResults(Results results) {
        this.results = results;
    }
}
