/*
 * Turns the report files the app downloaded into CDM packages that are ready to upload. run stops
 * early when there is no view model, and it skips all work when the instrument already supplied
 * its own CDM pairs. Otherwise it sorts the stored file paths and groups them by parent folder
 * into one report each, collecting CSV data and resized Base64 JPEGs. Each report is then
 * converted by DataToCdmParser and stamped with a checksum. The finished list goes to the view
 * model and the semaphore is released. An empty path list, a missing file, a failed conversion or
 * an empty result each abort the task.
 */
package com.example.pde.rfvision.stratasync_api.sync_tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.example.pde.rfvision.Constants;
import com.example.pde.rfvision.R;
import com.example.pde.rfvision.data_types.Pair;
import com.example.pde.rfvision.data_types.RfVisionReportData;
import com.example.pde.rfvision.device_link.commands.information.DeviceInfo;
import com.example.pde.rfvision.device_link.commands.reports.ReportType;
import com.example.pde.rfvision.extensions.BitmapExt;
import com.example.pde.rfvision.stratasync_api.ReportGenerationMethod;
import com.example.pde.rfvision.stratasync_api.cdm.MetaDataCdm;
import com.example.pde.rfvision.stratasync_api.cdm.ReportsCdm;
import com.example.pde.rfvision.utility.converter.Base64Converter;
import com.example.pde.rfvision.utility.parser.DataToCdmParser;
import com.example.pde.rfvision.utility.parser.csv.CsvParser;
import com.example.pde.rfvision.utility.security.HashUtil;
import com.example.pde.rfvision.view.StrataSyncViewModel;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class AssembleCdmTask extends SerialTaskWithTimeout {
    private final StrataSyncViewModel viewModel;
    private final Context context;
    public AssembleCdmTask(Context context, StrataSyncViewModel viewModel) {
        this.viewModel = viewModel;
        this.context = context;
    }

    @Override
    public void abortGracefully() {
    }

    @Override
    public String getTaskDescription() {
        return context.getString(R.string.text_stratasync_prompt_assemble_package);
    }

    @Override
    public void run() {
        super.run();
        // Ten seconds at the start; the loop resets it for each report, so the limit covers one
        // conversion rather than the whole batch.
        super.setTimeout(10000);
        if(viewModel == null){
            super.abort("");
            return;
        }

        // DownloadReportsTask sets this method when the instrument answered its info request and
        // then stored ready CDM pairs itself, so nothing needs building here and the semaphore is
        // released at once.
        if(viewModel.getReportGenerationMethod() == ReportGenerationMethod.RFVISION_GENERATED){
            super.releaseSemaphore();
            return;
        }

        assembleCdm2_0();
    }

    private void assembleCdm2_0(){
        List<String> fileUriList = viewModel.getFileUriList();
        List<RfVisionReportData> rfVisionReportDataList = new ArrayList<>();

        try {
            rfVisionReportDataList.addAll(parseDownloadedReports(fileUriList));
        } catch (ParseException e) {
            e.printStackTrace();
            super.abort("No reports found");
            return;
        }

        List<Pair<MetaDataCdm, ReportsCdm>> cdmArrayList = new ArrayList<>();

        DeviceInfo deviceInfo = viewModel.getDeviceInfo();
        try {
            for (RfVisionReportData rfVisionReportData : rfVisionReportDataList) {
                super.setTimeout(10000);
                // Checked before each report, so an interrupted task stops between conversions and
                // never stores a partial list.
                if(super.checkAndHandleInterrupt()){
                    return;
                }
                Pair<MetaDataCdm, ReportsCdm> cdmPackage = DataToCdmParser.constructCdmReport(context.getFilesDir().getAbsolutePath(), rfVisionReportData, deviceInfo);
                // The checksum is computed from the reports half and written back into it. This
                // has to happen after construction and before the pair is added.
                String checkSum = HashUtil.calculateChecksumFromCdm(cdmPackage.getSecond());
                cdmPackage.getSecond().setChecksum(checkSum);
                cdmArrayList.add(cdmPackage);
            }
        } catch (Exception e) {
            // One report that fails ends the task; no partial package list is stored.
            e.printStackTrace();
            abort(e.getMessage());
            return;
        }

        // Reached when every folder held only directories, so the grouping produced no reports.
        if(cdmArrayList.size() == 0){
            abort("No reports found");
            return;
        }

        // The packages are stored before the semaphore is released, so the next serial task finds
        // them in place.
        viewModel.setCdmPackageAppGenerated(cdmArrayList);
        super.releaseSemaphore();
    }

    private List<RfVisionReportData> parseDownloadedReports(List<String> fileUriList) throws ParseException {
        if(fileUriList.isEmpty()){
            throw new ParseException("Cannot parse empty list", 0);
        }
        // Sorting places files from the same folder next to each other, which the grouping needs.
        // The unsorted paths r/a/1.csv, r/b/x.jpg, r/a/2.jpg would give three reports; sorted,
        // they give two (r/a, r/b). The caller's list is sorted in place.
        Collections.sort(fileUriList);
        List<RfVisionReportData> rfVisionReportDataList = new ArrayList<>();
        // A parent path is never an empty string, so the first file always starts a new report.
        String lastParentPath = "";
        RfVisionReportData rfVisionReportData = null;
        for(String fileUri : fileUriList){
            File file = new File(fileUri);
            if(!file.exists() ){
                // The caller aborts the task once; nothing after this file is parsed.
                throw new ParseException("Report folder does not exist", 0);
            }
            // Directories are skipped, so they never start or end a report group.
            if(!file.isFile()){
                continue;
            }
            String parentPath = file.getParent();
            boolean isNewReport = !Objects.requireNonNull(parentPath).equals(lastParentPath);
            if(isNewReport){

                // When the folder changes, the report built for the previous folder is complete
                // and is added to the list.
                if(rfVisionReportData != null) {
                    rfVisionReportDataList.add(rfVisionReportData);
                }

                rfVisionReportData = new RfVisionReportData();
                lastParentPath = file.getParent();
            }

            try{
                if(rfVisionReportData == null){
                    super.abort("null report");
                    return rfVisionReportDataList;
                }
                // The match is case-insensitive and uses contains, so any name holding ".csv"
                // counts. The report type comes from the folder path, not from the file name, and
                // a later CSV in the same folder replaces the earlier data and path.
                if(file.getName().toLowerCase().contains(".csv")) {
                        rfVisionReportData.setReportType(ReportType.getReportTypeFromFileName(parentPath));
                        rfVisionReportData.setFullReportPath(file.getPath());
                        rfVisionReportData.setCsvData(CsvParser.parseRfVisionReportCsv(file));
                }else if(file.getName().toLowerCase().contains(".jpg")){
                    // The image is shrunk to the upload limit and written over the original file.
                    // It is encoded only when that save succeeds, and the Base64 is read back from
                    // the resized file.
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                    bitmap = BitmapExt.resize(bitmap, Constants.MAX_IMAGE_UPLOAD_DIMENSION, Constants.MAX_IMAGE_UPLOAD_DIMENSION);
                    if(BitmapExt.saveToFile(bitmap, file.getPath())){
                        rfVisionReportData.addBase64encodedImage(file.getName(), Base64Converter.jpegToBase64String(file));
                    }
                }

            }catch (Exception e){
                // An error in one file is only logged. That file adds nothing, but its report is
                // still kept and the loop goes on.
                e.printStackTrace();
            }

        }

        //if there is report list, add last report
        if(rfVisionReportData != null){
            // The last folder is never followed by a change of folder, so its report is added
            // here.
            rfVisionReportDataList.add(rfVisionReportData);
        }

        return rfVisionReportDataList;
    }
}
