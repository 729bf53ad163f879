/*
 * Describes one asset as a Gson-mapped record of twenty-three fields: identity and order strings,
 * battery details, dates and coordinates held as BigDecimal, and six lists covering software
 * options, hardware options, firmware, hardware, modules and custom fields. Each field has a
 * chaining method that assigns it and returns this, plus a getter and a setter. Each list also has
 * an add method that creates an ArrayList on first use, because every list field starts as null.
 * equals, hashCode and toString each walk the same twenty-three fields in declaration order, so a
 * new field has to go into all three to keep them consistent.
 */
package com.example.pde.rfvision.stratasync_api.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * AssetInfo
 */

public class AssetInfo {
  /**
   * Marked required in the API model, as are model and uniqueId, but nothing in this class checks
   * that, so a null here is stored, compared and printed like any other value.
   */
  @SerializedName("assetType")
  private String assetType = null;

  @SerializedName("model")
  private String model = null;

  @SerializedName("uniqueId")
  private String uniqueId = null;

  @SerializedName("serialNo")
  private String serialNo = null;

  @SerializedName("swVersion")
  private String swVersion = null;

  /**
   * Unlike ApiInfo's versions list, this and the other five list fields start as null, so their
   * getters return null until a list is set or an item is added.
   */
  @SerializedName("swOptions")
  private List<SoftwareOptionsInfo> swOptions = null;

  @SerializedName("hwOptions")
  private List<String> hwOptions = null;

  @SerializedName("firmwareInfo")
  private List<FirmwareInfo> firmwareInfo = null;

  @SerializedName("techId")
  private String techId = null;

  /**
   * Kept as a plain string with no format check; whatever text is set is what equals compares and
   * toString prints.
   */
  @SerializedName("macAddress")
  private String macAddress = null;

  /**
   * Dates are BigDecimal milliseconds, which keeps the exact integer: the example 1.4487552E12
   * equals 1448755200000, which fits in a long, so longValueExact() recovers it without loss.
   */
  @SerializedName("mfgDate")
  private BigDecimal mfgDate = null;

  @SerializedName("calibrationDate")
  private BigDecimal calibrationDate = null;

  @SerializedName("purchaseDate")
  private BigDecimal purchaseDate = null;

  @SerializedName("purchaseOrderNo")
  private String purchaseOrderNo = null;

  @SerializedName("salesOrderNo")
  private String salesOrderNo = null;

  @SerializedName("batteryType")
  private String batteryType = null;

  @SerializedName("batteryModel")
  private String batteryModel = null;

  @SerializedName("batteryDate")
  private BigDecimal batteryDate = null;

  /**
   * In micro degrees the example 1388987.0 is 1.388987 degrees; movePointLeft(6) turns the stored
   * value into degrees without rounding.
   */
  @SerializedName("latitude")
  private BigDecimal latitude = null;

  /**
   * The longitude example 1.03849162E8 is 103849162 micro degrees, that is 103.849162 degrees.
   */
  @SerializedName("longitude")
  private BigDecimal longitude = null;

  @SerializedName("hardwareInfo")
  private List<HardwareInfo> hardwareInfo = null;

  @SerializedName("modulesInfo")
  private List<ModulesInfo> modulesInfo = null;

  /**
   * Each custom field is one opaque string, as in the example where a single string carries both
   * key and value; this class never splits or parses it.
   */
  @SerializedName("customFields")
  private List<String> customFields = null;

  /**
   * Returns this so calls can chain, as in new AssetInfo().assetType(a).model(m).uniqueId(u); no
   * value is validated or trimmed.
   */
  public AssetInfo assetType(String assetType) {
    this.assetType = assetType;
    return this;
  }

   /**
   * Asset Type
   * @return assetType
  **/
  @ApiModelProperty(example = "OneExpert CATV", required = true, value = "Asset Type")
  public String getAssetType() {
    return assetType;
  }

  public void setAssetType(String assetType) {
    this.assetType = assetType;
  }

