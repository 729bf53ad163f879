package com.example.pde.rfvision.stratasync_api.client.link;

import android.util.Log;

import java.io.IOException;

import retrofit2.Callback;
import retrofit2.Response;

/**
 * Wraps one Retrofit call. execute returns null instead of the response when the result is not a
 * 200 with a body.
 */
public abstract class RestRequest<T> {

    /**
     * Holds the runtime subclass name, for example "GetUserRequest".
     */
    String TAG = getClass().getSimpleName();

    // Observer for the Request
    private HttpResponseObserver observer;

    RestRequest(HttpResponseObserver observer){
        this.observer = observer;
        Log.d(TAG,"creating");
    }

    /**
     * Handle the server response.
     * @param responseStatus is the HTTP response status code.
     * @param responseMessage is the HTTP response message.
     */
    void handleResponse(int responseStatus, String responseMessage){
        // The observer is optional. With none set, status and message are dropped.
        if (observer == null)
            return;

        observer.onComplete(responseStatus, responseMessage);
    }

    /**
     * Send an HTTP request, syncronous
     * @return the response.
     * @exception IOException thrown on I/O errors (file not found, server unavailable...).
     */
    public abstract Response<T> execute() throws IOException;

    /**
     * Send an HTTP request, asyncronous
     */
    public abstract void enqueue(Callback<T> callback);
}
