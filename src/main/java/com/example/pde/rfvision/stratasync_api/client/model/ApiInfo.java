/*
 * Holds one API package's name and the list of version numbers it supports, as a Gson-mapped model
 * whose JSON keys come from the SerializedName annotations. Callers fill it either through the
 * chaining methods, which assign a field and return the same instance, or through plain setters,
 * and both routes write the same two fields. The versions list starts as an empty ArrayList so
 * items can be appended at once, and equals, hashCode and toString all read exactly these two
 * fields.
 */
package com.example.pde.rfvision.stratasync_api.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * ApiInfo
 */

public class ApiInfo {
  @SerializedName("name")
  private String name = null;

  /**
   * Starts non-null so addVersionsItem works on a fresh instance; after versions(null) or
   * setVersions(null) that no longer holds and addVersionsItem throws NullPointerException.
   */
  @SerializedName("versions")
  private List<BigDecimal> versions = new ArrayList<BigDecimal>();

  public ApiInfo name(String name) {
    this.name = name;
    return this;
  }

   /**
   * API package name, as used in the URI here /api/{ApiInfo.name}/v1/resource, for example <li>saa</li><li>syncfiles</li><li>filemgr</li> For the ones starting with /api/v1, it&#39;s /api/v1/{ApiInfo.name}, for example <li>datetime</li><li> location</li><li>antitheft</li>
   * @return name
  **/
  @ApiModelProperty(example = "saa", required = true, value = "API package name, as used in the URI here /api/{ApiInfo.name}/v1/resource, for example <li>saa</li><li>syncfiles</li><li>filemgr</li> For the ones starting with /api/v1, it's /api/v1/{ApiInfo.name}, for example <li>datetime</li><li> location</li><li>antitheft</li>")
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  /**
   * Keeps the caller's list itself, not a copy, so later changes to that list show up here and
   * through getVersions.
   */
  public ApiInfo versions(List<BigDecimal> versions) {
    this.versions = versions;
    return this;
  }

  public ApiInfo addVersionsItem(BigDecimal versionsItem) {
    this.versions.add(versionsItem);
    return this;
  }

   /**
   * API version(s) supported
   * @return versions
  **/
  @ApiModelProperty(example = "[1,2,3]", required = true, value = "API version(s) supported")
  public List<BigDecimal> getVersions() {
    return versions;
  }

  public void setVersions(List<BigDecimal> versions) {
    this.versions = versions;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ApiInfo apiInfo = (ApiInfo) o;
    // List equality is ordered and element by element, and BigDecimal equality counts scale, so
    // versions [1] and [1.0] make two otherwise equal objects unequal.
    return Objects.equals(this.name, apiInfo.name) &&
        Objects.equals(this.versions, apiInfo.versions);
  }

  @Override
  public int hashCode() {
    return Objects.hash(name, versions);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ApiInfo {\n");
    
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    versions: ").append(toIndentedString(versions)).append("\n");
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
