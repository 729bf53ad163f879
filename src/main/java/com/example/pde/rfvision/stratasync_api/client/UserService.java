/*
 * Retrofit interface for the account-side endpoints: asset search and creation, multipart artifact
 * upload, OAuth token exchange and refresh, and lookup of the current user. SearchAssetRequest,
 * CreateAssetRequest, UploadArtifactRequest and GetUserRequest each wrap one of these calls. The
 * AccessToken returned by the two token methods is what TokenService.storeToken saves.
 */
package com.example.pde.rfvision.stratasync_api.client;

import com.example.pde.rfvision.stratasync_api.client.model.CreateAssetResponse;
import com.example.pde.rfvision.stratasync_api.client.model.SearchAssetResponse;
import com.example.pde.rfvision.stratasync_api.client.model.getUserResponse;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface UserService {

    String OAUTH_TOKEN_URL = "/oauth/token";
    String ASSETS_URL = "/api/v1/assets";

    /**
     * Retrofit URL-encodes each query value and leaves out any parameter whose value is null.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json", "Connection:keep-alive"})
    @GET(ASSETS_URL + "/search")
    Call<SearchAssetResponse> searchAsset(@Query("accountId") String accountId, @Query("assetType") String assetType, @Query("serialNo") String serialNo);

    @Headers({"Accept: application/json", "Content-Type: application/json", "Connection:keep-alive"})
    @POST(ASSETS_URL)
    Call<CreateAssetResponse> createAsset(@Body AssetCreateBody body);

    /**
     * Both parts arrive ready-built from UploadArtifactRequest, each with its own name and
     * Content-Type. assetId is inserted into the path unescaped.
     */
    @Headers({"Connection:keep-alive"})
    @Multipart
    @POST(ASSETS_URL + "/{assetId}/artifacts")
    Call<ResponseBody> uploadArtifact(@Path(value = "assetId", encoded = true) String assetId,
                                      @Part MultipartBody.Part metadata, @Part MultipartBody.Part report);

    /**
     * Form-encoded authorization-code exchange. The grant type comes from the caller and is not
     * fixed here, and this method shares its path with refreshToken.
     */
    @FormUrlEncoded
    @POST(OAUTH_TOKEN_URL)
    Call<AccessToken> requestToken(@Field("grant_type") String grantType,
                                   @Field("client_id") String clientId,
                                   @Field("client_secret") String clientSecret,
                                   @Field("code") String authorizationCode,
                                   @Field("redirect_uri") String redirectUri);

    /**
     * Same endpoint as requestToken, but sends the saved refresh token instead of an authorization
     * code and redirect URI.
     */
    @FormUrlEncoded
    @POST(OAUTH_TOKEN_URL)
    Call<AccessToken> refreshToken(@Field("grant_type") String grantType,
                                   @Field("client_id") String clientId,
                                   @Field("client_secret") String clientSecret,
                                   @Field("refresh_token") String refreshToken);

    /**
     * Fetches the signed-in user's record, which the caller reads through getUserResponse.
     */
    @Headers({"Connection:keep-alive"})
    @GET("/api/v1/users/myuser")
    Call<getUserResponse> getTechId();

}