  public AssetInfo model(String model) {
    this.model = model;
    return this;
  }

   /**
   * Asset Model
   * @return model
  **/
  @ApiModelProperty(example = "ONX-630", required = true, value = "Asset Model")
  public String getModel() {
    return model;
  }

  public void setModel(String model) {
    this.model = model;
  }

  public AssetInfo uniqueId(String uniqueId) {
    this.uniqueId = uniqueId;
    return this;
  }

   /**
   * Asset UniqueID, recommended to be the same as Asset Serial Number, if serial numbers are unique for the instrument type
   * @return uniqueId
  **/
  @ApiModelProperty(example = "RRQA0054851007", required = true, value = "Asset UniqueID, recommended to be the same as Asset Serial Number, if serial numbers are unique for the instrument type")
  public String getUniqueId() {
    return uniqueId;
  }

  public void setUniqueId(String uniqueId) {
    this.uniqueId = uniqueId;
  }

  public AssetInfo serialNo(String serialNo) {
    this.serialNo = serialNo;
    return this;
  }

   /**
   * RECOMMENDED - Asset Serial Number
   * @return serialNo
  **/
  @ApiModelProperty(example = "RRQA0054851007", value = "RECOMMENDED - Asset Serial Number")
  public String getSerialNo() {
    return serialNo;
  }

  public void setSerialNo(String serialNo) {
    this.serialNo = serialNo;
  }

  public AssetInfo swVersion(String swVersion) {
    this.swVersion = swVersion;
    return this;
  }

   /**
   * RECOMMENDED - Firmware Version
   * @return swVersion
  **/
  @ApiModelProperty(value = "RECOMMENDED - Firmware Version")
  public String getSwVersion() {
    return swVersion;
  }

  public void setSwVersion(String swVersion) {
    this.swVersion = swVersion;
  }

  /**
   * Stores the given list reference, so the caller and this object share it; passing null returns
   * the field to its initial state, and the next addSwOptionsItem then starts a new list.
   */
  public AssetInfo swOptions(List<SoftwareOptionsInfo> swOptions) {
    this.swOptions = swOptions;
    return this;
  }

  /**
   * Creates the list on the first add so callers need not set one first; items, null ones
   * included, are appended in call order, which is the order equals compares and toString prints.
   */
  public AssetInfo addSwOptionsItem(SoftwareOptionsInfo swOptionsItem) {
    if (this.swOptions == null) {
      this.swOptions = new ArrayList<SoftwareOptionsInfo>();
    }
    this.swOptions.add(swOptionsItem);
    return this;
  }

   /**
   * RECOMMENDED - Asset Software Options JSON Array
   * @return swOptions
  **/
  @ApiModelProperty(value = "RECOMMENDED - Asset Software Options JSON Array")
  public List<SoftwareOptionsInfo> getSwOptions() {
    // Returns the live list, so adding or removing through it changes this object's state and its
    // equals and hashCode results.
    return swOptions;
  }

  public void setSwOptions(List<SoftwareOptionsInfo> swOptions) {
    this.swOptions = swOptions;
  }

  public AssetInfo hwOptions(List<String> hwOptions) {
    this.hwOptions = hwOptions;
    return this;
  }

  /**
   * Same lazy creation as addSwOptionsItem; if hwOptions was set to an unmodifiable list, the add
   * call throws UnsupportedOperationException.
   */
  public AssetInfo addHwOptionsItem(String hwOptionsItem) {
    if (this.hwOptions == null) {
      this.hwOptions = new ArrayList<String>();
    }
    this.hwOptions.add(hwOptionsItem);
    return this;
  }

   /**
   * RECOMMENDED - Array of Strings, Asset Hardware Options
   * @return hwOptions
  **/
  @ApiModelProperty(example = "[\"Hardware1\",\"Hardware2\"]", value = "RECOMMENDED - Array of Strings, Asset Hardware Options")
  public List<String> getHwOptions() {
    return hwOptions;
  }

