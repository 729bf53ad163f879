package com.example.pde.rfvision.device_management.devices.wifi;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.example.pde.rfvision.BuildConfig;
import com.example.pde.rfvision.device_link.commands.reports.ReportType;
import com.example.pde.rfvision.utility.connection.http.FileDownloadListener;
import com.example.pde.rfvision.utility.connection.http.FileDownloader;
import com.example.pde.rfvision.utility.connection.http.SingleImageDownloadListener;

import java.security.InvalidParameterException;

/**
 * Fetches reports and images over HTTP from the instrument's address in BuildConfig.
 */
public class ReportDownloadManager {

    private final String siteReportSuffix = "-A-Report";
    private final String pathReportSuffix = "-M-Report";
    /**
     * Only downloadFile sets and clears this, so image downloads never change it.
     */
    private Boolean isDownloadInProgress = false;
    private final String TAG = getClass().getSimpleName();

    public Boolean isDownloadInProgress() {
        return isDownloadInProgress;
    }

    private Uri getURIForFile(String filename, String seqNum, ReportType reportType) throws InvalidParameterException {
        if (filename == null || seqNum == null || reportType == null) {
            throw new InvalidParameterException();
        }

        String uri;
        String uriReportType = null;

        switch (reportType) {
            case SITE_REPORT:
                uriReportType = siteReportSuffix;
                break;
            case PATH_REPORT:
                uriReportType = pathReportSuffix;
                break;
            default:
                throw new InvalidParameterException();
        }

        String remoteServer = "http://" + BuildConfig.RFVISION_ADDRESS;
        uri = remoteServer + "/reports/" + seqNum + uriReportType + "/" + filename;
        // Only spaces are escaped. Other characters that are reserved in URLs pass through
        // unchanged.
        uri = uri.trim().replace(" ", "%20");

        return Uri.parse(uri);
    }

    private void downloadFile(Uri uri, String relativePath, String fileName, Context context, FileDownloadListener listener)  throws InvalidParameterException {
        if (uri == null || context == null) {
            throw new InvalidParameterException();
        }

        // With an empty relativePath the destination is the files directory followed by a trailing
        // slash.
        String destInternalStorage = context.getFilesDir().getAbsolutePath();
        String dest = destInternalStorage.concat("/") + relativePath;

        // The wrapper calls the caller's listener without a null check, so a null listener fails
        // inside the callback rather than here.
        isDownloadInProgress = true;
        // The flag goes back to false once the download has ended, whichever way it ended.
        FileDownloader.downloadFile(uri.toString(), dest, fileName, new FileDownloadListener() {
            @Override
            public void onFileDownloadSuccess(String filePath) throws InterruptedException {
                isDownloadInProgress = false;
                listener.onFileDownloadSuccess(filePath);
            }

            @Override
            public void onFileDownloadFailure(String message) {
                isDownloadInProgress = false;
                listener.onFileDownloadFailure(message);
            }
        });
    }

    public void downloadPdf(String seqNum, ReportType reportType, Context context, FileDownloadListener listener) throws InvalidParameterException {
        if (seqNum == null || reportType == null || context == null) {
            throw new InvalidParameterException();
        }

        String reportTypeString = null;
        switch (reportType) {
            case SITE_REPORT:
                reportTypeString = siteReportSuffix;
                break;
            case PATH_REPORT:
                reportTypeString = pathReportSuffix;
                break;
            default:
                throw new InvalidParameterException();
        }

        // For PATH_REPORT and seqNum "12" the file is 12-M-Report.pdf, fetched from
        // .../reports/12-M-Report/12-M-Report.pdf and saved at the root of the files directory.
        String filename = seqNum + reportTypeString + ".pdf";
        Uri uri = getURIForFile(filename, seqNum, reportType);
        downloadFile(uri, "", filename, context, listener);
    }

    public void downloadFileFromUri(String uriString, String relativePath, Context context, FileDownloadListener listener) {
        // A null uriString throws NullPointerException here rather than IllegalArgumentException.
        if (uriString.isEmpty())
            throw new IllegalArgumentException();

        String uri = uriString.trim().replace(" ", "%20");

        String[] path = uriString.trim().split("/");
        String filename = path[path.length - 1];

        downloadFile(Uri.parse(uri), relativePath, filename, context, listener);
    }

    public void downloadReportImage(String imgFilename, String seqNum, ReportType reportType, SingleImageDownloadListener listener) {
        if (seqNum == null || reportType == null) {
            throw new InvalidParameterException();
        }

        // A null imgFilename makes getURIForFile throw InvalidParameterException.
        Uri uri = getURIForFile(imgFilename, seqNum, reportType);

        Log.i(TAG, "downloadReportImage: " + uri.toString());

        FileDownloader.downloadImage(uri.toString(), listener);
    }

}
