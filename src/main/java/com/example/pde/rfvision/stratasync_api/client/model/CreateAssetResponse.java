package com.example.pde.rfvision.stratasync_api.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * The sync server's answer to an asset creation; the result carries the new asset's id.
 */
public class CreateAssetResponse {
  @SerializedName("result")
  private CreatedAsset result = null;

  public CreatedAsset getResult() {
    return result;
  }

  public static class CreatedAsset {
    @SerializedName("_id")
    private int id;

    public int getID() {
      return id;
    }
  }
}
