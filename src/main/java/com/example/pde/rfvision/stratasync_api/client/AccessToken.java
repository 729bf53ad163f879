/*
 * Holds one OAuth token response, with Gson mapping each field from its snake_case JSON name.
 * TokenService.storeToken reads it to save the token, and clearToken saves a fresh instance so
 * every saved value is overwritten with the defaults below.
 */
package com.example.pde.rfvision.stratasync_api.client;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class AccessToken {

    @Expose
    @SerializedName("access_token")
    private String accessToken = "";
    @Expose
    @SerializedName("token_type")
    private String tokenType = "";
    @Expose
    @SerializedName("refresh_token")
    private String refreshToken = "";
    /**
     * Kept as a string and parsed with Long.parseLong in storeToken. The default "0" therefore
     * sets a cleared token's expiry to the current second, and a non-numeric value throws there.
     */
    @Expose
    @SerializedName("expires_in")
    private String expiresIn = "0";
    @Expose
    @SerializedName("scope")
    private String scope = "";

    String getAccessToken(){
        return accessToken;
    }
    void setAccessToken(String accessToken){
        this.accessToken = accessToken;
    }
    String getTokenType(){
        return tokenType;
    }
    void setTokenType(String tokenType){
        this.tokenType = tokenType;
    }
    String getRefreshToken(){
        return refreshToken;
    }
    void setRefreshToken(String refreshToken){ this.refreshToken  = refreshToken; }
    String getExpiresIn(){
        return expiresIn;
    }
    void setExpiresIn(String expiresIn){
        this.expiresIn = expiresIn;
    }
    String getScope(){
        return scope;
    }
    void setScope(String scope){
        this.scope = scope;
    }

}
