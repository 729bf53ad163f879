package com.example.pde.rfvision.stratasync_api.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Objects;

/**
 * Software option details of an asset
 */
public class SoftwareOptionsInfo {
  /**
   * Gson maps fields directly by these names, so the accessors below play no part in
   * serialization. Each field also has a fluent setter that returns this for chaining.
   */
  @SerializedName("name")
  private String name = null;

  @SerializedName("catalogNumber")
  private String catalogNumber = null;

  @SerializedName("description")
  private String description = null;

  @SerializedName("optionLicenseType")
  private String optionLicenseType = null;

  /**
   * Epoch milliseconds in UTC, per the doc below. May be null for permanent options even though
   * the getter is marked required.
   */
  @SerializedName("expirationDate")
  private BigDecimal expirationDate = null;

  /**
   * Filled in by StrataSync in responses. Objects built for requests normally leave it null.
   */
  @SerializedName("status")
  private String status = null;

  /**
   * BigDecimal equals also compares scale, so 1 and 1.0 are unequal here and in equals below. Use
   * compareTo to test a quantity against one.
   */
  @SerializedName("totalQuantity")
  private BigDecimal totalQuantity = null;

  @SerializedName("quantityOnAsset")
  private BigDecimal quantityOnAsset = null;

  /**
   * Option Name
   * @return name
  **/
  @ApiModelProperty(required = true, value = "Option Name")
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  /**
   * Fluent form of setName. It returns this so calls chain, e.g. new
   * SoftwareOptionsInfo().name(n).optionLicenseType(t).
   */
  public SoftwareOptionsInfo name(String name) {
    this.name = name;
    return this;
  }


  /**
   * Option Catalog Number
   * @return catalogNumber
  **/
  @ApiModelProperty(value = "Option Catalog Number")
  public String getCatalogNumber() {
    return catalogNumber;
  }

  public void setCatalogNumber(String catalogNumber) {
    this.catalogNumber = catalogNumber;
  }

  public SoftwareOptionsInfo catalogNumber(String catalogNumber) {
    this.catalogNumber = catalogNumber;
    return this;
  }

  /**
   * Option Description
   * @return description
  **/
  @ApiModelProperty(value = "Option Description")
  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public SoftwareOptionsInfo description(String description) {
    this.description = description;
    return this;
  }


  /**
   * One of the following - permanent, timed, floating, timed floating
   * @return optionLicenseType
  **/
  @ApiModelProperty(required = true, value = "One of the following - permanent, timed, floating, timed floating")
  public String getOptionLicenseType() {
    return optionLicenseType;
  }

  public void setOptionLicenseType(String optionLicenseType) {
    this.optionLicenseType = optionLicenseType;
  }

  public SoftwareOptionsInfo optionLicenseType(String optionLicenseType) {
    this.optionLicenseType = optionLicenseType;
    return this;
  }
/**
   * Optional for permanent, Required for timed, floating & timed floating, UTC Long milliseconds
   * @return expirationDate
  **/
  @ApiModelProperty(required = true, value = "Optional for permanent, Required for timed, floating & timed floating, UTC Long milliseconds")
  public BigDecimal getExpirationDate() {
    return expirationDate;
  }

  public void setExpirationDate(BigDecimal expirationDate) {
    this.expirationDate = expirationDate;
  }

  public SoftwareOptionsInfo expirationDate(BigDecimal expirationDate) {
    this.expirationDate = expirationDate;
    return this;
  }
  /**
   * Provided by StrataSync in Response, One of the following- DEPLOYED, PENDING_DEPLOY, PENDING_CONFIRMATION, PENDING_REVOKE
   * @return status
  **/
  @ApiModelProperty(value = "Provided by StrataSync in Response, One of the following- DEPLOYED, PENDING_DEPLOY, PENDING_CONFIRMATION, PENDING_REVOKE")
  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public SoftwareOptionsInfo status(String status) {
    this.status = status;
    return this;
  }

  /**
   * Provided by StrataSync in Response. Number of options of this type deployed to an asset in StrataSync. Should always be 1 unless the asset has capability to take multiple of same option
   * @return totalQuantity
  **/
  @ApiModelProperty(value = "Provided by StrataSync in Response. Number of options of this type deployed to an asset in StrataSync. Should always be 1 unless the asset has capability to take multiple of same option")
  public BigDecimal getTotalQuantity() {
    return totalQuantity;
  }

  public void setTotalQuantity(BigDecimal totalQuantity) {
    this.totalQuantity = totalQuantity;
  }

  public SoftwareOptionsInfo totalQuantity(BigDecimal totalQuantity) {
    this.totalQuantity = totalQuantity;
    return this;
  }
/**
   * Provided by StrataSync in Response. Number of options of this type reported to StrataSync by asset. Should always be 1 unless the asset has capability to take multiple of same option
   * @return quantityOnAsset
  **/
  @ApiModelProperty(value = "Provided by StrataSync in Response. Number of options of this type reported to StrataSync by asset. Should always be 1 unless the asset has capability to take multiple of same option")
  public BigDecimal getQuantityOnAsset() {
    return quantityOnAsset;
  }

  public void setQuantityOnAsset(BigDecimal quantityOnAsset) {
    this.quantityOnAsset = quantityOnAsset;
  }

  public SoftwareOptionsInfo quantityOnAsset(BigDecimal quantityOnAsset) {
    this.quantityOnAsset = quantityOnAsset;
    return this;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Uses getClass rather than instanceof, so an instance never equals one of a subclass.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    SoftwareOptionsInfo softwareOptionsInfo = (SoftwareOptionsInfo) o;
    // Null-safe field-by-field comparison. Two objects with all fields null are equal.
    return Objects.equals(this.name, softwareOptionsInfo.name) &&
        Objects.equals(this.catalogNumber, softwareOptionsInfo.catalogNumber) &&
        Objects.equals(this.description, softwareOptionsInfo.description) &&
        Objects.equals(this.optionLicenseType, softwareOptionsInfo.optionLicenseType) &&
        Objects.equals(this.expirationDate, softwareOptionsInfo.expirationDate) &&
        Objects.equals(this.status, softwareOptionsInfo.status) &&
        Objects.equals(this.totalQuantity, softwareOptionsInfo.totalQuantity) &&
        Objects.equals(this.quantityOnAsset, softwareOptionsInfo.quantityOnAsset);
  }

  @Override
  public int hashCode() {
    // Uses the same fields as equals, so equal objects hash alike. The fields are mutable, so
    // changing one after using the object as a HashSet element or HashMap key leaves it
    // unfindable.
    return Objects.hash(name, catalogNumber, description, optionLicenseType, expirationDate, status, totalQuantity, quantityOnAsset);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class SoftwareOptionsInfo {\n");
    
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    catalogNumber: ").append(toIndentedString(catalogNumber)).append("\n");
    sb.append("    description: ").append(toIndentedString(description)).append("\n");
    sb.append("    optionLicenseType: ").append(toIndentedString(optionLicenseType)).append("\n");
    sb.append("    expirationDate: ").append(toIndentedString(expirationDate)).append("\n");
    sb.append("    status: ").append(toIndentedString(status)).append("\n");
    sb.append("    totalQuantity: ").append(toIndentedString(totalQuantity)).append("\n");
    sb.append("    quantityOnAsset: ").append(toIndentedString(quantityOnAsset)).append("\n");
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
    // Indents continuation lines of nested values, e.g. "a\nb" becomes "a\n    b", so a nested
    // model lines up under its field name.
    return o.toString().replace("\n", "\n    ");
  }

}
