package com.example.pde.rfvision.stratasync_api.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Objects;

/**
 * BatteryInfo
 */

public class BatteryInfo {
  /**
   * The percentage is kept as BigDecimal, so 98.4 and 98.40 are unequal under equals because their
   * scales differ.
   */
  @SerializedName("level")
  private BigDecimal level = null;

  /**
   * Free text that carries its own unit, as in "26.7 C". It is not parsed or checked here.
   */
  @SerializedName("temp")
  private String temp = null;

  @SerializedName("status")
  private String status = null;

  @SerializedName("error")
  private String error = null;

  public BatteryInfo level(BigDecimal level) {
    this.level = level;
    return this;
  }

   /**
   * battery charge percentage
   * @return level
  **/
  @ApiModelProperty(example = "98.4", required = true, value = "battery charge percentage")
  public BigDecimal getLevel() {
    return level;
  }

  public void setLevel(BigDecimal level) {
    this.level = level;
  }

  public BatteryInfo temp(String temp) {
    this.temp = temp;
    return this;
  }

   /**
   * optional battery temperature
   * @return temp
  **/
  @ApiModelProperty(example = "26.7 C", value = "optional battery temperature")
  public String getTemp() {
    return temp;
  }

  public void setTemp(String temp) {
    this.temp = temp;
  }

  public BatteryInfo status(String status) {
    this.status = status;
    return this;
  }

   /**
   * optional status field that should return one of the following - \&quot;charging\&quot;, \&quot;discharging\&quot;, \&quot;error\&quot;
   * @return status
  **/
  @ApiModelProperty(example = "charging", value = "optional status field that should return one of the following - \"charging\", \"discharging\", \"error\"")
  public String getStatus() {
    // Any string is accepted. The three listed values are not checked by this class.
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public BatteryInfo error(String error) {
    this.error = error;
    return this;
  }

   /**
   * optional error field that describes the battery error in more detail. only sent if status is \&quot;error\&quot;. if an instrument needs translations for specific error messages, let the MobileTech team know and we can implement a way to lookup translations for error messages sent from instruments
   * @return error
  **/
  @ApiModelProperty(example = "battery is bad and needs replaced", value = "optional error field that describes the battery error in more detail. only sent if status is \"error\". if an instrument needs translations for specific error messages, let the MobileTech team know and we can implement a way to lookup translations for error messages sent from instruments")
  public String getError() {
    // Nothing ties this to status. An error text can be set while status is "charging", and
    // clearing status leaves the error in place.
    return error;
  }

  public void setError(String error) {
    this.error = error;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    BatteryInfo batteryInfo = (BatteryInfo) o;
    // All four fields are compared, including the optional ones, so two readings with the same
    // level but different temp are unequal.
    return Objects.equals(this.level, batteryInfo.level) &&
        Objects.equals(this.temp, batteryInfo.temp) &&
        Objects.equals(this.status, batteryInfo.status) &&
        Objects.equals(this.error, batteryInfo.error);
  }

  @Override
  public int hashCode() {
    return Objects.hash(level, temp, status, error);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class BatteryInfo {\n");
    
    sb.append("    level: ").append(toIndentedString(level)).append("\n");
    sb.append("    temp: ").append(toIndentedString(temp)).append("\n");
    sb.append("    status: ").append(toIndentedString(status)).append("\n");
    sb.append("    error: ").append(toIndentedString(error)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
