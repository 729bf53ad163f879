/*
 * Retrofit interface for the sync endpoints. Each link request class (GetInformationRequest,
 * GetPendingReportsRequest, GetFileMetadataRequest, GetUserFileRequest, PutUserFileRequest) wraps
 * the Call from one method. Every path starts with a slash, so it replaces any path part of the
 * base URL.
 */
package com.example.pde.rfvision.stratasync_api.client;

import com.example.pde.rfvision.stratasync_api.client.model.File;
import com.example.pde.rfvision.stratasync_api.client.model.InstrumentInfoResponse;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface SyncService {


    String INFO_URL = "/info";
    String PENDING_FILES_URL = "/api/syncfiles/v1/pendingfiles";

    @Headers({"Accept: application/json", "Connection:keep-alive"})
    @GET(INFO_URL)
    Call<InstrumentInfoResponse> getInformation();

    @Headers({"Connection:keep-alive"})
    @GET(PENDING_FILES_URL)
    Call<List<File>> getPendingFiles();

    /**
     * With encoded = true the filePath is inserted as given, so slashes in it stay path
     * separators. Callers must percent-encode any other reserved characters themselves.
     */
    @Headers({"Connection:keep-alive"})
    @GET("/api/syncfiles/v1/metadata/{filePath}")
    Call<ResponseBody> getMetaData(@Path(value = "filePath", encoded = true) String filePath);

    @Headers({"Connection:keep-alive"})
    @GET("/api/syncfiles/v1/userfiles/{filePath}")
    Call<ResponseBody> getUserFile(@Path(value = "filePath", encoded = true) String filePath);

    @Headers({"Connection:keep-alive"})
    @PUT("/api/syncfiles/v1/userfiles/{filePath}")
    Call<ResponseBody> putUserFile(@Path(value = "filePath", encoded = true) String filePath);
}