  public void setHwOptions(List<String> hwOptions) {
    this.hwOptions = hwOptions;
  }

  public AssetInfo firmwareInfo(List<FirmwareInfo> firmwareInfo) {
    this.firmwareInfo = firmwareInfo;
    return this;
  }

  /**
   * Entries keep insertion order, so the first item ever added stays at index 0 of getFirmwareInfo
   * unless the list is replaced.
   */
  public AssetInfo addFirmwareInfoItem(FirmwareInfo firmwareInfoItem) {
    if (this.firmwareInfo == null) {
      this.firmwareInfo = new ArrayList<FirmwareInfo>();
    }
    this.firmwareInfo.add(firmwareInfoItem);
    return this;
  }

   /**
   * RECOMMENDED - Asset Firmware Info JSON Array, Use this to provide additional software information such as Android or IOS version. If \&quot;swVersion\&quot; is empty or null then the \&quot;version\&quot; from first object in array is used as value for swVersion
   * @return firmwareInfo
  **/
  @ApiModelProperty(value = "RECOMMENDED - Asset Firmware Info JSON Array, Use this to provide additional software information such as Android or IOS version. If \"swVersion\" is empty or null then the \"version\" from first object in array is used as value for swVersion")
  public List<FirmwareInfo> getFirmwareInfo() {
    return firmwareInfo;
  }

  public void setFirmwareInfo(List<FirmwareInfo> firmwareInfo) {
    this.firmwareInfo = firmwareInfo;
  }

  public AssetInfo techId(String techId) {
    this.techId = techId;
    return this;
  }

   /**
   * Technician ID, If not set will be assigned to login user
   * @return techId
  **/
  @ApiModelProperty(example = "jds1234", value = "Technician ID, If not set will be assigned to login user")
  public String getTechId() {
    return techId;
  }

  public void setTechId(String techId) {
    this.techId = techId;
  }

  public AssetInfo macAddress(String macAddress) {
    this.macAddress = macAddress;
    return this;
  }

   /**
   * Asset MacAddress
   * @return macAddress
  **/
  @ApiModelProperty(example = "00-00-00-00-00-00", value = "Asset MacAddress")
  public String getMacAddress() {
    return macAddress;
  }

  public void setMacAddress(String macAddress) {
    this.macAddress = macAddress;
  }

  public AssetInfo mfgDate(BigDecimal mfgDate) {
    this.mfgDate = mfgDate;
    return this;
  }

   /**
   * Asset Manufacturing Date, UTC milliseconds
   * @return mfgDate
  **/
  @ApiModelProperty(example = "1.4487552E12", value = "Asset Manufacturing Date, UTC milliseconds")
  public BigDecimal getMfgDate() {
    return mfgDate;
  }

  public void setMfgDate(BigDecimal mfgDate) {
    this.mfgDate = mfgDate;
  }

  public AssetInfo calibrationDate(BigDecimal calibrationDate) {
    this.calibrationDate = calibrationDate;
    return this;
  }

   /**
   * Asset Calibration Date, UTC milliseconds
   * @return calibrationDate
  **/
  @ApiModelProperty(example = "1.4487552E12", value = "Asset Calibration Date, UTC milliseconds")
  public BigDecimal getCalibrationDate() {
    return calibrationDate;
  }

  public void setCalibrationDate(BigDecimal calibrationDate) {
    this.calibrationDate = calibrationDate;
  }

  public AssetInfo purchaseDate(BigDecimal purchaseDate) {
    this.purchaseDate = purchaseDate;
    return this;
  }

   /**
   * Asset Purchase Date, UTC milliseconds
   * @return purchaseDate
  **/
  @ApiModelProperty(example = "1.4487552E12", value = "Asset Purchase Date, UTC milliseconds")
  public BigDecimal getPurchaseDate() {
    return purchaseDate;
  }

  public void setPurchaseDate(BigDecimal purchaseDate) {
    this.purchaseDate = purchaseDate;
  }

