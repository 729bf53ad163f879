/*
 * Wraps one getMetaData call for a file path. When no SyncService is passed, it sets the
 * ServiceGenerator base URL from BuildConfig and creates one. execute tells the observer only
 * about failures; a success is returned to the caller with no callback. enqueue leaves all
 * handling to the given Callback.
 */
package com.example.pde.rfvision.stratasync_api.client.link;

import com.example.pde.rfvision.BuildConfig;
import com.example.pde.rfvision.stratasync_api.client.SyncService;
import com.example.pde.rfvision.utility.connection.http.ServiceGenerator;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetFileMetadataRequest extends RestRequest<ResponseBody>{
    private final Call<ResponseBody> call;

    public GetFileMetadataRequest(SyncService syncService, HttpResponseObserver observer, String encodedPath){
        super(observer);
        if (syncService == null) {
            // The base URL is set before createService, so the new service targets the configured
            // REST API.
            ServiceGenerator.changeApiBaseUrl(BuildConfig.RFVISION_REST_API_BASE_URL);
            syncService = ServiceGenerator.createService(SyncService.class);
        }
        // encodedPath is inserted unescaped, so it must already be percent-encoded apart from its
        // slashes.
        call = syncService.getMetaData(encodedPath);
    }

    @Override
    public Response<ResponseBody> execute() throws IOException {
        Response<ResponseBody> response = call.execute();
        // A non-200 code, an HTTP error or an empty body goes to the observer and returns null, so
        // callers must check for null.
        if (!response.isSuccessful() || response.code() != 200 || response.body() == null) {
            super.handleResponse(response.code(), response.message());
            return null;
        }
        return response;
    }

    @Override
    public void enqueue(Callback<ResponseBody> callback) {
        call.enqueue(callback);
    }
}
