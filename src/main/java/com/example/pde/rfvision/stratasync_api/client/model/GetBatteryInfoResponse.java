/*
 * Models the reply to a battery-info request as a Gson-mapped object. It holds the echoed method,
 * transaction identifier and resource, a status string, and a nested BatteryInfo body. Fields
 * start null and are set through chainable fluent setters or plain setters. equals, hashCode and
 * toString cover all five fields, and toString nests the body's own text under an extra indent.
 */
package com.example.pde.rfvision.stratasync_api.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Objects;

public class GetBatteryInfoResponse {

    @SerializedName("method")
    private String method = null;

    /**
     * Kept as BigDecimal. To match this reply to its request, compare with compareTo, since equals
     * treats 5 and 5.0 as different.
     */
    @SerializedName("transactionId")
    private BigDecimal transactionId = null;

    @SerializedName("resource")
    private String resource = null;

    /**
     * Plain string with no enum behind it, so any value the JSON carries lands here. The class
     * does not link status to whether body is set.
     */
    @SerializedName("status")
    private String status = null;

    /**
     * Nested object that Gson fills from the "body" key. It stays null when the key is absent, so
     * check it before reading its contents.
     */
    @SerializedName("body")
    private BatteryInfo body = null;

    public GetBatteryInfoResponse method(String method) {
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

    public GetBatteryInfoResponse transactionId(BigDecimal transactionId) {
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

    public GetBatteryInfoResponse resource(String resource) {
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

    public GetBatteryInfoResponse status(String status) {
        this.status = status;
        return this;
    }

    /**
     * status of the request, like &quot;ok&quot; or &quot;error&quot;
     *
     * @return status
     */
    @ApiModelProperty(example = "ok", required = true, value = "status of the request, like \"ok\" or \"error\"")
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Stores the given BatteryInfo reference itself, so later changes made through that reference
     * show up in this response.
     */
    public GetBatteryInfoResponse body(BatteryInfo body) {
        this.body = body;
        return this;
    }

    /**
     * Get body
     *
     * @return body
     */
    @ApiModelProperty(required = true, value = "")
    public BatteryInfo getBody() {
        return body;
    }

    public void setBody(BatteryInfo body) {
        this.body = body;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        GetBatteryInfoResponse getBatteryInfoResponse = (GetBatteryInfoResponse) o;
        // The body comparison relies on BatteryInfo's own equals; the other four fields compare by
        // value, with null equal to null.
        return Objects.equals(this.method, getBatteryInfoResponse.method) &&
                Objects.equals(this.transactionId, getBatteryInfoResponse.transactionId) &&
                Objects.equals(this.resource, getBatteryInfoResponse.resource) &&
                Objects.equals(this.status, getBatteryInfoResponse.status) &&
                Objects.equals(this.body, getBatteryInfoResponse.body);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields as equals, including the body's own hash code.
        return Objects.hash(method, transactionId, resource, status, body);
    }

    @Override
    public java.lang.String toString() {
        java.lang.StringBuilder sb = new java.lang.StringBuilder();
        sb.append("class GetBatteryInfoResponse {\n");

        sb.append("    method: ").append(toIndentedString(method)).append("\n");
        sb.append("    transactionId: ").append(toIndentedString(transactionId)).append("\n");
        sb.append("    resource: ").append(toIndentedString(resource)).append("\n");
        sb.append("    status: ").append(toIndentedString(status)).append("\n");
        // If the body's toString spans several lines, each later line gets four extra spaces, so
        // the nested object's lines sit under "body:".
        sb.append("    body: ").append(toIndentedString(body)).append("\n");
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
        // Inserts four spaces after every newline in the value's text; the first line is left as
        // is because it follows the field label.
        return o.toString().replace("\n", "\n    ");
    }

}
