/*
 * Test receiver that implements the device link status receiver and six command delegates by
 * logging whatever each callback delivers. Successful results are written field by field at debug
 * level and link statuses at verbose level. Information parsing errors go to debug level and
 * report command errors to error level. It keeps no state besides the log tag, so no callback
 * depends on another having run first.
 */
package com.example.pde.rfvision.device_management.devices.ble;

import android.util.Log;

import com.example.pde.rfvision.AppError;
import com.example.pde.rfvision.device_link.commands.information.GetPathInformationCommandDelegate;
import com.example.pde.rfvision.device_link.commands.information.GetSiteInformationCommandDelegate;
import com.example.pde.rfvision.device_link.commands.information.GetSystemInfoCommandDelegate;
import com.example.pde.rfvision.device_link.commands.information.PathInformation;
import com.example.pde.rfvision.device_link.commands.information.SiteInformation;
import com.example.pde.rfvision.device_link.commands.information.SystemInfo;
import com.example.pde.rfvision.device_link.commands.reports.GetCurrentReportFilterCommandDelegate;
import com.example.pde.rfvision.device_link.commands.reports.GetCurrentReportMeasurementCommandDelegate;
import com.example.pde.rfvision.device_link.commands.reports.GetReportListCommandDelegate;
import com.example.pde.rfvision.device_link.commands.reports.ReportMeasurementSegment;
import com.example.pde.rfvision.device_link.statuses.DeviceLinkStatus;
import com.example.pde.rfvision.device_link.statuses.DeviceLinkStatusReceiver;

