package com.example.pde.rfvision.stratasync_api.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * The sync server's answer to /api/v1/users/myuser; the result is null when the body has none.
 */
public class getUserResponse {
  @SerializedName("result")
  private TechIdInfo result = null;

  public TechIdInfo getResult() {
    return result;
  }
}
