/*
 * JSON body for the asset-creation POST. UserService.createAsset takes it through @Body, and each
 * field is serialized under its @SerializedName key; CreateAssetRequest passes it on unchanged.
 */
package com.example.pde.rfvision.stratasync_api.client;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AssetCreateBody {
    @Expose
    @SerializedName("techId")
    private String techId;

    @Expose
    @SerializedName("serialNo")
    private String serialNo;

    @Expose
    @SerializedName("uniqueId")
    private String uniqueId;

    @Expose
    @SerializedName("assetType")
    private String assetType;

    /**
     * All four arguments are strings in a fixed order. Swapping two of them, say serialNo and
     * uniqueId, still compiles but sends each value under the other's JSON key.
     */
    public AssetCreateBody(String techId, String serialNo, String uniqueId, String assetType) {
        this.techId = techId;
        this.serialNo = serialNo;
        this.uniqueId = uniqueId;
        this.assetType = assetType;
    }

    /**
     * Each value is wrapped in single quotes, so in logs a null field shows as 'null' and an empty
     * one as ''.
     */
    @Override
    public String toString() {
        return "AssetCreateBody{" +
                "techId='" + techId + '\'' +
                ", serialNo='" + serialNo + '\'' +
                ", uniqueId='" + uniqueId + '\'' +
                ", assetType='" + assetType + '\'' +
                '}';
    }

    public String getTechId() {
        return techId;
    }

    public void setTechId(String techId) {
        this.techId = techId;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getAssetType() {
        return assetType;
    }

    public void setAssetType(String assetType) {
        this.assetType = assetType;
    }
}
