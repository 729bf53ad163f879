/*
 * Wraps the current-user lookup. Unlike the SyncService requests there is no fallback here, so
 * userService must be non-null or the constructor throws. execute returns the response only for a
 * 200 with a body, and reports other outcomes to the observer before returning null.
 */
package com.example.pde.rfvision.stratasync_api.client.link;

import com.example.pde.rfvision.stratasync_api.client.UserService;
import com.example.pde.rfvision.stratasync_api.client.model.getUserResponse;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetUserRequest extends RestRequest<getUserResponse>{
    private final Call<getUserResponse> call;

    public GetUserRequest(UserService userService, HttpResponseObserver observer){

        super(observer);
        // Builds the call without sending it; nothing goes out until execute or enqueue.
        call = userService.getTechId();
    }

    @Override
    public Response<getUserResponse> execute() throws IOException{
        Response<getUserResponse> response = call.execute();
        // Success is not reported to the observer; the caller receives the response directly.
        if (!response.isSuccessful() || response.code() != 200 || response.body() == null){
            super.handleResponse(response.code(), response.message());
            return null;
        }
        return response;

    }

    @Override
    public void enqueue(Callback<getUserResponse> callback) {
        call.enqueue(callback);
    }
}
