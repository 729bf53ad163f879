/*
 * Wraps the instrument /info request, building a SyncService through ServiceGenerator when none is
 * passed. execute returns the response only for a 200 with a body, and otherwise reports the code
 * and message to the observer and returns null. enqueue passes the same call to a Retrofit
 * Callback with no observer involvement.
 */
package com.example.pde.rfvision.stratasync_api.client.link;

import com.example.pde.rfvision.BuildConfig;
import com.example.pde.rfvision.stratasync_api.client.SyncService;
import com.example.pde.rfvision.stratasync_api.client.model.InstrumentInfoResponse;
import com.example.pde.rfvision.utility.connection.http.ServiceGenerator;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetInformationRequest extends RestRequest<InstrumentInfoResponse> {

    private final Call<InstrumentInfoResponse> call;

    public GetInformationRequest(SyncService syncService, HttpResponseObserver observer){
        super(observer);
        if (syncService == null) {
            // The base URL is changed before the service is created, so the service is built for
            // the configured REST API URL.
            ServiceGenerator.changeApiBaseUrl(BuildConfig.RFVISION_REST_API_BASE_URL);
            syncService = ServiceGenerator.createService(SyncService.class);
        }
        call = syncService.getInformation();

    }

    @Override
    public Response<InstrumentInfoResponse> execute() throws IOException {
        Response<InstrumentInfoResponse> response = call.execute();
        // Successes are not reported to the observer; only this failure branch calls
        // handleResponse.
        if (!response.isSuccessful() || response.code() != 200 || response.body() == null){
            super.handleResponse(response.code(), response.message());
            return null;
        }
        return response;
    }

    @Override
    public void enqueue(Callback<InstrumentInfoResponse> callback) {
        call.enqueue(callback);
    }


}
