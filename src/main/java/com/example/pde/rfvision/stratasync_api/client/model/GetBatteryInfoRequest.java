/*
 * Describes a GET-style request for battery info as a Gson-mapped object with three fields: the
 * method word, a numeric transaction identifier and the resource path. Fields start null and are
 * filled through chained fluent setters or plain setters. Nothing here supplies defaults, so any
 * field left unset is null.
 */
package com.example.pde.rfvision.stratasync_api.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Objects;

public class GetBatteryInfoRequest {

    /**
     * Free-form string; nothing ties it to "GET", and whatever is set here is what gets stored.
     */
    @SerializedName("method")
    private String method = null;

    /**
     * Stored exactly as given, and nothing in this class increments it. The next value, such as 5
     * after 4, comes from outside and is passed in.
     */
    @SerializedName("transactionId")
    private BigDecimal transactionId = null;

    @SerializedName("resource")
    private String resource = null;

    public GetBatteryInfoRequest method(String method) {
        this.method = method;
        return this;
    }

    /**
     * Method similar to HTTP GET
     *
     * @return method
     */
    @ApiModelProperty(example = "GET", required = true, value = "Method similar to HTTP GET")
    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    /**
     * Returns this so the three fields can be set in one chain, for example
     * method("GET").transactionId(id).resource(path).
     */
    public GetBatteryInfoRequest transactionId(BigDecimal transactionId) {
        this.transactionId = transactionId;
        return this;
    }

    /**
     * incrementing transaction identifier
     *
     * @return transactionId
     */
    @ApiModelProperty(example = "5.0", required = true, value = "incrementing transaction identifier")
    public BigDecimal getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(BigDecimal transactionId) {
        this.transactionId = transactionId;
    }

    public GetBatteryInfoRequest resource(String resource) {
        this.resource = resource;
        return this;
    }

    /**
     * resource, like URI, that the method is to operate upon
     *
     * @return resource
     */
    @ApiModelProperty(example = "/api/v1/batteryinfo", required = true, value = "resource, like URI, that the method is to operate upon")
    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        GetBatteryInfoRequest getBatteryInfoRequest = (GetBatteryInfoRequest) o;
        // All three fields must match through the null-safe Objects.equals. A transactionId of 5
        // and one of 5.0 differ in scale, so two such requests are unequal.
        return Objects.equals(this.method, getBatteryInfoRequest.method) &&
                Objects.equals(this.transactionId, getBatteryInfoRequest.transactionId) &&
                Objects.equals(this.resource, getBatteryInfoRequest.resource);
    }

    @Override
    public int hashCode() {
        // Built from the same three fields as equals, keeping equal requests in the same hash
        // bucket.
        return Objects.hash(method, transactionId, resource);
    }

    @Override
    public java.lang.String toString() {
        // Produces a readable multi-line dump, one line per field, with null fields printed as
        // "null".
        java.lang.StringBuilder sb = new java.lang.StringBuilder();
        sb.append("class GetBatteryInfoRequest {\n");

        sb.append("    method: ").append(toIndentedString(method)).append("\n");
        sb.append("    transactionId: ").append(toIndentedString(transactionId)).append("\n");
        sb.append("    resource: ").append(toIndentedString(resource)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private java.lang.String toIndentedString(java.lang.Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

}
