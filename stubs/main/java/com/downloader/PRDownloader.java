/*
 * Stand-in for PRDownloader (com.downloader), which no registry serves here. Only the members the
 * app calls: it keeps the configuration that initialize() is given and makes download requests
 * with it.
 */
package com.downloader;

import android.content.Context;

public final class PRDownloader {

    private static PRDownloaderConfig config = PRDownloaderConfig.newBuilder().build();

    private PRDownloader() {
    }

    public static void initialize(Context context, PRDownloaderConfig downloaderConfig) {
        config = downloaderConfig;
    }

    public static DownloadRequest download(String url, String dirPath, String fileName) {
        return new DownloadRequest(url, dirPath, fileName, config);
    }
}