  public AssetInfo purchaseOrderNo(String purchaseOrderNo) {
    this.purchaseOrderNo = purchaseOrderNo;
    return this;
  }

   /**
   * Asset Purchase Order
   * @return purchaseOrderNo
  **/
  @ApiModelProperty(example = "78934661", value = "Asset Purchase Order")
  public String getPurchaseOrderNo() {
    return purchaseOrderNo;
  }

  public void setPurchaseOrderNo(String purchaseOrderNo) {
    this.purchaseOrderNo = purchaseOrderNo;
  }

  public AssetInfo salesOrderNo(String salesOrderNo) {
    this.salesOrderNo = salesOrderNo;
    return this;
  }

   /**
   * Asset Sales Order Number
   * @return salesOrderNo
  **/
  @ApiModelProperty(example = "940316163", value = "Asset Sales Order Number")
  public String getSalesOrderNo() {
    return salesOrderNo;
  }

  public void setSalesOrderNo(String salesOrderNo) {
    this.salesOrderNo = salesOrderNo;
  }

  public AssetInfo batteryType(String batteryType) {
    this.batteryType = batteryType;
    return this;
  }

   /**
   * Asset Battery Type
   * @return batteryType
  **/
  @ApiModelProperty(example = "LiNa", value = "Asset Battery Type")
  public String getBatteryType() {
    return batteryType;
  }

  public void setBatteryType(String batteryType) {
    this.batteryType = batteryType;
  }

  public AssetInfo batteryModel(String batteryModel) {
    this.batteryModel = batteryModel;
    return this;
  }

   /**
   * Asset Battery Model
   * @return batteryModel
  **/
  @ApiModelProperty(example = "Nickel", value = "Asset Battery Model")
  public String getBatteryModel() {
    return batteryModel;
  }

  public void setBatteryModel(String batteryModel) {
    this.batteryModel = batteryModel;
  }

  public AssetInfo batteryDate(BigDecimal batteryDate) {
    this.batteryDate = batteryDate;
    return this;
  }

   /**
   * Asset Battery Date, UTC milliseconds
   * @return batteryDate
  **/
  @ApiModelProperty(example = "1.4487552E12", value = "Asset Battery Date, UTC milliseconds")
  public BigDecimal getBatteryDate() {
    return batteryDate;
  }

  public void setBatteryDate(BigDecimal batteryDate) {
    this.batteryDate = batteryDate;
  }

  public AssetInfo latitude(BigDecimal latitude) {
    this.latitude = latitude;
    return this;
  }

   /**
   * Asset Latitude, Latitude in micro degrees
   * @return latitude
  **/
  @ApiModelProperty(example = "1388987.0", value = "Asset Latitude, Latitude in micro degrees")
  public BigDecimal getLatitude() {
    return latitude;
  }

  public void setLatitude(BigDecimal latitude) {
    this.latitude = latitude;
  }

  public AssetInfo longitude(BigDecimal longitude) {
    this.longitude = longitude;
    return this;
  }

   /**
   * Asset Longitude, Longitude in micro degrees
   * @return longitude
  **/
  @ApiModelProperty(example = "1.03849162E8", value = "Asset Longitude, Longitude in micro degrees")
  public BigDecimal getLongitude() {
    return longitude;
  }

  public void setLongitude(BigDecimal longitude) {
    this.longitude = longitude;
  }

  public AssetInfo hardwareInfo(List<HardwareInfo> hardwareInfo) {
    this.hardwareInfo = hardwareInfo;
    return this;
  }

  /**
   * Same lazy creation as the other add methods; a list passed earlier through hardwareInfo(...)
   * is appended to in place, so the caller sees the new item too.
   */
  public AssetInfo addHardwareInfoItem(HardwareInfo hardwareInfoItem) {
    if (this.hardwareInfo == null) {
      this.hardwareInfo = new ArrayList<HardwareInfo>();
    }
    this.hardwareInfo.add(hardwareInfoItem);
    return this;
  }

