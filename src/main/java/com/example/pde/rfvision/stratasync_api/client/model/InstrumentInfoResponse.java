package com.example.pde.rfvision.stratasync_api.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The instrument's answer to the REST /info request: what it is and which APIs it serves. A
 * non-empty answer tells the sync that the instrument builds its CDM files itself.
 */
public class InstrumentInfoResponse {
  @SerializedName("assetType")
  private String assetType = null;

  @SerializedName("uniqueId")
  private String uniqueId = null;

  @SerializedName("apis")
  private List<ApiInfo> apis = null;

  @Override
  public String toString() {
    return "InstrumentInfoResponse {assetType: " + assetType + ", uniqueId: " + uniqueId + ", apis: " + apis + "}";
  }
}
