/*
 * Carries one position fix as a Gson-mapped object, with every value kept as BigDecimal. It holds
 * latitude and longitude in decimal degrees, a millisecond timestamp, horizontal accuracy, and the
 * optional altitude and altitude accuracy. Every field starts null, maps to a JSON key of the same
 * name, and is set through a chainable fluent setter or a plain setter. equals, hashCode and
 * toString all cover the six fields in the same order.
 */
package com.example.pde.rfvision.stratasync_api.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Objects;

public class GeolocationInfo {

    /**
     * No range check is made: whatever number the JSON carries is stored as is, so a latitude
     * outside -90 to 90 is kept unchanged.
     */
    @SerializedName("latitude")
    private BigDecimal latitude = null;

    @SerializedName("longitude")
    private BigDecimal longitude = null;

    /**
     * Milliseconds since the epoch, kept as BigDecimal. longValue() gives a count usable with
     * java.time.Instant.ofEpochMilli; for example, 1.4487552E12 becomes 1448755200000.
     */
    @SerializedName("timestamp")
    private BigDecimal timestamp = null;

    @SerializedName("accuracy")
    private BigDecimal accuracy = null;

    /**
     * Optional, so it is null when the source gives no altitude. Check it for null before calling
     * arithmetic methods on it; altitudeAccuracy below follows the same rule.
     */
    @SerializedName("altitude")
    private BigDecimal altitude = null;

    @SerializedName("altitudeAccuracy")
    private BigDecimal altitudeAccuracy = null;

    /**
     * Returns this, so new
     * GeolocationInfo().latitude(lat).longitude(lon).timestamp(ts).accuracy(acc) fills the four
     * required values in one chain. The required flags in the annotations are not enforced here.
     */
    public GeolocationInfo latitude(BigDecimal latitude) {
        this.latitude = latitude;
        return this;
    }

    /**
     * A double representing the position&#39;s latitude in decimal degrees.
     *
     * @return latitude
     */
    @ApiModelProperty(example = "12.0", required = true, value = "A double representing the position's latitude in decimal degrees.")
    public BigDecimal getLatitude() {
        return latitude;
    }

    public void setLatitude(BigDecimal latitude) {
        this.latitude = latitude;
    }

    public GeolocationInfo longitude(BigDecimal longitude) {
        this.longitude = longitude;
        return this;
    }

    /**
     * A double representing the position&#39;s longitude in decimal degrees.
     *
     * @return longitude
     */
    @ApiModelProperty(example = "234.0", required = true, value = "A double representing the position's longitude in decimal degrees.")
    public BigDecimal getLongitude() {
        return longitude;
    }

    public void setLongitude(BigDecimal longitude) {
        this.longitude = longitude;
    }

    public GeolocationInfo timestamp(BigDecimal timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    /**
     * Timestamp when geolocation was taken in milliseconds since epoch
     *
     * @return timestamp
     */
    @ApiModelProperty(example = "1.4487552E12", required = true, value = "Timestamp when geolocation was taken in milliseconds since epoch")
    public BigDecimal getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(BigDecimal timestamp) {
        this.timestamp = timestamp;
    }

    public GeolocationInfo accuracy(BigDecimal accuracy) {
        this.accuracy = accuracy;
        return this;
    }

    /**
     * A double representing the accuracy of the latitude and longitude properties, expressed in meters.
     *
     * @return accuracy
     */
    @ApiModelProperty(example = "78.0", required = true, value = "A double representing the accuracy of the latitude and longitude properties, expressed in meters.")
    public BigDecimal getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(BigDecimal accuracy) {
        this.accuracy = accuracy;
    }

    public GeolocationInfo altitude(BigDecimal altitude) {
        this.altitude = altitude;
        return this;
    }

    /**
     * A double representing the position&#39;s altitude in metres, relative to sea level. This value can be null if the implementation cannot provide the data.
     *
     * @return altitude
     */
    @ApiModelProperty(example = "99.1", value = "A double representing the position's altitude in metres, relative to sea level. This value can be null if the implementation cannot provide the data.")
    public BigDecimal getAltitude() {
        return altitude;
    }

    public void setAltitude(BigDecimal altitude) {
        this.altitude = altitude;
    }

    public GeolocationInfo altitudeAccuracy(BigDecimal altitudeAccuracy) {
        this.altitudeAccuracy = altitudeAccuracy;
        return this;
    }

    /**
     * A double representing the accuracy of the altitude expressed in meters. This value can be null.
     *
     * @return altitudeAccuracy
     */
    @ApiModelProperty(example = "2.0", value = "A double representing the accuracy of the altitude expressed in meters. This value can be null.")
    public BigDecimal getAltitudeAccuracy() {
        return altitudeAccuracy;
    }

    public void setAltitudeAccuracy(BigDecimal altitudeAccuracy) {
        this.altitudeAccuracy = altitudeAccuracy;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        GeolocationInfo geolocationInfo = (GeolocationInfo) o;
        // Fields compare through Objects.equals, so two unset altitudes count as equal. BigDecimal
        // equality also checks scale, so latitudes of 12.0 and 12 make two fixes unequal even
        // though they name the same position.
        return Objects.equals(this.latitude, geolocationInfo.latitude) &&
                Objects.equals(this.longitude, geolocationInfo.longitude) &&
                Objects.equals(this.timestamp, geolocationInfo.timestamp) &&
                Objects.equals(this.accuracy, geolocationInfo.accuracy) &&
                Objects.equals(this.altitude, geolocationInfo.altitude) &&
                Objects.equals(this.altitudeAccuracy, geolocationInfo.altitudeAccuracy);
    }

    @Override
    public int hashCode() {
        // Uses the same six fields as equals, so equal fixes always hash alike.
        return Objects.hash(latitude, longitude, timestamp, accuracy, altitude, altitudeAccuracy);
    }

    @Override
    public java.lang.String toString() {
        // Prints each field on its own line, with an unset altitude shown as "    altitude: null"
        // rather than left out.
        java.lang.StringBuilder sb = new java.lang.StringBuilder();
        sb.append("class GeolocationInfo {\n");

        sb.append("    latitude: ").append(toIndentedString(latitude)).append("\n");
        sb.append("    longitude: ").append(toIndentedString(longitude)).append("\n");
        sb.append("    timestamp: ").append(toIndentedString(timestamp)).append("\n");
        sb.append("    accuracy: ").append(toIndentedString(accuracy)).append("\n");
        sb.append("    altitude: ").append(toIndentedString(altitude)).append("\n");
        sb.append("    altitudeAccuracy: ").append(toIndentedString(altitudeAccuracy)).append("\n");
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
        // Adds four spaces after each newline in a value's text. BigDecimal text has no newlines,
        // so every value here prints on a single line.
        return o.toString().replace("\n", "\n    ");
    }

}