   /**
   * Asset HardwareInfo JSON Array
   * @return hardwareInfo
  **/
  @ApiModelProperty(value = "Asset HardwareInfo JSON Array")
  public List<HardwareInfo> getHardwareInfo() {
    return hardwareInfo;
  }

  public void setHardwareInfo(List<HardwareInfo> hardwareInfo) {
    this.hardwareInfo = hardwareInfo;
  }

  public AssetInfo modulesInfo(List<ModulesInfo> modulesInfo) {
    this.modulesInfo = modulesInfo;
    return this;
  }

  /**
   * After modulesInfo(null) or setModulesInfo(null), this call starts a fresh list holding only
   * the new item.
   */
  public AssetInfo addModulesInfoItem(ModulesInfo modulesInfoItem) {
    if (this.modulesInfo == null) {
      this.modulesInfo = new ArrayList<ModulesInfo>();
    }
    this.modulesInfo.add(modulesInfoItem);
    return this;
  }

   /**
   * Attached Asset Modules Info Array
   * @return modulesInfo
  **/
  @ApiModelProperty(value = "Attached Asset Modules Info Array")
  public List<ModulesInfo> getModulesInfo() {
    return modulesInfo;
  }

  public void setModulesInfo(List<ModulesInfo> modulesInfo) {
    this.modulesInfo = modulesInfo;
  }

  public AssetInfo customFields(List<String> customFields) {
    this.customFields = customFields;
    return this;
  }

  /**
   * Duplicate strings are kept; nothing merges two entries that carry the same key.
   */
  public AssetInfo addCustomFieldsItem(String customFieldsItem) {
    if (this.customFields == null) {
      this.customFields = new ArrayList<String>();
    }
    this.customFields.add(customFieldsItem);
    return this;
  }

   /**
   * Asset Custom Attributes, You can add any number of key- value pairs as custom fields.
   * @return customFields
  **/
  @ApiModelProperty(example = "\"'boardInfo' : 'My Board'\"", value = "Asset Custom Attributes, You can add any number of key- value pairs as custom fields.")
  public List<String> getCustomFields() {
    return customFields;
  }

  public void setCustomFields(List<String> customFields) {
    this.customFields = customFields;
  }


