/*
 * Gets report data from the instrument over its Wi-Fi hotspot along one of two paths. First it
 * asks the instrument's REST API for information. If a body comes back, it fetches the pending
 * file list and, one at a time, downloads each CDM entry's metadata and report, stores the pair on
 * the view model and confirms the file with a PUT. If that request fails, it reads device
 * information over BLE in three chained commands, then lists the instrument's .jpg and .csv files
 * and downloads them one after another through ReportDownloadManager, showing progress. Each path
 * releases the semaphore once nothing is left to fetch. remainingFiles and isDeviceInfoDownloaded
 * persist across retries, so a retry resumes the work instead of repeating it.
 */
package com.example.pde.rfvision.stratasync_api.sync_tasks;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.example.pde.rfvision.BuildConfig;
import com.example.pde.rfvision.AppError;
import com.example.pde.rfvision.R;
import com.example.pde.rfvision.data_types.Pair;
import com.example.pde.rfvision.device_link.commands.information.DeviceInfo;
import com.example.pde.rfvision.device_link.commands.information.DeviceInfoType;
import com.example.pde.rfvision.device_link.commands.information.GetDeviceInformationCommand;
import com.example.pde.rfvision.device_link.commands.information.GetDeviceInformationCommandDelegate;
import com.example.pde.rfvision.device_management.devices.Device;
import com.example.pde.rfvision.device_management.devices.wifi.ReportDownloadManager;
import com.example.pde.rfvision.stratasync_api.ReportGenerationMethod;
import com.example.pde.rfvision.stratasync_api.client.link.GetFileMetadataRequest;
import com.example.pde.rfvision.stratasync_api.client.link.GetInformationRequest;
import com.example.pde.rfvision.stratasync_api.client.link.GetPendingReportsRequest;
import com.example.pde.rfvision.stratasync_api.client.link.GetUserFileRequest;
import com.example.pde.rfvision.stratasync_api.client.link.PutUserFileRequest;
import com.example.pde.rfvision.stratasync_api.client.model.File;
import com.example.pde.rfvision.stratasync_api.client.model.InstrumentInfoResponse;
import com.example.pde.rfvision.utility.connection.http.FileDownloadListener;
import com.example.pde.rfvision.utility.connection.http.HtmlDirectoryLister;
import com.example.pde.rfvision.utility.formatter.FloatPrecisionFormatter;
import com.example.pde.rfvision.view.StrataSyncViewModel;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DownloadReportsTask extends SerialTaskWithTimeout implements FileDownloadListener, GetDeviceInformationCommandDelegate {
    private final Device device;
    private final Context context;
    private final StrataSyncViewModel viewModel;

    private final ReportDownloadManager reportDownloadManager;
    /**
     * Full URLs not yet downloaded on the Wi-Fi path; each success removes one entry. The list is
     * kept across retries, so a retry resumes with the first entry left.
     */
    private List<String> remainingFiles = new ArrayList<>();
    /**
     * Once true, a retry skips the BLE chain and goes straight to the Wi-Fi download.
     */
    private boolean isDeviceInfoDownloaded = false;
    /**
     * Reset to the size of remainingFiles each time the download thread starts, so after a retry
     * the progress is measured against the files still left.
     */
    private Integer totalReports = 0;
    private DeviceInfo deviceInfo;
    private List<File> pendingFiles = new ArrayList<>();

    /**
     * Holds the metadata body first and the report body second for the file being fetched; a new
     * pair is made for each file.
     */
    private Pair<String, String> activeCdmPair = new Pair<>("", "");

    public DownloadReportsTask(Context context, Device device, StrataSyncViewModel viewModel) {
        this.context = context;
        this.device = device;
        this.viewModel = viewModel;
        reportDownloadManager = new ReportDownloadManager();
        super.maxRetryAttempts = 4;
    }

    @Override
    public String getTaskDescription() {
        return context.getString(R.string.text_stratasync_prompt_get_files);
    }

    /**
     * Drops the files still to fetch, so a new run lists the instrument's reports again.
     */
    @Override
    public void abortGracefully() {
        remainingFiles.clear();
    }




    @Override
    public void run() {
        super.run();
        super.setTimeout(30000);
        super.setRetryAttempts(5);


        // Both the REST path and the Wi-Fi path reach the instrument over its hotspot, so without
        // that connection the task aborts.
        if(device.isConnectedOverHotSpot()){
            requestInstrumentInformation();
        }else {
            super.abort("Cannot connect to RF Vision Wi-Fi");
        }
    }

    private void requestInstrumentInformation(){
        GetInformationRequest getInformationRequest = new GetInformationRequest(null, null);
        getInformationRequest.enqueue(new Callback<InstrumentInfoResponse>() {
            @Override
            public void onResponse(Call<InstrumentInfoResponse> call, Response<InstrumentInfoResponse> response) {
                // Only a successful response with a body chooses the instrument-generated path. An
                // error status, a null body or an exception falls back to BLE and Wi-Fi.
                if(response.isSuccessful()){
                    try{
                        InstrumentInfoResponse instrumentInfoResponse = response.body();
                        if(instrumentInfoResponse != null){
                            Log.i(TAG, "onResponse: " + instrumentInfoResponse.toString());
                            viewModel.setReportGenerationMethod(ReportGenerationMethod.RFVISION_GENERATED);
                            requestPendingReports();
                            return;
                        }
                    }catch (Exception e){
                        Log.e(TAG, "Instrument info request failed: " + e.getMessage());
                    }
                }
                FetchReportComponentsOverBle();
            }

            @Override
            public void onFailure(Call<InstrumentInfoResponse> call, Throwable t) {
                // A failure with a null message returns here without falling back or aborting.
                if(t.getMessage() == null) return;
                Log.e(TAG, "Instrument info request failed: " + t.getMessage());
                FetchReportComponentsOverBle();
            }
        });
    }

    private void requestPendingReports(){
        GetPendingReportsRequest getPendingReportsRequest = new GetPendingReportsRequest(null, null);
        getPendingReportsRequest.enqueue(new Callback<List<File>>() {

            @Override
            public void onResponse(Call<List<File>> call, Response<List<File>> response) {
                if(response.isSuccessful()){
                    try{
                        List<File> files = response.body();
                        // A null or empty list aborts the task, and so does a list that has no
                        // CDM-flagged entry.
                        if(files != null && files.size() != 0){

                            boolean fileDetected = false;
                            for(File file : files){
                                // Becomes true at the first CDM entry.
                                if(file.getCdm()){
                                    fileDetected = true;
                                    break;
                                }
                            }

                            if(!fileDetected){
                                abort("No pending reports found");
                                return;
                            }

                            pendingFiles = new ArrayList<>(files);

                            // requestNextReportPair takes its work from the list held by the view
                            // model, so it is stored before the first pair is requested.
                            viewModel.setPendingFiles(files);
                            requestNextReportPair();
                            return;
                        }
                        abort("No pending reports found");
                        return;

                    }catch (Exception e){
                        Log.e(TAG, "Instrument info request failed: " + e.getMessage());
                    }
                }
            }
            @Override
            public void onFailure(Call<List<File>> call, Throwable t) {
                if(t.getMessage() == null) return;
                abort(t.getMessage());
            }
        });
    }

    private void requestNextReportPair(){
        // Finds the first CDM-flagged entry, starts its metadata request and removes it from the
        // list returned by getPendingFiles. It returns at once, so the for-each loop never steps
        // on after the change. Entries without the flag are left in place. With pending [A no-CDM,
        // B CDM, C CDM], the calls fetch B, then C, and the third call releases the semaphore.
        List<File> files = viewModel.getPendingFiles();
        for(File file : files){
            if(file.getCdm()){
                requestMetadata(file.getFileUri());
                files.remove(file);
                return;
            }
        }
        releaseSemaphore();
    }

    private void requestMetadata(String filePath){
        GetFileMetadataRequest getFileMetadataRequest = new GetFileMetadataRequest(null, null, filePath);
        getFileMetadataRequest.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    try{
                        ResponseBody fileMetadataResponse = response.body();
                        if(fileMetadataResponse == null){
                            abort("Cannot find meta data");
                        }else {
                            // string() reads the whole body into memory.
                            String bodyString = fileMetadataResponse.string();
                            // The second half stays null until the report body arrives in
                            // requestReportFile.
                            activeCdmPair = new Pair<>(bodyString, null);
                            requestReportFile(filePath);
                            return;
                        }

                    }catch (Exception e){
                        Log.e(TAG, "Instrument info request failed: " + e.getMessage());
                    }
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if(t.getMessage() == null) return;
                abort(t.getMessage() );
            }
        });
    }

    private void requestReportFile(String fileUri){
        GetUserFileRequest getUserFileRequest = new GetUserFileRequest(null, null, fileUri);
        getUserFileRequest.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    try{
                        ResponseBody reportFileResponse = response.body();
                        if(reportFileResponse == null){
                            abort("Cannot find meta data");
                        }else {
                            String bodyString = reportFileResponse.string();
                            // The pair is complete only now, with the metadata and the report, and
                            // only then is it handed to the view model.
                            activeCdmPair.setSecond(bodyString);
                            viewModel.addCdmPair(activeCdmPair);
                            Log.i(TAG, "onResponse: bodyString " + bodyString);
                            // The file is confirmed to the instrument before the next one is
                            // fetched. The loop continues only when this PUT succeeds.
                            sendDownloadConfirmation(fileUri);
                            return;
                        }

                    }catch (Exception e){
                        Log.e(TAG, "Instrument info request failed: " + e.getMessage());
                    }
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if(t.getMessage() == null) return;
                abort(t.getMessage() );
            }
        });
    }

    private void sendDownloadConfirmation(String fileUri){
        PutUserFileRequest request = new PutUserFileRequest(null, null, fileUri);
        request.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()){
                      requestNextReportPair();
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                abort(t.getMessage() );
            }
        });
    }

    private void FetchReportComponentsOverBle() {
        if(super.checkAndHandleInterrupt()){
            return;
        }
        // BLE information is read once per task. Later entries, such as retries, go straight to
        // the Wi-Fi download.
        if(!isDeviceInfoDownloaded) {
            // A fresh object that the three-step chain in handleReceivedDeviceInformation fills
            // in.
            deviceInfo = new DeviceInfo();
            GetDeviceInformationCommand getDeviceInformationCommand = new GetDeviceInformationCommand(DeviceInfoType.METADATA, this);
            device.send(getDeviceInformationCommand,null);
        }else{
            FetchReportComponentsOverWifi();
        }
    }

    private void FetchReportComponentsOverWifi(){
        if(super.checkAndHandleInterrupt()){
            return;
        }
        // Marks the app-generated path, so AssembleCdmTask later builds the packages from the
        // downloaded files.
        viewModel.setReportGenerationMethod(ReportGenerationMethod.APP_GENERATED);
        new Thread(){
            @Override
            public void run() {
                try{
                    Log.d(TAG, "FetchReportComponentsOverBle: initiating wifi download");
                    HtmlDirectoryLister directoryLister;
                    List<String> fileExtensions = new ArrayList<>();
                    fileExtensions.add(".jpg");
                    fileExtensions.add(".csv");
                    // The directory is listed only when no files are pending, so a retry keeps the
                    // files still left and does not list again.
                    if(remainingFiles.size() == 0) {
                        Log.i(TAG, "run: Retrieving file list from rfvision");
                        directoryLister = new HtmlDirectoryLister();
                        // Address of the instrument on its hotspot (BuildConfig).
                        remainingFiles = directoryLister.GetAllFiles(BuildConfig.RFVISION_REPORTS_URL, fileExtensions);
                        if(remainingFiles.size() == 0){
                            abort("Unable to Download from RfVision WiFi");
                            return;
                        }
                    }
                    viewModel.clearFileList();
                    totalReports = remainingFiles.size();
                    // The base URL is removed and the first two path segments name the local
                    // subfolder. A remainder of "reports/r1/a.csv" would give "reports/r1".
                    String fileUri = remainingFiles.get(0).replace(BuildConfig.RFVISION_BASE_URL,"");
                    String[] pathSegments = fileUri.split("/");

                    if(DownloadReportsTask.super.checkAndHandleInterrupt()){
                        return;
                    }

                    reportDownloadManager.downloadFileFromUri(remainingFiles.get(0), pathSegments[0].concat("/").concat(pathSegments[1]), context, DownloadReportsTask.this);

                }catch (Exception e){
                    e.printStackTrace();
                    // Any error in listing or in starting the download hands off to retryRunnable
                    // with 0, while a failed download uses 750.
                    retryRunnable(0);
                }
            }
        }.start();
    }

    @Override
    public void handleReceivedDeviceInformation(DeviceInfo deviceInfo, DeviceInfoType deviceInfoType) {

        // Each answer stores its part and sends the next request: METADATA, then SOFTWARE_OPTIONS,
        // then USER_SETTINGS. Only the last one, or any other type, reaches the storing below.
        switch (deviceInfoType) {
            case METADATA:
                this.deviceInfo.setMetaData(deviceInfo.getMetaData());
                GetDeviceInformationCommand getDeviceInformationCommand = new GetDeviceInformationCommand(DeviceInfoType.SOFTWARE_OPTIONS, this);
                device.send(getDeviceInformationCommand, null);
                return;
            case SOFTWARE_OPTIONS:
                this.deviceInfo.setSwOptionsList(deviceInfo.getSwOptions());
                getDeviceInformationCommand = new GetDeviceInformationCommand(DeviceInfoType.USER_SETTINGS, this);
                device.send(getDeviceInformationCommand, null);
                return;
            case USER_SETTINGS:
                this.deviceInfo.setUserSettings(deviceInfo.getUserSettings());
                break;
        }

        viewModel.setDeviceInfo(this.deviceInfo);
        // The flag is set before the Wi-Fi step, so a later retry does not repeat the BLE chain.
        isDeviceInfoDownloaded = true;
        FetchReportComponentsOverWifi();
    }

    @Override
    public void handleDeviceInfoParsingError(AppError error) {
        Toast.makeText(context, context.getString(R.string.text_unable_to_retrieve_reports), Toast.LENGTH_SHORT).show();
        Log.e(TAG, "handleDeviceInfoParsingError: failed to parse device info. " + error.toString());
        abort("device info parsing error");
    }

    @Override
    public void onFileDownloadSuccess(String fileUri) throws InterruptedException {
        if(super.checkAndHandleInterrupt()){
            return;
        }
        // Each completed file resets the timeout to 20 seconds, so a long batch does not time out
        // while files keep arriving.
        super.setTimeout(20000);

        //remove any directory or prefix info and just keep file name and extension
        String[] pathSegments = fileUri.split("/");
        // The path is reduced to its last segment. The first remaining URL that contains that name
        // is recorded and removed, and the loop breaks right after removing it, so the iteration
        // does not go on over the changed list.
        String fileName = pathSegments[pathSegments.length - 1];

        for(String file : remainingFiles){
            if(file.contains(fileName)){
                viewModel.addDownloadedFile(fileUri);
                remainingFiles.remove(file);
                break;
            }
        }

        if( remainingFiles.size() > 0 ) {
            String nextFileUri = remainingFiles.get(0).replace(BuildConfig.RFVISION_BASE_URL,"");
            String[] nextPathSegments = nextFileUri.split("/");

            // The next download starts from this callback, so files are fetched one at a time in
            // list order.
            reportDownloadManager.downloadFileFromUri(remainingFiles.get(0), nextPathSegments[0].concat("/").concat(nextPathSegments[1]), context, this);
            FloatPrecisionFormatter formatter = new FloatPrecisionFormatter(1);
            float downloadedFilesCount = totalReports - remainingFiles.size();
            // With 8 files in total and 6 remaining, 2 are done, giving 2/8*100 = 25 percent,
            // formatted with a formatter built with precision 1.
            float percentage = (downloadedFilesCount / totalReports) * 100.0f;
            String progressString = formatter.getFormattedValue(percentage);
            super.updateMessage(getTaskDescription() + " - (" + progressString + "% complete)");
            Thread.sleep(75);

        } else {

            Log.i(TAG, "finishedDownloadingFile: Download of reports Complete");
            // Releasing the semaphore here, once no files remain, ends the Wi-Fi path.
            super.releaseSemaphore();

        }

    }

    @Override
    public void onFileDownloadFailure(String message) {
        Log.e(TAG, message);
        if(super.checkAndHandleInterrupt()){
            return;
        }
        // Asks for another attempt with 750. remainingFiles still holds the failed file, so that
        // attempt starts with it.
        super.retryRunnable(750);
    }
}
