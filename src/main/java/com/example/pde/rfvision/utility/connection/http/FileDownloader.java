package com.example.pde.rfvision.utility.connection.http;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

/**
 * Downloads files through PRDownloader and images through Universal Image Loader, both set up in
 * RfVisionApplication.
 */
public final class FileDownloader {

    private static final String TAG = "FileDownloader";

    private FileDownloader() {
    }

    public static void downloadFile(String url, String dirPath, String fileName, FileDownloadListener listener) {
        PRDownloader.download(url, dirPath, fileName).build().start(new OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
                try {
                    listener.onFileDownloadSuccess(new File(dirPath, fileName).getAbsolutePath());
                } catch (InterruptedException e) {
                    Log.e(TAG, "Download listener interrupted", e);
                    Thread.currentThread().interrupt();
                }
            }

            @Override
            public void onError(Error error) {
                listener.onFileDownloadFailure("Download of " + url + " failed: " + error.getMessage());
            }
        });
    }

    public static void downloadImage(String url, SingleImageDownloadListener listener) {
        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                listener.onImageLoadingComplete(imageUri, loadedImage);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                listener.onImageLoadingFail(imageUri);
            }
        });
    }
}