  /**
   * Compares by getClass rather than instanceof, so an instance of a subclass never equals an
   * AssetInfo, even with identical fields.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    AssetInfo assetInfo = (AssetInfo) o;
    // Objects.equals treats two nulls as equal but a null list differs from an empty one, so a
    // fresh object and one given swOptions(new ArrayList<>()) are unequal; BigDecimal fields also
    // compare scale, so latitude 1388987 and 1388987.0 differ.
    return Objects.equals(this.assetType, assetInfo.assetType) &&
        Objects.equals(this.model, assetInfo.model) &&
        Objects.equals(this.uniqueId, assetInfo.uniqueId) &&
        Objects.equals(this.serialNo, assetInfo.serialNo) &&
        Objects.equals(this.swVersion, assetInfo.swVersion) &&
        Objects.equals(this.swOptions, assetInfo.swOptions) &&
        Objects.equals(this.hwOptions, assetInfo.hwOptions) &&
        Objects.equals(this.firmwareInfo, assetInfo.firmwareInfo) &&
        Objects.equals(this.techId, assetInfo.techId) &&
        Objects.equals(this.macAddress, assetInfo.macAddress) &&
        Objects.equals(this.mfgDate, assetInfo.mfgDate) &&
        Objects.equals(this.calibrationDate, assetInfo.calibrationDate) &&
        Objects.equals(this.purchaseDate, assetInfo.purchaseDate) &&
        Objects.equals(this.purchaseOrderNo, assetInfo.purchaseOrderNo) &&
        Objects.equals(this.salesOrderNo, assetInfo.salesOrderNo) &&
        Objects.equals(this.batteryType, assetInfo.batteryType) &&
        Objects.equals(this.batteryModel, assetInfo.batteryModel) &&
        Objects.equals(this.batteryDate, assetInfo.batteryDate) &&
        Objects.equals(this.latitude, assetInfo.latitude) &&
        Objects.equals(this.longitude, assetInfo.longitude) &&
        Objects.equals(this.hardwareInfo, assetInfo.hardwareInfo) &&
        Objects.equals(this.modulesInfo, assetInfo.modulesInfo) &&
        Objects.equals(this.customFields, assetInfo.customFields);
  }

  @Override
  public int hashCode() {
    // Hashes the same fields that equals compares, so equal objects get equal hashes; because
    // lists hash by content, changing a list after using the object as a HashMap key or HashSet
    // element can leave it unfindable there.
    return Objects.hash(assetType, model, uniqueId, serialNo, swVersion, swOptions, hwOptions, firmwareInfo, techId, macAddress, mfgDate, calibrationDate, purchaseDate, purchaseOrderNo, salesOrderNo, batteryType, batteryModel, batteryDate, latitude, longitude, hardwareInfo, modulesInfo, customFields);
  }


  @Override
  public String toString() {
    // Builds one line per field, each indented four spaces under a header line with the class
    // name, with null fields shown as the word null.
    StringBuilder sb = new StringBuilder();
    sb.append("class AssetInfo {\n");
    
    sb.append("    assetType: ").append(toIndentedString(assetType)).append("\n");
    sb.append("    model: ").append(toIndentedString(model)).append("\n");
    sb.append("    uniqueId: ").append(toIndentedString(uniqueId)).append("\n");
    sb.append("    serialNo: ").append(toIndentedString(serialNo)).append("\n");
    sb.append("    swVersion: ").append(toIndentedString(swVersion)).append("\n");
    // List fields print through the list's own toString, so any nested model items appear inside
    // the brackets with their multi-line text reindented by toIndentedString.
    sb.append("    swOptions: ").append(toIndentedString(swOptions)).append("\n");
    sb.append("    hwOptions: ").append(toIndentedString(hwOptions)).append("\n");
    sb.append("    firmwareInfo: ").append(toIndentedString(firmwareInfo)).append("\n");
    sb.append("    techId: ").append(toIndentedString(techId)).append("\n");
    sb.append("    macAddress: ").append(toIndentedString(macAddress)).append("\n");
    sb.append("    mfgDate: ").append(toIndentedString(mfgDate)).append("\n");
    sb.append("    calibrationDate: ").append(toIndentedString(calibrationDate)).append("\n");
    sb.append("    purchaseDate: ").append(toIndentedString(purchaseDate)).append("\n");
    sb.append("    purchaseOrderNo: ").append(toIndentedString(purchaseOrderNo)).append("\n");
    sb.append("    salesOrderNo: ").append(toIndentedString(salesOrderNo)).append("\n");
    sb.append("    batteryType: ").append(toIndentedString(batteryType)).append("\n");
    sb.append("    batteryModel: ").append(toIndentedString(batteryModel)).append("\n");
    sb.append("    batteryDate: ").append(toIndentedString(batteryDate)).append("\n");
    sb.append("    latitude: ").append(toIndentedString(latitude)).append("\n");
    sb.append("    longitude: ").append(toIndentedString(longitude)).append("\n");
    sb.append("    hardwareInfo: ").append(toIndentedString(hardwareInfo)).append("\n");
    sb.append("    modulesInfo: ").append(toIndentedString(modulesInfo)).append("\n");
    sb.append("    customFields: ").append(toIndentedString(customFields)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Returning the text null avoids a NullPointerException from calling toString on an unset
    // field.
    if (o == null) {
      return "null";
    }
    // Puts four spaces after every newline, so a nested value printing as two lines "class X {"
    // and "}" has its second line shifted right to sit under its field instead of at the left
    // margin.
    return o.toString().replace("\n", "\n    ");
  }
}
