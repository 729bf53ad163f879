package com.example.pde.rfvision.stratasync_api.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Objects;

/**
 * Model for a file record. Every reference-typed field starts as null, and Gson writes only the
 * non-null ones unless serializeNulls is enabled. cdm is the exception: as a primitive it is
 * always written and defaults to false.
 */
public class File {
  /**
   * Primitive boolean, so it can never be null and is sent as false when never set.
   */
  @SerializedName("cdm")
  private boolean cdm = false;
	
  @SerializedName("name")
  private String name = null;

  @SerializedName("fileUri")
  private String fileUri = null;

  @SerializedName("type")
  private String type = null;

  @SerializedName("format")
  private String format = null;

  /**
   * Epoch milliseconds held as a BigDecimal. longValueExact() yields the long and throws
   * ArithmeticException if the value has a fractional part.
   */
  @SerializedName("creationTime")
  private BigDecimal creationTime = null;

  @SerializedName("modifiedTime")
  private BigDecimal modifiedTime = null;

  /**
   * Micro degrees, so 45.5 degrees is sent as 45500000. The valid span is -90000000 to 90000000.
   */
  @SerializedName("latitude")
  private BigDecimal latitude = null;

  /**
   * Same micro-degree scale as latitude, so -122.25 degrees is sent as -122250000. The valid span
   * is -180000000 to 180000000.
   */
  @SerializedName("longitude")
  private BigDecimal longitude = null;

  @SerializedName("fileSize")
  private BigDecimal fileSize = null;

  @SerializedName("workflowId")
  private BigDecimal workflowId = null;

  @SerializedName("workOrderId")
  private String workOrderId = null;

  @SerializedName("projectId")
  private BigDecimal projectId = null;

  @SerializedName("result")
  private String result = null;

  @SerializedName("location")
  private String location = null;

  /**
   * A Boolean object rather than a primitive, so null means unset and is distinct from false. A
   * null is left out of the JSON unless serializeNulls is enabled.
   */
  @SerializedName("overwrite")
  private Boolean overwrite = null;

  @SerializedName("moduleId")
  private String moduleId = null;

  @SerializedName("moduleType")
  private String moduleType = null;

  @SerializedName("techId")
  private String techId = null;

  /**
   * Gson reads a freeform JSON object into this field as maps, lists, strings, booleans and
   * doubles, so an integer 3 comes back as 3.0.
   */
  @SerializedName("info")
  private Object info = null;

  /**
   * As a BigDecimal, the example value 2.0 keeps its scale of 1, and equals treats 2.0 and 2 as
   * different values.
   */
  @SerializedName("segments")
  private BigDecimal segments = null;

  /**
   * Fluent setter that returns this so calls chain, e.g. new File().name("a").type("MISC").
   */
  public File name(String name) {
    this.name = name;
    return this;
  }

   /**
   * is cdm
   * @return cdm
  **/
  @ApiModelProperty(required = true, value = "is cdm")
  public Boolean getCdm() {
	  // Autoboxes the primitive field, so this never returns null.
	  return cdm;
  }

