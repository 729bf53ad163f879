package com.example.pde.rfvision.stratasync_api.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * the full object from the StrataSync provided artifact.
 */
@ApiModel(description = "the full object from the StrataSync provided artifact. See also https://wiki.example/pages/viewpage.action?spaceKey=UNIV&title=Assets+REST+API#AssetsRESTAPI-SampleResponse.6")
public class FirmwareArtifact {
  /**
   * All four fields start as null and are filled by Gson from the matching JSON keys. An absent
   * key leaves its field null.
   */
  @SerializedName("type")
  private String type = null;

  @SerializedName("fileUri")
  private String fileUri = null;

  /**
   * Held as a String, so leading zeros and non-digit characters survive; "0091" stays "0091"
   * instead of becoming 91.
   */
  @SerializedName("serialNo")
  private String serialNo = null;

  /**
   * Held as a String, so a value such as 1.055.010 keeps its zeros and both dots. No numeric type
   * could represent it.
   */
  @SerializedName("version")
  private String version = null;

  public FirmwareArtifact type(String type) {
    this.type = type;
    return this;
  }

   /**
   * should always be FIRMWARE
   * @return type
  **/
  @ApiModelProperty(example = "FIRMWARE", value = "should always be FIRMWARE")
  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  /**
   * Fluent setter that returns this so calls chain with the other fluent setters.
   */
  public FirmwareArtifact fileUri(String fileUri) {
    this.fileUri = fileUri;
    return this;
  }

   /**
   * Where to find the StrataSync file download
   * @return fileUri
  **/
  @ApiModelProperty(example = "http://s3.amazonaws.com/TestRepository/CellAdvisor_CAA/1.055.010/KKC_FW_1.055.010.FW", required = true, value = "Where to find the StrataSync file download")
  public String getFileUri() {
    return fileUri;
  }

  public void setFileUri(String fileUri) {
    this.fileUri = fileUri;
  }

  public FirmwareArtifact serialNo(String serialNo) {
    this.serialNo = serialNo;
    return this;
  }

   /**
   * Target serial for this artifact
   * @return serialNo
  **/
  @ApiModelProperty(example = "9150488", value = "Target serial for this artifact")
  public String getSerialNo() {
    return serialNo;
  }

  public void setSerialNo(String serialNo) {
    this.serialNo = serialNo;
  }

  public FirmwareArtifact version(String version) {
    this.version = version;
    return this;
  }

   /**
   * Version string for this firmware upgrade. This will need to be the firmware version reported by the instrument in order to show the firmware upgrade as applied.
   * @return version
  **/
  @ApiModelProperty(example = "1.055.010", value = "Version string for this firmware upgrade. This will need to be the firmware version reported by the instrument in order to show the firmware upgrade as applied.")
  public String getVersion() {
    return version;
  }

  public void setVersion(String version) {
    this.version = version;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      // Uses getClass() rather than instanceof, so a subclass instance never equals a
      // FirmwareArtifact and equals stays symmetric.
      return false;
    }
    FirmwareArtifact firmwareArtifact = (FirmwareArtifact) o;
    // Compares all four fields with Objects.equals, so two null values count as equal.
    return Objects.equals(this.type, firmwareArtifact.type) &&
        Objects.equals(this.fileUri, firmwareArtifact.fileUri) &&
        Objects.equals(this.serialNo, firmwareArtifact.serialNo) &&
        Objects.equals(this.version, firmwareArtifact.version);
  }

  @Override
  public int hashCode() {
    return Objects.hash(type, fileUri, serialNo, version);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class FirmwareArtifact {\n");
    
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
    sb.append("    fileUri: ").append(toIndentedString(fileUri)).append("\n");
    sb.append("    serialNo: ").append(toIndentedString(serialNo)).append("\n");
    sb.append("    version: ").append(toIndentedString(version)).append("\n");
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
    // Shifts every line after the first four spaces right; "a\nb" becomes "a\n    b". A null value
    // prints as the text null.
    return o.toString().replace("\n", "\n    ");
  }

}
