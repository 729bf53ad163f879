/*
 * Clears the CDM packages and the file list held in the view model, then deletes the app's
 * "reports" folder under its files directory. A failed delete is only logged, and the semaphore is
 * released in every case, so the serial chain always moves on.
 */
package com.example.pde.rfvision.stratasync_api.sync_tasks;

import android.content.Context;
import android.util.Log;

import com.example.pde.rfvision.utility.parser.FileExtension;
import com.example.pde.rfvision.view.StrataSyncViewModel;

public class DeleteRfvisionReportsTask extends SerialTaskWithTimeout {
    private final Context context;
    private final StrataSyncViewModel viewModel;

    public DeleteRfvisionReportsTask(Context context, StrataSyncViewModel viewModel) {
        this.context = context;
        this.viewModel = viewModel;
    }

    @Override
    public void abortGracefully() {

    }

    @Override
    public String getTaskDescription() {
        return "";
    }

    @Override
    public void run() {
        super.run();

        viewModel.clearCdmPackage();
        viewModel.clearFileList();

        String reportDirectory = context.getFilesDir().getAbsolutePath().concat("/reports");
        if(!FileExtension.deleteFile(reportDirectory)){
            Log.e(TAG, "Unable to remove: " + reportDirectory);
        }

        super.releaseSemaphore();
    }
}
