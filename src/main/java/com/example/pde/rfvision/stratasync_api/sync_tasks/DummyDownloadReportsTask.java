/*
 * Sets fixed device metadata, one software option and user settings on the view model, then puts
 * the contents of the app's reports folder into the view model's file list, as one step of the
 * serial task queue. run() first waits for its turn through super.run(), then sets a 15 s timeout.
 * It ends by releasing the semaphore so the next queued task starts; a missing folder aborts the
 * queue instead.
 */
package com.example.pde.rfvision.stratasync_api.sync_tasks;

import android.content.Context;
import android.util.Log;

import com.example.pde.rfvision.device_link.commands.information.DeviceInfo;
import com.example.pde.rfvision.utility.parser.FileExtension;
import com.example.pde.rfvision.view.StrataSyncViewModel;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class DummyDownloadReportsTask extends SerialTaskWithTimeout {

    private final StrataSyncViewModel viewModel;
    private final Context context;

    public DummyDownloadReportsTask(Context context, StrataSyncViewModel viewModel) {
        this.context = context;
        this.viewModel = viewModel;
    }


    @Override
    public String getTaskDescription() {
        return "Downloading Dummy Data ";
    }

    @Override
    public void run() {
        // Waits on this task's semaphore through the delegate set when the task was queued, then
        // posts the default 5000 ms timeout.
        super.run();
        // Cancels the timeout just posted and posts a 15000 ms one, so the task aborts with
        // "Timeout" if it does not finish in time.
        super.setTimeout(15000);
        Log.d(TAG, "starting");

        //region DEVICE INFO DUMMY DATA
        DeviceInfo.MetaData metaData = new DeviceInfo.MetaData();
        metaData.setElement("RFVision",0);
        metaData.setElement("12345678",1);
        metaData.setElement("3ZRFV-2000",2);
        metaData.setElement("VIAVI Solutions",3);
        metaData.setElement("2.6.187", 4);
        metaData.setElement("1", 5);
        metaData.setElement("01012019",6);

        List<DeviceInfo.SoftwareOptions> softwareOptions = new ArrayList<>();
        DeviceInfo.SoftwareOptions option1 = new DeviceInfo.SoftwareOptions();
        option1.setName("Camera");
        option1.setType("permanent");
        option1.setExpiry(0L);
        softwareOptions.add(option1);


        DeviceInfo.UserSettings userSettings = new DeviceInfo.UserSettings();
        userSettings.setElement(Double.valueOf(1.0),1);
        userSettings.setElement(Double.valueOf(2.0),2);
        userSettings.setElement(Double.valueOf(3.0),3);
        userSettings.setElement("GPS AMSL Height",4);
        userSettings.setElement("WGS84",5);
        userSettings.setElement("Feet (ft)",6);
        userSettings.setElement("N-S decimal degrees", 7);
        userSettings.setElement("(GMT-12:00) International Date Line West", 8);

        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setMetaData(metaData);
        deviceInfo.setSwOptionsList(softwareOptions);
        deviceInfo.setUserSettings(userSettings);
        viewModel.setDeviceInfo(deviceInfo);
        //endregion

        List<String> fileList = null;
        try {
            fileList = FileExtension.getFolderContents(context.getFilesDir().getAbsolutePath().concat("/reports"));
            viewModel.setFileUriList(fileList);
        } catch (FileNotFoundException e) {
            // Aborting instead of releasing leaves the executor ABORTED at this task, so a later
            // executeTasks() resumes here; the return skips releaseSemaphore.
            super.abort("No Files Found");
            e.printStackTrace();
            return;
        }

        // Cancels the timeout, then the executor starts the next task or reports COMPLETE.
        super.releaseSemaphore();
    }

    @Override
    public void abortGracefully() {

    }
}