  /**
   * The argument is unboxed on assignment, so it must not be null; passing null throws
   * NullPointerException.
   */
  public void setCdm(Boolean cdm) {
	  this.cdm = cdm;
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

  public File fileUri(String fileUri) {
    this.fileUri = fileUri;
    return this;
  }

   /**
   * Path to file including file name, relevant to where the instrument expects to look for the file.  The base directory of user files is typically omitted. This may be used for where the file should go for file deployment to an Instrument. Defaults to \&quot;\&quot; empty string when \&quot;fileUri\&quot; is not set.
   * @return fileUri
  **/
  @ApiModelProperty(example = "/general/ingress_expert.ingressexpertmode.Work Order - 08-00-55 07-05-2017.zip", required = true, value = "Path to file including file name, relevant to where the instrument expects to look for the file.  The base directory of user files is typically omitted. This may be used for where the file should go for file deployment to an Instrument. Defaults to \"\" empty string when \"fileUri\" is not set.")
  public String getFileUri() {
    return fileUri;
  }

  public void setFileUri(String fileUri) {
    this.fileUri = fileUri;
  }

  public File type(String type) {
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

  public File format(String format) {
    this.format = format;
    return this;
  }

   /**
   * file format, Set the MIME type so the browsers can associate with appropriate plugin for viewing in StrataSync. Default is application/octet-stream
   * @return format
  **/
  @ApiModelProperty(value = "file format, Set the MIME type so the browsers can associate with appropriate plugin for viewing in StrataSync. Default is application/octet-stream")
  public String getFormat() {
    return format;
  }

  public void setFormat(String format) {
    this.format = format;
  }

  public File creationTime(BigDecimal creationTime) {
    this.creationTime = creationTime;
    return this;
  }

   /**
   * UTC Long milliseconds creation time
   * @return creationTime
  **/
  @ApiModelProperty(value = "UTC Long milliseconds creation time")
  public BigDecimal getCreationTime() {
    return creationTime;
  }

  public void setCreationTime(BigDecimal creationTime) {
    this.creationTime = creationTime;
  }

  public File modifiedTime(BigDecimal modifiedTime) {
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

  public File latitude(BigDecimal latitude) {
    this.latitude = latitude;
    return this;
  }

   /**
   * Latitude in micro degrees
   * @return latitude
  **/
  @ApiModelProperty(value = "Latitude in micro degrees")
  public BigDecimal getLatitude() {
    return latitude;
  }

  public void setLatitude(BigDecimal latitude) {
    this.latitude = latitude;
  }

  public File longitude(BigDecimal longitude) {
    this.longitude = longitude;
    return this;
  }

   /**
   * Longitude in micro degrees
   * @return longitude
  **/
  @ApiModelProperty(value = "Latitude in micro degrees")
  public BigDecimal getLongitude() {
    return longitude;
  }

  public void setLongitude(BigDecimal longitude) {
    this.longitude = longitude;
  }

  public File fileSize(BigDecimal fileSize) {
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

  public File workflowId(BigDecimal workflowId) {
    this.workflowId = workflowId;
    return this;
  }

   /**
   * Used only for Test Measurements, StrataSync Assigned WorkflowId - Used to link uploaded test data with workflow
   * @return workflowId
  **/
  @ApiModelProperty(value = "Used only for Test Measurements, StrataSync Assigned WorkflowId - Used to link uploaded test data with workflow")
  public BigDecimal getWorkflowId() {
    return workflowId;
  }

  public void setWorkflowId(BigDecimal workflowId) {
    this.workflowId = workflowId;
  }

  public File workOrderId(String workOrderId) {
    this.workOrderId = workOrderId;
    return this;
  }

   /**
   * Customer associated work order, especially useful for workflow API, should be alphanumeric only, no symbols
   * @return workOrderId
  **/
  @ApiModelProperty(value = "Customer associated work order, especially useful for workflow API, should be alphanumeric only, no symbols")
  public String getWorkOrderId() {
    return workOrderId;
  }

  public void setWorkOrderId(String workOrderId) {
    this.workOrderId = workOrderId;
  }

  public File projectId(BigDecimal projectId) {
    this.projectId = projectId;
    return this;
  }

   /**
   * workflow ID of the parent project
   * @return projectId
  **/
  @ApiModelProperty(value = "workflow ID of the parent project")
  public BigDecimal getProjectId() {
    return projectId;
  }

  public void setProjectId(BigDecimal projectId) {
    this.projectId = projectId;
  }

  public File result(String result) {
    this.result = result;
    return this;
  }

   /**
   * Used only for Test Measurements. Supported values are Pass, Fail, Marginal, Error, None
   * @return result
  **/
  @ApiModelProperty(value = "Used only for Test Measurements. Supported values are Pass, Fail, Marginal, Error, None")
  public String getResult() {
    return result;
  }

  public void setResult(String result) {
    this.result = result;
  }

  public File location(String location) {
    this.location = location;
    return this;
  }

   /**
   * Set this to identify the location where the file is generated
   * @return location
  **/
  @ApiModelProperty(value = "Set this to identify the location where the file is generated")
  public String getLocation() {
    return location;
  }

  public void setLocation(String location) {
    this.location = location;
  }

  public File overwrite(Boolean overwrite) {
    this.overwrite = overwrite;
    return this;
  }

   /**
   * Used only for test measurements, true/false, true – will overwrite existing test measurement file. Default is StrataSync do not override test measurement if it has same name and creationTime
   * @return overwrite
  **/
  @ApiModelProperty(value = "Used only for test measurements, true/false, true – will overwrite existing test measurement file. Default is StrataSync do not override test measurement if it has same name and creationTime")
  public Boolean isOverwrite() {
    // Returns null when overwrite was never set. Unboxing that into a boolean throws
    // NullPointerException.
    return overwrite;
  }

  public void setOverwrite(Boolean overwrite) {
    this.overwrite = overwrite;
  }

  public File moduleId(String moduleId) {
    this.moduleId = moduleId;
    return this;
  }

   /**
   * Module Unique ID
   * @return moduleId
  **/
  @ApiModelProperty(value = "Module Unique ID")
  public String getModuleId() {
    return moduleId;
  }

  public void setModuleId(String moduleId) {
    this.moduleId = moduleId;
  }

  public File moduleType(String moduleType) {
    this.moduleType = moduleType;
    return this;
  }

   /**
   * Module Asset Type, Set this to associate documents with module
   * @return moduleType
  **/
  @ApiModelProperty(value = "Module Asset Type, Set this to associate documents with module")
  public String getModuleType() {
    return moduleType;
  }

  public void setModuleType(String moduleType) {
    this.moduleType = moduleType;
  }

  public File techId(String techId) {
    this.techId = techId;
    return this;
  }

   /**
   * Technician ID, Useful for test measurements, may be defaulted to logged in user otherwise.
   * @return techId
  **/
  @ApiModelProperty(value = "Technician ID, Useful for test measurements, may be defaulted to logged in user otherwise.")
  public String getTechId() {
    return techId;
  }

  public void setTechId(String techId) {
    this.techId = techId;
  }

  public File info(Object info) {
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

  public File segments(BigDecimal segments) {
    this.segments = segments;
    return this;
  }

   /**
   * number of segments the file has been divided into
   * @return segments
  **/
  @ApiModelProperty(example = "2.0", value = "number of segments the file has been divided into")
  public BigDecimal getSegments() {
    return segments;
  }

  public void setSegments(BigDecimal segments) {
    this.segments = segments;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Uses getClass() rather than instanceof, so a subclass or a DirectoryFile with the same
    // values is never equal and equals stays symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    File file = (File) o;
    // Objects.equals treats two nulls as a match. BigDecimal fields also compare scale, so a
    // creationTime of 1 and one of 1.0 are unequal. The && chain stops at the first mismatch, so
    // term order does not change the result.
    return this.cdm == file.cdm &&
        Objects.equals(this.name, file.name) &&
        Objects.equals(this.fileUri, file.fileUri) &&
        Objects.equals(this.type, file.type) &&
        Objects.equals(this.format, file.format) &&
        Objects.equals(this.creationTime, file.creationTime) &&
        Objects.equals(this.modifiedTime, file.modifiedTime) &&
        Objects.equals(this.latitude, file.latitude) &&
        Objects.equals(this.longitude, file.longitude) &&
        Objects.equals(this.fileSize, file.fileSize) &&
        Objects.equals(this.workflowId, file.workflowId) &&
        Objects.equals(this.workOrderId, file.workOrderId) &&
        Objects.equals(this.projectId, file.projectId) &&
        Objects.equals(this.result, file.result) &&
        Objects.equals(this.location, file.location) &&
        Objects.equals(this.overwrite, file.overwrite) &&
        Objects.equals(this.moduleId, file.moduleId) &&
        Objects.equals(this.moduleType, file.moduleType) &&
        Objects.equals(this.techId, file.techId) &&
        Objects.equals(this.info, file.info) &&
        Objects.equals(this.segments, file.segments);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields equals compares, so equal objects get equal hash codes. Add any
    // new field to both lists together.
    return Objects.hash(cdm, name, fileUri, type, format, creationTime, modifiedTime, latitude, longitude, fileSize, workflowId, workOrderId, projectId, result, location, overwrite, moduleId, moduleType, techId, info, segments);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class File {\n");
    
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    fileUri: ").append(toIndentedString(fileUri)).append("\n");
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
    sb.append("    format: ").append(toIndentedString(format)).append("\n");
    sb.append("    creationTime: ").append(toIndentedString(creationTime)).append("\n");
    sb.append("    modifiedTime: ").append(toIndentedString(modifiedTime)).append("\n");
    sb.append("    latitude: ").append(toIndentedString(latitude)).append("\n");
    sb.append("    longitude: ").append(toIndentedString(longitude)).append("\n");
    sb.append("    fileSize: ").append(toIndentedString(fileSize)).append("\n");
    sb.append("    workflowId: ").append(toIndentedString(workflowId)).append("\n");
    sb.append("    workOrderId: ").append(toIndentedString(workOrderId)).append("\n");
    sb.append("    projectId: ").append(toIndentedString(projectId)).append("\n");
    sb.append("    result: ").append(toIndentedString(result)).append("\n");
    sb.append("    location: ").append(toIndentedString(location)).append("\n");
    sb.append("    overwrite: ").append(toIndentedString(overwrite)).append("\n");
    sb.append("    moduleId: ").append(toIndentedString(moduleId)).append("\n");
    sb.append("    moduleType: ").append(toIndentedString(moduleType)).append("\n");
    sb.append("    techId: ").append(toIndentedString(techId)).append("\n");
    sb.append("    info: ").append(toIndentedString(info)).append("\n");
    sb.append("    segments: ").append(toIndentedString(segments)).append("\n");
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
    // Shifts every line after the first four spaces right, so a multi-line value lines up under
    // its field; e.g. "a\nb" becomes "a\n    b". Only "\n" is matched.
    return o.toString().replace("\n", "\n    ");
  }

}
