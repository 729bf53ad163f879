/*
 * Holds the data that the sync tasks pass to each other: report pairs, downloaded file paths,
 * pending upload files and device information. The report generation method decides which of two
 * report lists is active: object pairs for APP_GENERATED, or JSON string pairs for
 * RFVISION_GENERATED. The count, tech id, asset type and unique id methods read whichever list is
 * active. Asset type and unique id are taken from the first pair and then cached in fields.
 */
package com.example.pde.rfvision.view;

import androidx.lifecycle.ViewModel;

import com.example.pde.rfvision.data_types.Pair;
import com.example.pde.rfvision.device_link.commands.information.DeviceInfo;
import com.example.pde.rfvision.stratasync_api.ReportGenerationMethod;
import com.example.pde.rfvision.stratasync_api.cdm.MetaDataCdm;
import com.example.pde.rfvision.stratasync_api.cdm.MetaDataConverter;
import com.example.pde.rfvision.stratasync_api.cdm.ReportsCdm;
import com.example.pde.rfvision.stratasync_api.cdm.ReportsCdmConverter;
import com.example.pde.rfvision.stratasync_api.client.model.File;
import com.fasterxml.jackson.core.JsonProcessingException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ViewModel for managing data that is retained between configuration changes.
 */
public class StrataSyncViewModel extends ViewModel {
    private final String TAG = getClass().getSimpleName();
    /**
     * Defaults to the string-pair form, so reads use cdmPackage until a task sets APP_GENERATED.
     */
    private ReportGenerationMethod generationMethod = ReportGenerationMethod.RFVISION_GENERATED;
    private List<Pair<MetaDataCdm, ReportsCdm>> cdmPackageAppGenerated = new ArrayList<>();
    private List<Pair<String, String>> cdmPackage = new ArrayList<>();
    private List<File> pendingFiles = new ArrayList<>();
    private final List<String> _fileList = new ArrayList<>();
    private String assetType = "";
    private String uniqueId = "";

    public ReportGenerationMethod getReportGenerationMethod() {
        return generationMethod;
    }

    public void setReportGenerationMethod(ReportGenerationMethod value) {
        generationMethod = value;
    }

    public List<Pair<MetaDataCdm, ReportsCdm>> getCdmPackageAppGenerated() {
        return cdmPackageAppGenerated;
    }

    public void setCdmPackageAppGenerated(List<Pair<MetaDataCdm, ReportsCdm>> value) {
        cdmPackageAppGenerated = value;
    }

