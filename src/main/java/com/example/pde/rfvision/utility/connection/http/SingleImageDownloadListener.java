package com.example.pde.rfvision.utility.connection.http;

import android.graphics.Bitmap;

/**
 * Receives an image loaded by FileDownloader.downloadImage, keyed by its URL, or the URL that
 * failed.
 */
public interface SingleImageDownloadListener {
    void onImageLoadingComplete(String keyValue, Bitmap loadedImage);

    void onImageLoadingFail(String fileName);
}
