/*
 * Carries a technician's identity as a Gson-mapped bean: first and last name, technician id,
 * account id and a base URL, each a String that starts as null. Gson reads and writes these fields
 * directly by reflection, so the JSON keys come from @SerializedName and the setters and fluent
 * methods serve Java callers only. The fluent form returns this so values can be chained, for
 * example new TechIdInfo().techId(a).accountId(b). Equality, hashing and the debug string all
 * cover the same five fields.
 */
package com.example.pde.rfvision.stratasync_api.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * Technician id info
 */
public class TechIdInfo {
  @SerializedName("techFirstName")
  private String techFirstName = null;

  @SerializedName("techLastName")
  private String techLastName = null;

  @SerializedName("techId")
  private String techId = null;

  @SerializedName("accountId")
  private String accountId = null;

  @SerializedName("url")
  private String url = null;

  /**
   * First name of technician
   * @return techFirstName
  **/
  @ApiModelProperty(example = "Jane", required = true, value = "First name of technician")
  public String getTechFirstName() {
    return techFirstName;
  }

  public void setTechFirstName(String techFirstName) {
    this.techFirstName = techFirstName;
  }

  /**
   * Same assignment as setTechFirstName but returns this, so a call chain keeps working on the
   * same instance rather than on a copy.
   */
  public TechIdInfo techFirstName(String techFirstName) {
    this.techFirstName = techFirstName;
    return this;
  }

  /**
   * Last name of technician
   * @return techLastName
  **/
  @ApiModelProperty(example = "Doe", required = true, value = "Last name of technician")
  public String getTechLastName() {
    return techLastName;
  }

  public void setTechLastName(String techLastName) {
    this.techLastName = techLastName;
  }

  public TechIdInfo techLastName(String techLastName) {
    this.techLastName = techLastName;
    return this;
  }

  /**
   * StrataSync techId
   * @return techId
  **/
  @ApiModelProperty(example = "jdsu", required = true, value = "StrataSync techId")
  public String getTechId() {
    return techId;
  }

  public void setTechId(String techId) {
    this.techId = techId;
  }

  public TechIdInfo techId(String techId) {
    this.techId = techId;
    return this;
  }

  /**
   * StrataSync accountId
   * @return accountId
  **/
  @ApiModelProperty(example = "1234567890", value = "StrataSync accountId")
  public String getAccountId() {
    return accountId;
  }

  public void setAccountId(String accountId) {
    this.accountId = accountId;
  }

  public TechIdInfo accountId(String accountId) {
    this.accountId = accountId;
    return this;
  }

  /**
   * StrataSync base url
   * @return url
  **/
  @ApiModelProperty(example = "https://stratasync.example", value = "StrataSync base url")
  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public TechIdInfo url(String url) {
    this.url = url;
    return this;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Uses getClass rather than instanceof, so an instance of any subclass never equals a
    // TechIdInfo, even with identical fields.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    TechIdInfo techIdInfo = (TechIdInfo) o;
    // Objects.equals treats two nulls as equal, so two freshly built instances with no fields set
    // compare equal.
    return Objects.equals(this.techFirstName, techIdInfo.techFirstName) &&
        Objects.equals(this.techLastName, techIdInfo.techLastName) &&
        Objects.equals(this.techId, techIdInfo.techId) &&
        Objects.equals(this.accountId, techIdInfo.accountId) &&
        Objects.equals(this.url, techIdInfo.url);
  }

  @Override
  public int hashCode() {
    // Hashes the same five fields that equals compares, so equal objects get equal hash codes;
    // unset fields hash as null without throwing.
    return Objects.hash(techFirstName, techLastName, techId, accountId, url);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class TechIdInfo {\n");
    
    sb.append("    techFirstName: ").append(toIndentedString(techFirstName)).append("\n");
    sb.append("    techLastName: ").append(toIndentedString(techLastName)).append("\n");
    sb.append("    techId: ").append(toIndentedString(techId)).append("\n");
    sb.append("    accountId: ").append(toIndentedString(accountId)).append("\n");
    sb.append("    url: ").append(toIndentedString(url)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Null fields print as the text null instead of throwing from toString.
    if (o == null) {
      return "null";
    }
    // Shifts every line after the first four spaces right so a multi-line value stays nested under
    // its label; for example a\nb becomes a, a newline, four spaces, then b.
    return o.toString().replace("\n", "\n    ");
  }

}