public class BleTestDelegate implements  DeviceLinkStatusReceiver,
                                        GetPathInformationCommandDelegate,
                                        GetSiteInformationCommandDelegate,
                                        GetSystemInfoCommandDelegate,
                                        GetReportListCommandDelegate,
                                        GetCurrentReportFilterCommandDelegate,
                                        GetCurrentReportMeasurementCommandDelegate{

    /**
     * Fixed tag shared by every log line here, so all output can be filtered under one name.
     */
    private static final String TAG = "BleTestDelegate";

    @Override
    public void handleReceivedPathInformation(PathInformation pathInformation) {
        Log.d(TAG,"Received path info!");
        Log.d(TAG,"Path ID: " + pathInformation.pathId);
        Log.d(TAG,"Latitude: "+ pathInformation.latitudeInDegrees);
        Log.d(TAG,"Longitude: "+ pathInformation.longitudeInDegrees);
        Log.d(TAG,"Height unit: "+ pathInformation.heightUnit.getUnit());
        Log.d(TAG,"Height: " + pathInformation.height);
    }

    @Override
    public void handlePathInformationParsingError(AppError error) {
        Log.d(TAG,"Error while parsing path info: " +error.toString());
    }

    @Override
    public void handleReceivedSiteInformation(SiteInformation siteInformation) {
        Log.d(TAG,"Received site info!");
        Log.d(TAG,"Site ID: " + siteInformation.siteID);
        Log.d(TAG,"Sector ID: " + siteInformation.sectorID );
        Log.d(TAG,"Antenna position: " + siteInformation.antennaPosition);
        Log.d(TAG,"Target azimuth: " + siteInformation.targetOrientation.azimuth.getValueInDegrees());
        Log.d(TAG,"Target tilt: " + siteInformation.targetOrientation.tilt.getValueInDegrees());
        Log.d(TAG,"Target roll: " + siteInformation.targetOrientation.roll.getValueInDegrees());
    }

    @Override
    public void handleSiteInformationParsingError(AppError error) {
        Log.d(TAG,"Received site information parsing error: "+ error.toString());
    }


    @Override
    public void handleReceivedSystemInfo(SystemInfo info) {
        Log.d(TAG,"Received system info!");
        Log.d(TAG,"Major version: "+ info.softwareVersion.majorVersion);
        Log.d(TAG,"Minor version: "+ info.softwareVersion.minorVersion);
        Log.d(TAG,"Build number: "+ info.softwareVersion.buildNumber.getCurrentValue());
        Log.d(TAG,"Hardware version: "+ info.hardwareVersion);
        Log.d(TAG,"Serial number: "+ info.serialNumber.getCurrentValue());
    }

    @Override
    public void handleSystemInfoParsingError(AppError error) {
        Log.d(TAG, "Received parsing error while decoding system info: " + error.toString());
    }

    @Override
    public void receivedStatus(DeviceLinkStatus status) {
        Log.v(TAG,"Received the status!");
        Log.v(TAG,"Screen number: " +status.screenNumber);
        Log.v(TAG,"Alignment mode: "+ status.alignmentMode);
        Log.v(TAG,"glonass status percentage: " + status.glonassStatus.getSignalPercentage());
        Log.v(TAG,"glonass status state: " + status.glonassStatus.getGpsState().toString());
        Log.v(TAG,"gps status percentage" +status.gpsStatus.getSignalPercentage());
        Log.v(TAG,"gps status state: " + status.gpsStatus.getGpsState().toString());
        Log.v(TAG,"Current azimuth: "+ status.orientation.azimuth.getValueInDegrees());
        Log.v(TAG,"Current tilt: "+status.orientation.tilt.getValueInDegrees());
        Log.v(TAG,"Current roll: " +status.orientation.roll.getValueInDegrees());
        Log.v(TAG,"Target azimuth: "+ status.targetOrientation.azimuth.getValueInDegrees());
        Log.v(TAG,"Target tilt: "+status.targetOrientation.tilt.getValueInDegrees());
        Log.v(TAG,"Target roll: " +status.targetOrientation.roll.getValueInDegrees());
        // The bit field and the measurement index and count are wrapped values, logged through
        // getCurrentValue rather than directly.
        Log.v(TAG,"Command enabled bit field: "+ status.commandEnabledBitField.getCurrentValue());
        Log.v(TAG,"Current measurement index: "+ status.currentReportMeasurementIndex.getCurrentValue());
        Log.v(TAG,"Total measurements: "+ status.totalReportMeasurementCount.getCurrentValue());
        Log.v(TAG,"Calibration valid: "+ status.calibrationIsValid);
        Log.v(TAG,"Azimuth offset: "+status.azimuthOffsetInDegrees);
        Log.v(TAG,"Azimuth threshold: "+status.azimuthThresholdInDegrees);
        Log.v(TAG,"Tilt threshold: "+status.tiltThresholdInDegrees);
        Log.v(TAG,"Roll threshold: "+status.rollThresholdInDegrees);
        Log.v(TAG,"Tilt indicator enabled: "+status.tiltIndicatorEnabled);
        Log.v(TAG,"Roll indicator enabled: "+status.rollIndicatorEnabled);
        Log.v(TAG,"Height unit: "+status.heightUnit.getUnit());
        Log.v(TAG,"Date: "+status.date);
        Log.v(TAG,"Time: "+status.time);
        Log.v(TAG,"Latitude label: "+ status.latitudeLabel);
        Log.v(TAG,"Latitude: "+ status.latitude);
        Log.v(TAG,"Longitude label: "+ status.longitudeLabel);
        Log.v(TAG,"Longitude: " + status.longitude);
        Log.v(TAG,"Height label: "+status.heightLabel);
        Log.v(TAG,"Height: "+ status.height);
        Log.v(TAG, "Path Length: "+ status.pathLength);
        // Boolean.toString gives the same text as the implicit concatenation used for the other
        // flags.
        Log.v(TAG, "Path Length Warning: "+ Boolean.toString(status.pathLengthWarning));
        Log.v(TAG, "Path Length Label: "+ status.pathLengthLabel);
    }

    @Override
    public void handleReportList(String[] reportNames, int size) {
        if (reportNames == null) {
            Log.d(TAG,"Null string list passed to report list handler, probably no reports available");
            return;
        }
        for (String reportName: reportNames) {
            Log.d(TAG,"Found report " + reportName);
        }
    }

    @Override
    public void handleGetReportListError(AppError error) {
        Log.e(TAG,"Got an error while getting report list: "+error.toString());
    }

    @Override
    public void handleCurrentReportFilter(String filter) {
        // Unlike the other null checks here, this one does not return, so a null filter is logged
        // twice: once as an error and then as the text null in the debug line.
        if (filter == null) {
            Log.e(TAG,"Got a null report filter response");
        }
        Log.d(TAG, "Got report filter: "+filter);
    }

    @Override
    public void handleGetCurrentReportFilterError(AppError error) {
        Log.e(TAG,"Got an error while getting report filter: "+error.toString());
    }

    @Override
    public void handleCurrentReportMeasurementSegment(ReportMeasurementSegment segment) {
        if (segment == null) {
            Log.e(TAG, "Null segment passed to measurement handler, aborting...");
            return;
        }

        Log.d(TAG,"Segment type: "+segment.getInfoType().toString());
        Log.d(TAG,"Report type: "+segment.getReportType().toString());
        Log.d(TAG, "Current index: "+segment.currentMeasurementIndex.getCurrentValue());
        Log.d(TAG, "Total measurements: "+segment.totalMeasurementCount.getCurrentValue());

        Log.d(TAG, "Report title: "+segment.getReportTitle());
    }

    @Override
    public void handleGetCurrentReportMeasurementCommandError(AppError error) {
        Log.e(TAG, "Got an error while getting a report measurement "+error.toString());
    }
}
