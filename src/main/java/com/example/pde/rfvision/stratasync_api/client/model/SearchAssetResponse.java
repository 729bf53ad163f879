/*
 * Holds the JSON reply of an asset search as a Jackson-mapped bean. The top level carries a type
 * label, a server time string, a numeric status and a list of SearchResult rows. Each row is a
 * flat record of one asset with its technician, organisation, account and sync fields. Jackson
 * binds each key through the @JsonProperty on the matching getter and setter pair rather than
 * through the Java names, so a key can differ from its property name. A key missing from the JSON
 * leaves its field at the Java default: null for strings and lists, 0 for numbers and false for
 * booleans.
 */
package com.example.pde.rfvision.stratasync_api.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class SearchAssetResponse{

    private String type;
    /**
     * Null when the reply has no result key; otherwise Jackson fills it with one SearchResult per
     * array element, in array order, so callers must check for null before iterating.
     */
    private List<SearchResult> result;
    /**
     * Kept as the raw string from the reply; nothing here parses it into a date or time.
     */
    private String serverTime;
    /**
     * Primitive long, so a reply without httpStatus reads back as 0 and cannot be told apart from
     * an explicit 0.
     */
    private long httpStatus;

    @JsonProperty("type")
    public String getType() { return type; }
    @JsonProperty("type")
    public void setType(String value) { this.type = value; }

    @JsonProperty("result")
    public List<SearchResult> getResult() { return result; }
    @JsonProperty("result")
    public void setResult(List<SearchResult> value) { this.result = value; }

    @JsonProperty("serverTime")
    public String getServerTime() { return serverTime; }
    @JsonProperty("serverTime")
    public void setServerTime(String value) { this.serverTime = value; }

    /**
     * The annotation is required here: Jackson's default naming turns getHTTPStatus into the
     * property httpstatus, which would not match the key httpStatus.
     */
    @JsonProperty("httpStatus")
    public long getHTTPStatus() { return httpStatus; }
    @JsonProperty("httpStatus")
    public void setHTTPStatus(long value) { this.httpStatus = value; }

    
    /**
     * Static nested class, so a deserializer can construct each list element on its own.
     */
    public static class SearchResult {
        /**
         * Every boolean field in a row defaults to false and every numeric one to 0 when its key
         * is absent, so, for example, a row without leased reads as not leased and one without
         * orgUnit reads as org unit 0.
         */
        private String assetStatus;
        private String assetType;
        private String techID;
        private long orgUnit;
        private String orgUnitName;
        private boolean leased;
        private String serialNo;
        /**
         * Stored as a plain long with no unit conversion in this class; an absent key gives 0, as
         * does lastSync below.
         */
        private long addDate;
        private String techName;
        private String techFullName;
        private String techFirstName;
        private String techLastName;
        private String techOrgName;
        private long techOrgID;
        private long userID;
        private String description;
        private String uniqueID;
        private String accountID;
        private String accountName;
        private boolean techUpdatedOnSS;
        private long lastSync;
        private String lastSyncStatus;
        private boolean inHoldingBin;
        private int _id;
        private boolean uploadTestMeasurements;
        private boolean uploadConfig;

        @JsonProperty("assetStatus")
        public String getAssetStatus() { return assetStatus; }
        @JsonProperty("assetStatus")
        public void setAssetStatus(String value) { this.assetStatus = value; }

        @JsonProperty("assetType")
        public String getAssetType() { return assetType; }
        @JsonProperty("assetType")
        public void setAssetType(String value) { this.assetType = value; }

        /**
         * The JSON key techId maps to the Java property techID. Without the annotation Jackson
         * would expect a key spelled techID. The same holds for techOrgId, userId, uniqueId and
         * accountId below.
         */
        @JsonProperty("techId")
        public String getTechID() { return techID; }
        @JsonProperty("techId")
        public void setTechID(String value) { this.techID = value; }

        @JsonProperty("orgUnit")
        public long getOrgUnit() { return orgUnit; }
        @JsonProperty("orgUnit")
        public void setOrgUnit(long value) { this.orgUnit = value; }

        @JsonProperty("orgUnitName")
        public String getOrgUnitName() { return orgUnitName; }
        @JsonProperty("orgUnitName")
        public void setOrgUnitName(String value) { this.orgUnitName = value; }

        @JsonProperty("leased")
        public boolean getLeased() { return leased; }
        @JsonProperty("leased")
        public void setLeased(boolean value) { this.leased = value; }

        @JsonProperty("serialNo")
        public String getSerialNo() { return serialNo; }
        @JsonProperty("serialNo")
        public void setSerialNo(String value) { this.serialNo = value; }

        @JsonProperty("addDate")
        public long getAddDate() { return addDate; }
        @JsonProperty("addDate")
        public void setAddDate(long value) { this.addDate = value; }

        @JsonProperty("techName")
        public String getTechName() { return techName; }
        @JsonProperty("techName")
        public void setTechName(String value) { this.techName = value; }

        @JsonProperty("techFullName")
        public String getTechFullName() { return techFullName; }
        @JsonProperty("techFullName")
        public void setTechFullName(String value) { this.techFullName = value; }

        @JsonProperty("techFirstName")
        public String getTechFirstName() { return techFirstName; }
        @JsonProperty("techFirstName")
        public void setTechFirstName(String value) { this.techFirstName = value; }

        @JsonProperty("techLastName")
        public String getTechLastName() { return techLastName; }
        @JsonProperty("techLastName")
        public void setTechLastName(String value) { this.techLastName = value; }

        @JsonProperty("techOrgName")
        public String getTechOrgName() { return techOrgName; }
        @JsonProperty("techOrgName")
        public void setTechOrgName(String value) { this.techOrgName = value; }

        @JsonProperty("techOrgId")
        public long getTechOrgID() { return techOrgID; }
        @JsonProperty("techOrgId")
        public void setTechOrgID(long value) { this.techOrgID = value; }

        @JsonProperty("userId")
        public long getUserID() { return userID; }
        @JsonProperty("userId")
        public void setUserID(long value) { this.userID = value; }

        @JsonProperty("description")
        public String getDescription() { return description; }
        @JsonProperty("description")
        public void setDescription(String value) { this.description = value; }

        @JsonProperty("uniqueId")
        public String getUniqueID() { return uniqueID; }
        @JsonProperty("uniqueId")
        public void setUniqueID(String value) { this.uniqueID = value; }

        @JsonProperty("accountId")
        public String getAccountID() { return accountID; }
        @JsonProperty("accountId")
        public void setAccountID(String value) { this.accountID = value; }

        @JsonProperty("accountName")
        public String getAccountName() { return accountName; }
        @JsonProperty("accountName")
        public void setAccountName(String value) { this.accountName = value; }

        @JsonProperty("techUpdatedOnSS")
        public boolean getTechUpdatedOnSS() { return techUpdatedOnSS; }
        @JsonProperty("techUpdatedOnSS")
        public void setTechUpdatedOnSS(boolean value) { this.techUpdatedOnSS = value; }

        @JsonProperty("lastSync")
        public long getLastSync() { return lastSync; }
        @JsonProperty("lastSync")
        public void setLastSync(long value) { this.lastSync = value; }

        @JsonProperty("lastSyncStatus")
        public String getLastSyncStatus() { return lastSyncStatus; }
        @JsonProperty("lastSyncStatus")
        public void setLastSyncStatus(String value) { this.lastSyncStatus = value; }

        @JsonProperty("inHoldingBin")
        public boolean getInHoldingBin() { return inHoldingBin; }
        @JsonProperty("inHoldingBin")
        public void setInHoldingBin(boolean value) { this.inHoldingBin = value; }

        /**
         * Jackson's default name for getID would be id, so only this annotation links the int to
         * the underscore key _id.
         */
        @JsonProperty("_id")
        public int getID() { return _id; }
        @JsonProperty("_id")
        public void setID(int value) { this._id = value; }

        @JsonProperty("uploadTestMeasurements")
        public boolean getUploadTestMeasurements() { return uploadTestMeasurements; }
        @JsonProperty("uploadTestMeasurements")
        public void setUploadTestMeasurements(boolean value) { this.uploadTestMeasurements = value; }

        @JsonProperty("uploadConfig")
        public boolean getUploadConfig() { return uploadConfig; }
        @JsonProperty("uploadConfig")
        public void setUploadConfig(boolean value) { this.uploadConfig = value; }
    }
}
