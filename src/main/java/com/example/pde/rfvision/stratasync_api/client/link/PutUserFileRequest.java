/*
 * Sends a PUT for one user file at a pre-encoded path. The call has no body parameter, so only the
 * path identifies the file. A missing SyncService is replaced by one built from the BuildConfig
 * base URL. execute gives back the response only on a 200 with a body and otherwise informs the
 * observer and returns null.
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

public class PutUserFileRequest extends RestRequest<ResponseBody> {

    private final Call<ResponseBody> call;

    public PutUserFileRequest(SyncService service, HttpResponseObserver observer, String encodedPath){
        super(observer);
        if (service == null) {
            ServiceGenerator.changeApiBaseUrl(BuildConfig.RFVISION_REST_API_BASE_URL);
            // The base URL is set first, so the service is created against the configured REST
            // API.
            service = ServiceGenerator.createService(SyncService.class);
        }
        call = service.putUserFile(encodedPath);
    }
    @Override
    public Response<ResponseBody> execute() throws IOException {
        Response<ResponseBody> response = call.execute();
        // A 204 with no content counts as failure here: both the code check and the body check
        // reject it.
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
