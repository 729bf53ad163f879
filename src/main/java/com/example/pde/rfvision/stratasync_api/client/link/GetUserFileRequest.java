/*
 * Downloads one user file as a raw ResponseBody from a pre-encoded path. If no SyncService is
 * given, one is created after the ServiceGenerator base URL is set from BuildConfig. The
 * synchronous path reports failures to the observer and returns null. enqueue hands everything to
 * the caller's Callback.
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

public class GetUserFileRequest extends RestRequest<ResponseBody> {
    private final Call<ResponseBody> call;

    public GetUserFileRequest(SyncService syncService, HttpResponseObserver observer, String encodedPath){
        super(observer);
        if (syncService == null) {
            ServiceGenerator.changeApiBaseUrl(BuildConfig.RFVISION_REST_API_BASE_URL);
            syncService = ServiceGenerator.createService(SyncService.class);
        }

        // encodedPath goes into the URL as given, so its slashes act as path separators.
        call = syncService.getUserFile(encodedPath);
    }

    @Override
    public Response<ResponseBody> execute() throws IOException {
        Response<ResponseBody> response = call.execute();
        // On success the caller gets the open body to read, and the observer is not called.
        if (!response.isSuccessful() || response.code() != 200 || response.body() == null){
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
