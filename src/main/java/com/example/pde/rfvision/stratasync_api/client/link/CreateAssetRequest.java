/*
 * Wraps one createAsset call built in the constructor: execute runs it synchronously and enqueue
 * asynchronously. As with Retrofit calls in general, an instance can run only once. execute
 * reports every response code to the observer, success included, then returns null unless the code
 * is exactly 200 and a body is present.
 */
package com.example.pde.rfvision.stratasync_api.client.link;

import com.example.pde.rfvision.stratasync_api.client.AssetCreateBody;
import com.example.pde.rfvision.stratasync_api.client.UserService;
import com.example.pde.rfvision.stratasync_api.client.model.CreateAssetResponse;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateAssetRequest extends RestRequest<CreateAssetResponse> {

    private final Call<CreateAssetResponse> call;

    public CreateAssetRequest(UserService userService, HttpResponseObserver observer, AssetCreateBody body){
        super(observer);
        call = userService.createAsset(body);
    }

    @Override
    public Response<CreateAssetResponse> execute() throws IOException {
        Response<CreateAssetResponse> response = call.execute();
        handleResponse(response.code(), response.message());
        // Any other 2xx code, such as 201, also gives null even though it was reported.
        if (!response.isSuccessful() || response.code() != 200 || response.body() == null){
            return null;
        }
        return response;

    }

    @Override
    public void enqueue(Callback<CreateAssetResponse> callback) {
        call.enqueue(callback);
    }

}
