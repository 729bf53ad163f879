/*
 * Holds the body of a firmware request: the version to apply, the upgrade type, a nested manifest
 * and a FirmwareArtifact, all mapped to JSON keys by Gson through @SerializedName. Each field can
 * be filled by a fluent method that returns this, or by a plain setter. equals and hashCode cover
 * all four fields. toString nests the manifest's and artifact's own output with extra indentation.
 */
package com.example.pde.rfvision.stratasync_api.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

public class FirmwareInfoRequestBody {
  /**
   * The JSON key comes from the annotation string, not the field name, so renaming the field
   * leaves the wire format unchanged.
   */
  @SerializedName("availableVersion")
  private String availableVersion = null;

  @SerializedName("upgradeType")
  private String upgradeType = null;

  /**
   * Nested model, so equals, hashCode and toString of this class delegate to its own
   * implementations.
   */
  @SerializedName("manifest")
  private FirmwareInfoRequestBodyManifest manifest = null;

  @SerializedName("artifact")
  private FirmwareArtifact artifact = null;

  /**
   * Returns this so calls chain, e.g. new
   * FirmwareInfoRequestBody().availableVersion("3.16.7").upgradeType("usb").
   */
  public FirmwareInfoRequestBody availableVersion(String availableVersion) {
    this.availableVersion = availableVersion;
    return this;
  }

   /**
   * string representing the version of the firmware to be applied
   * @return availableVersion
  **/
  @ApiModelProperty(example = "3.16.7", value = "string representing the version of the firmware to be applied")
  public String getAvailableVersion() {
    return availableVersion;
  }

  public void setAvailableVersion(String availableVersion) {
    this.availableVersion = availableVersion;
  }

  public FirmwareInfoRequestBody upgradeType(String upgradeType) {
    this.upgradeType = upgradeType;
    return this;
  }

   /**
   * indicates what type of upgrade we&#39;re attempting to run, ie \&quot;usb\&quot;, \&quot;network\&quot;, \&quot;zip-manifest\&quot;, \&quot;mobile-download\&quot;
   * @return upgradeType
  **/
  @ApiModelProperty(example = "mobile-download", required = true, value = "indicates what type of upgrade we're attempting to run, ie \"usb\", \"network\", \"zip-manifest\", \"mobile-download\"")
  public String getUpgradeType() {
    return upgradeType;
  }

  public void setUpgradeType(String upgradeType) {
    this.upgradeType = upgradeType;
  }

  public FirmwareInfoRequestBody manifest(FirmwareInfoRequestBodyManifest manifest) {
    this.manifest = manifest;
    return this;
  }

   /**
   * Get manifest
   * @return manifest
  **/
  @ApiModelProperty(value = "")
  public FirmwareInfoRequestBodyManifest getManifest() {
    return manifest;
  }

  public void setManifest(FirmwareInfoRequestBodyManifest manifest) {
    this.manifest = manifest;
  }

  public FirmwareInfoRequestBody artifact(FirmwareArtifact artifact) {
    this.artifact = artifact;
    return this;
  }

   /**
   * Get artifact
   * @return artifact
  **/
  @ApiModelProperty(value = "")
  public FirmwareArtifact getArtifact() {
    return artifact;
  }

  public void setArtifact(FirmwareArtifact artifact) {
    this.artifact = artifact;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Compares exact classes rather than using instanceof, so an instance of a subclass never
    // equals an instance of this class.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    FirmwareInfoRequestBody firmwareInfoRequestBody = (FirmwareInfoRequestBody) o;
    // Objects.equals counts two nulls as equal, so two bodies with no fields set compare equal.
    return Objects.equals(this.availableVersion, firmwareInfoRequestBody.availableVersion) &&
        Objects.equals(this.upgradeType, firmwareInfoRequestBody.upgradeType) &&
        Objects.equals(this.manifest, firmwareInfoRequestBody.manifest) &&
        Objects.equals(this.artifact, firmwareInfoRequestBody.artifact);
  }

  @Override
  public int hashCode() {
    // Hashes the same four fields that equals compares, which keeps equal objects on equal hashes;
    // add any new field to both.
    return Objects.hash(availableVersion, upgradeType, manifest, artifact);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class FirmwareInfoRequestBody {\n");
    
    sb.append("    availableVersion: ").append(toIndentedString(availableVersion)).append("\n");
    sb.append("    upgradeType: ").append(toIndentedString(upgradeType)).append("\n");
    sb.append("    manifest: ").append(toIndentedString(manifest)).append("\n");
    sb.append("    artifact: ").append(toIndentedString(artifact)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null field prints as the text "null" instead of throwing.
    if (o == null) {
      return "null";
    }
    // Pushes every line after the first four spaces further in, so a nested "class X {\n    a:
    // 1\n}" sits under its key in the parent's output.
    return o.toString().replace("\n", "\n    ");
  }

}
