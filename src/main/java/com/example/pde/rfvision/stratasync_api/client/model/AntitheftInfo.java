package com.example.pde.rfvision.stratasync_api.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Objects;

/**
 * AntitheftInfo
 */

public class AntitheftInfo {
  /**
   * A default Gson instance leaves out fields that are still null, so an unset field is absent
   * from the JSON rather than sent as null.
   */
  @SerializedName("enabled")
  private Boolean enabled = null;

  @SerializedName("expiryTimeInSec")
  private BigDecimal expiryTimeInSec = null;

  @SerializedName("powerCycles")
  private BigDecimal powerCycles = null;

  /**
   * Returns this so calls can be chained; the plain setter below writes the same field.
   */
  public AntitheftInfo enabled(Boolean enabled) {
    this.enabled = enabled;
    return this;
  }

   /**
   * True if it is enabled on StrataSync
   * @return enabled
  **/
  @ApiModelProperty(example = "true", required = true, value = "True if it is enabled on StrataSync")
  public Boolean isEnabled() {
    // This is a Boolean and may be null; using it directly in a condition unboxes it and throws
    // NullPointerException when unset.
    return enabled;
  }

  public void setEnabled(Boolean enabled) {
    this.enabled = enabled;
  }

  public AntitheftInfo expiryTimeInSec(BigDecimal expiryTimeInSec) {
    this.expiryTimeInSec = expiryTimeInSec;
    return this;
  }

   /**
   * UTC long milliseconds Value 0 – if antitheft is enabled then asset has to lock down immediately Value >0 – asset has to lock after the specified date time
   * @return expiryTimeInSec
  **/
  @ApiModelProperty(example = "1.4567788393E10", value = "UTC long milliseconds Value 0 – if antitheft is enabled then asset has to lock down immediately Value >0 – asset has to lock after the specified date time")
  public BigDecimal getExpiryTimeInSec() {
    // Returned exactly as received; this class applies no unit conversion.
    return expiryTimeInSec;
  }

  public void setExpiryTimeInSec(BigDecimal expiryTimeInSec) {
    this.expiryTimeInSec = expiryTimeInSec;
  }

  public AntitheftInfo powerCycles(BigDecimal powerCycles) {
    this.powerCycles = powerCycles;
    return this;
  }

   /**
   * Number of times device can be powered on and off before challenging with security Value 0 – if antitheft is enabled then asset has to lockdown immediately Value >0 – asset has to lock after specified power cycles
   * @return powerCycles
  **/
  @ApiModelProperty(example = "3.0", value = "Number of times device can be powered on and off before challenging with security Value 0 – if antitheft is enabled then asset has to lockdown immediately Value >0 – asset has to lock after specified power cycles")
  public BigDecimal getPowerCycles() {
    return powerCycles;
  }

  public void setPowerCycles(BigDecimal powerCycles) {
    this.powerCycles = powerCycles;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    AntitheftInfo antitheftInfo = (AntitheftInfo) o;
    // BigDecimal.equals also compares scale, so a powerCycles of 3 and one of 3.0 make otherwise
    // identical objects unequal.
    return Objects.equals(this.enabled, antitheftInfo.enabled) &&
        Objects.equals(this.expiryTimeInSec, antitheftInfo.expiryTimeInSec) &&
        Objects.equals(this.powerCycles, antitheftInfo.powerCycles);
  }

  @Override
  public int hashCode() {
    // Hashes the same fields equals compares. Changing one after the object is used as a HashMap
    // key strands it in the wrong bucket.
    return Objects.hash(enabled, expiryTimeInSec, powerCycles);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class AntitheftInfo {\n");
    
    sb.append("    enabled: ").append(toIndentedString(enabled)).append("\n");
    sb.append("    expiryTimeInSec: ").append(toIndentedString(expiryTimeInSec)).append("\n");
    sb.append("    powerCycles: ").append(toIndentedString(powerCycles)).append("\n");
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
