/*
 * Fetches the list of pending sync files as File models through a single SyncService call. When
 * the service argument is null, one is built from the BuildConfig base URL. execute returns the
 * response only on a 200 with a body, and tells the observer only about failures. The call is
 * built once in the constructor, so an instance serves a single request.
 */
package com.example.pde.rfvision.stratasync_api.client.link;

import com.example.pde.rfvision.BuildConfig;
import com.example.pde.rfvision.stratasync_api.client.SyncService;
import com.example.pde.rfvision.stratasync_api.client.model.File;
import com.example.pde.rfvision.utility.connection.http.ServiceGenerator;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetPendingReportsRequest extends RestRequest<List<File>> {
    private final Call<List<File>> call;

    public GetPendingReportsRequest(SyncService syncService, HttpResponseObserver observer){
        super(observer);
        if (syncService == null) {
            ServiceGenerator.changeApiBaseUrl(BuildConfig.RFVISION_REST_API_BASE_URL);
            syncService = ServiceGenerator.createService(SyncService.class);
        }
        call = syncService.getPendingFiles();
    }

    @Override
    public Response<List<File>> execute() throws IOException {
        Response<List<File>> response = call.execute();
        // An empty list still has a body and passes; null comes only from a failure code or a
        // missing body.
        if (!response.isSuccessful() || response.code() != 200 || response.body() == null){
            super.handleResponse(response.code(), response.message());
            return null;
        }
        return response;
    }

    @Override
    public void enqueue(Callback<List<File>> callback) {
        call.enqueue(callback);
    }
}
