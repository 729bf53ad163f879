package com.example.pde.rfvision.stratasync_api.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Objects;

/**
 * Note that this is really File, just with fewer optional items to hopefully
 * be clearer.
 */
@ApiModel(description = "Note that this is really File, just with fewer optional items to hopefully be clearer.")
public class DirectoryFile {
  /**
   * Every field starts as null. Gson fills only the keys present in the JSON, so an absent key
   * stays null. On output, Gson leaves null fields out unless the Gson instance has serializeNulls
   * enabled.
   */
  @SerializedName("name")
  private String name = null;

  @SerializedName("fileUri")
  private String fileUri = null;

  @SerializedName("type")
  private String type = null;

  /**
   * Epoch milliseconds held as a BigDecimal, e.g. 1500000000000. Use longValueExact() to get a
   * long; it throws ArithmeticException if a fractional part is present.
   */
  @SerializedName("modifiedTime")
  private BigDecimal modifiedTime = null;

  @SerializedName("fileSize")
  private BigDecimal fileSize = null;

  /**
   * Gson reads a freeform JSON object into this field as maps, lists, strings, booleans and
   * doubles. A number such as 3 therefore comes back as 3.0.
   */
  @SerializedName("info")
  private Object info = null;

  /**
   * Fluent setter that returns this so calls chain, e.g. new
   * DirectoryFile().name("a").fileUri("/b").
   */
  public DirectoryFile name(String name) {
    this.name = name;
    return this;
  }

   /**
   * name of the directory
   * @return name
  **/
  @ApiModelProperty(required = true, value = "name of the directory")
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public DirectoryFile fileUri(String fileUri) {
    this.fileUri = fileUri;
    return this;
  }

   /**
   * Path to file including file name, relevant to where the instrument expects to look for the file.  The base directory of user files is typically omitted.
   * @return fileUri
  **/
  @ApiModelProperty(example = "/general/ingress_expert.ingressexpertmode.Work Order - 08-00-55 07-05-2017.zip", required = true, value = "Path to file including file name, relevant to where the instrument expects to look for the file.  The base directory of user files is typically omitted.")
  public String getFileUri() {
    return fileUri;
  }

  public void setFileUri(String fileUri) {
    this.fileUri = fileUri;
  }

  public DirectoryFile type(String type) {
    this.type = type;
    return this;
  }

   /**
   * stratasync file types, default is MISC Prefixes are Configuration &#x3D; CONFIG, Test Measurements &#x3D; TESTDATA, Scripts &#x3D; SCRIPTS, Manufacturing Documents &#x3D; DOC, Others &#x3D; MISC   To specify a subtype please follow it by a dot and subtype. Ex:-  CONFIG.Channel Plan  TESTDATA.Home Certification  MISC.Debug Log
   * @return type
  **/
  @ApiModelProperty(value = "stratasync file types, default is MISC Prefixes are Configuration = CONFIG, Test Measurements = TESTDATA, Scripts = SCRIPTS, Manufacturing Documents = DOC, Others = MISC   To specify a subtype please follow it by a dot and subtype. Ex:-  CONFIG.Channel Plan  TESTDATA.Home Certification  MISC.Debug Log")
  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public DirectoryFile modifiedTime(BigDecimal modifiedTime) {
    this.modifiedTime = modifiedTime;
    return this;
  }

   /**
   * UTC Long milliseconds modified time
   * @return modifiedTime
  **/
  @ApiModelProperty(value = "UTC Long milliseconds modified time")
  public BigDecimal getModifiedTime() {
    return modifiedTime;
  }

  public void setModifiedTime(BigDecimal modifiedTime) {
    this.modifiedTime = modifiedTime;
  }

  public DirectoryFile fileSize(BigDecimal fileSize) {
    this.fileSize = fileSize;
    return this;
  }

   /**
   * file size in bytes
   * @return fileSize
  **/
  @ApiModelProperty(value = "file size in bytes")
  public BigDecimal getFileSize() {
    return fileSize;
  }

  public void setFileSize(BigDecimal fileSize) {
    this.fileSize = fileSize;
  }

  public DirectoryFile info(Object info) {
    this.info = info;
    return this;
  }

   /**
   * Freeform Object with additional custom attributes for this file
   * @return info
  **/
  @ApiModelProperty(value = "Freeform Object with additional custom attributes for this file")
  public Object getInfo() {
    return info;
  }

  public void setInfo(Object info) {
    this.info = info;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Uses getClass() rather than instanceof, so a subclass instance is never equal to a
    // DirectoryFile and equals stays symmetric. A File holding the same values is never equal
    // either.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    DirectoryFile directoryFile = (DirectoryFile) o;
    // BigDecimal.equals compares scale as well as value, so a fileSize of 10 and one of 10.0 make
    // the objects unequal.
    return Objects.equals(this.name, directoryFile.name) &&
        Objects.equals(this.fileUri, directoryFile.fileUri) &&
        Objects.equals(this.type, directoryFile.type) &&
        Objects.equals(this.modifiedTime, directoryFile.modifiedTime) &&
        Objects.equals(this.fileSize, directoryFile.fileSize) &&
        Objects.equals(this.info, directoryFile.info);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields equals compares, so equal objects get equal hash codes. Keep the
    // two lists in step when adding a field.
    return Objects.hash(name, fileUri, type, modifiedTime, fileSize, info);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class DirectoryFile {\n");
    
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    fileUri: ").append(toIndentedString(fileUri)).append("\n");
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
    sb.append("    modifiedTime: ").append(toIndentedString(modifiedTime)).append("\n");
    sb.append("    fileSize: ").append(toIndentedString(fileSize)).append("\n");
    sb.append("    info: ").append(toIndentedString(info)).append("\n");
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
    // Shifts every line after the first four spaces right, so nested output lines up under its
    // field; e.g. "a\nb" becomes "a\n    b". Only "\n" is matched. A null value prints as the text
    // null.
    return o.toString().replace("\n", "\n    ");
  }

}