    public List<Pair<String, String>> getCdmPackage() {
        // For APP_GENERATED, cdmPackage is rebuilt from the object pairs, each converted to JSON
        // strings, and then returned. A conversion failure stops the loop, keeping the pairs
        // already converted.
        if (generationMethod == ReportGenerationMethod.APP_GENERATED) {
            cdmPackage.clear();
            try {
                for (Pair<MetaDataCdm, ReportsCdm> pair : cdmPackageAppGenerated) {
                    addCdmPair(new Pair<>(MetaDataConverter.toJsonString(pair.getFirst()),
                            ReportsCdmConverter.toJsonString(pair.getSecond())));
                }
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
        }

        return cdmPackage;
    }

    /**
     * The values are copied into the existing list instead of replacing it, and null just empties
     * it.
     */
    public void setCdmPackage(List<Pair<String, String>> value) {
        cdmPackage.clear();
        if (value != null) {
            cdmPackage.addAll(value);
        }
    }

    public void addCdmPair(Pair<String, String> pair) {
        cdmPackage.add(pair);
    }

    public List<File> getPendingFiles() {
        return pendingFiles;
    }

    public void setPendingFiles(List<File> value) {
        this.pendingFiles = value;
    }

    /**
     * Counts only the list matching the current generation method. For APP_GENERATED this counts
     * object pairs even when cdmPackage holds none yet.
     */
    public int getCdmPackageCount() {
        return getReportGenerationMethod() == ReportGenerationMethod.RFVISION_GENERATED ?
                cdmPackage.size() : cdmPackageAppGenerated.size();
    }

    public void setTechId(String techId) {
        if (generationMethod == ReportGenerationMethod.APP_GENERATED) {
            for (Pair<MetaDataCdm, ReportsCdm> pair : cdmPackageAppGenerated) {
                pair.getFirst().setTechID(techId);
            }
        } else {
            // Parses each metadata string, sets techId and writes the result back into the same
            // pair. A pair that fails to parse keeps its old string and the loop moves on.
            for (Pair<String, String> pair : cdmPackage) {
                try {
                    JSONObject metadata = new JSONObject(pair.getFirst());
                    metadata.put("techId", techId);
                    pair.setFirst(metadata.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Downloaded Files list
    public void addDownloadedFile(String path) {
        // Empty paths are ignored both when adding and when removing. Duplicates are allowed, and
        // remove deletes only the first match.
        if (path.isEmpty()) {
            return;
        }

        _fileList.add(path);
    }

    public void removeDownloadedFile(String path) {
        if (path.isEmpty()) {
            return;
        }

        _fileList.remove(path);
    }

    public void clearFileList() {
        _fileList.clear();
    }

    public List<String> getFileUriList() {
        return _fileList;
    }

    /**
     * Copies the given entries into the existing list, so lists returned earlier by getFileUriList
     * see the change.
     */
    public void setFileUriList(List<String> list) {
        _fileList.clear();
        _fileList.addAll(list);
    }

    // Device Info
    private final DeviceInfo deviceInfo = new DeviceInfo();

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * Copies the three parts into the existing instance, so any reference taken earlier from
     * getDeviceInfo stays current.
     */
    public void setDeviceInfo(DeviceInfo info) {
        deviceInfo.setMetaData(info.getMetaData());
        deviceInfo.setSwOptionsList(info.getSwOptions());
        deviceInfo.setUserSettings(info.getUserSettings());
    }

    public String getAssetType() {
        // Once non-empty, the cached value is returned even after clearCdmPackage or a change of
        // generation method. Only setAssetType replaces it.
        if (!assetType.isEmpty()) {
            return assetType;
        }

        switch(getReportGenerationMethod()) {
            case APP_GENERATED:
                if (cdmPackageAppGenerated != null && cdmPackageAppGenerated.size() > 0) {
                    assetType = cdmPackageAppGenerated.get(0).getSecond().getAssetInfo().getAssetType();
                }
                break;
            case RFVISION_GENERATED:
                if (cdmPackage.size() > 0) {
                    try {
                        // Only the first pair is parsed. If parsing fails, the value stays empty
                        // and the next call tries again.
                        assetType = ReportsCdmConverter.fromJsonString(cdmPackage.get(0).getSecond())
                                .getAssetInfo().getAssetType();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }

        return assetType;
    }

    public void setAssetType(String type) {
        assetType = type;
    }

    public String getUniqueId() {
        if (!uniqueId.isEmpty()) {
            return uniqueId;
        }

        switch(getReportGenerationMethod()) {
            case APP_GENERATED:
                if (cdmPackageAppGenerated != null && cdmPackageAppGenerated.size() > 0) {
                    uniqueId = cdmPackageAppGenerated.get(0).getSecond().getAssetInfo().getUniqueID();
                }
                break;
            case RFVISION_GENERATED:
                if (cdmPackage.size() > 0) {
                    try {
                        uniqueId = ReportsCdmConverter.fromJsonString(cdmPackage.get(0).getSecond())
                                .getAssetInfo().getUniqueID();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Returns an empty string on a parse failure. The field stays empty, so a
                        // later call parses again.
                        return "";
                    }
                }
                break;
        }

        return uniqueId;
    }

    public void setUniqueId(String value) {
        uniqueId = value;
    }

    public void clearCdmPackage() {
        // Replaces both lists with new ones instead of clearing them, so lists taken earlier from
        // the getters keep their old contents. The cached asset type and unique id are not reset.
        cdmPackageAppGenerated = new ArrayList<>();
        cdmPackage = new ArrayList<>();
    }
}
