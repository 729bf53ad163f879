package com.example.pde.rfvision.utility.connection.internet;

/**
 * Receives the outcome of a CheckInternetConnectionTask on the main thread.
 */
public interface CheckInternetObserver {
    void onComplete(Boolean result);
}
