package com.example.pde.rfvision.stratasync_api.client.link;

/**
 * In RestRequest.handleResponse, responseBody receives the HTTP status message, not the body.
 */
public interface HttpResponseObserver {
    /**
     * Called when a request completes.
     * @param status is the HTTP response status code.
     * @param responseBody is the HTTP response message.
     */
    void onComplete(int status, String responseBody);
}
