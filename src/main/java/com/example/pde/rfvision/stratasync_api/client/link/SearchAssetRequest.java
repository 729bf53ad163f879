/*
 * Wraps one asset search by account, type and serial number. execute reports every response to the
 * observer before checking it, and then returns null unless the code is exactly 200 and a body is
 * present. enqueue hands the same call to a Retrofit Callback.
 */
package com.example.pde.rfvision.stratasync_api.client.link;

import com.example.pde.rfvision.stratasync_api.client.UserService;
import com.example.pde.rfvision.stratasync_api.client.model.SearchAssetResponse;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchAssetRequest extends RestRequest<SearchAssetResponse> {

    private Call<SearchAssetResponse> call;

    public SearchAssetRequest(UserService userService, HttpResponseObserver observer, String accountId, String assetType, String serialNo){
        super(observer);
        // The three values become query parameters; passing null for one leaves it out of the
        // search URL.
        call = userService.searchAsset(accountId, assetType, serialNo);
    }


    @Override
    public Response<SearchAssetResponse> execute() throws IOException{

        Response<SearchAssetResponse> response = call.execute();
        // The observer hears the outcome before the null check, so it also receives successful 200
        // codes.
        handleResponse(response.code(), response.message());
        if (!response.isSuccessful() || response.code() != 200 || response.body() == null){
            return null;
        }
        return response;

    }

    @Override
    public void enqueue(Callback<SearchAssetResponse> callback) {
        call.enqueue(callback);
    }
}
