package com.example.pde.rfvision.utility.connection.http;

/**
 * Outcome of a FileDownloader.downloadFile call, delivered on the main thread.
 */
public interface FileDownloadListener {
    /**
     * @param filePath full local path of the downloaded file
     */
    void onFileDownloadSuccess(String filePath) throws InterruptedException;

    void onFileDownloadFailure(String message);
}
