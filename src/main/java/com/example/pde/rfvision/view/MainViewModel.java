package com.example.pde.rfvision.view;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.ViewModel;

import com.example.pde.rfvision.device_link.commands.information.PathInformation;
import com.example.pde.rfvision.device_link.commands.information.SiteInformation;
import com.example.pde.rfvision.device_link.commands.reports.ReportType;
import com.example.pde.rfvision.device_link.statuses.DeviceLinkStatus;
import com.example.pde.rfvision.device_management.devices.Device;

/**
 * Screen and device state kept across activity recreation. Every getter returns the stored
 * reference as is, and no setter copies its argument.
 */
public class MainViewModel extends ViewModel
{
    private final String TAG = MainViewModel.class.getSimpleName();

    private DeviceLinkStatus deviceLinkStatus;
    private int lastSavedScreen;
    private int orientation;
    private Bundle bundle;
    private Device device;

    private boolean fragmentLoaded;

    private PathInformation pathInfo;
    private SiteInformation siteInfo;

    private String reportNote;
    private ReportType activeReportType;

    /**
     * Public field that callers read and write directly, with no accessor.
     */
    public String screenTitle;

    /**
     * -1 marks "nothing saved yet" for screen and orientation, and matches neither orientation
     * constant. pathInfo and siteInfo start null, and the report note starts empty rather than
     * null.
     */
    public MainViewModel()
    {
        orientation = -1;
        lastSavedScreen = -1;
        screenTitle = null;
        reportNote = "";
        deviceLinkStatus = null;
        device = null;
        bundle = null;
        fragmentLoaded = true;
        activeReportType = ReportType.SITE_REPORT;
    }

    /**
     *  Returns current device link status
     * @return - current device link status
     */
    public DeviceLinkStatus getCurrentDeviceStatus()
    {
        return deviceLinkStatus;
    }
    /**
     *  Returns last saved screen route
     * @return - last saved screen route
     */
    public int getSavedScreen()
    {
        return lastSavedScreen;
    }
    /**
     *  Returns currently paired device
     * @return -  currently paired device
     */
    public Device getCurrentBleDevice()
    {
        return device;
    }
    /**
     *  Returns the cached bundle
     * @return -  current bundle with cached screen data
     */
    public Bundle readFromBundle()
    {
        return bundle;
    }
    /**
     *  Sets device link status to the new provided value
     * @param linkStatus - new device link status
     */
    public void setDeviceLinkStatus(DeviceLinkStatus linkStatus)
    {
        deviceLinkStatus = linkStatus;
    }
    /**
     *  Updates screen route to the new provided value
     * @param screenRoute - new screen route
     */
    public void setSavedScreen(int screenRoute)
    {
        lastSavedScreen = screenRoute;
    }
    /**
     *  Sets new device
     * @param btDevice -  currently paired device
     */
    public void setCurrentBleDevice(Device btDevice)
    {
        device = btDevice;
    }
    /**
     *  Write to bundle current info screen data
     * @param screenData -  view bundle with current screen data
     */
    public void writeToBundle(Bundle screenData)
    {
        // Only the reference is kept, so later changes to the caller's Bundle show through. After
        // clearBundle, readFromBundle returns null.
        bundle = screenData;
    }
    /**
     *  Clears current bundle from cached data
     */
    public void clearBundle()
    {
        bundle = null;
    }
    /**
     *  Sets orientation of the screen; only portrait or landscape is accepted
     * @param newOrientation -  orientation constant to assign to the app
     */
    public void setLastSavedOrientation(int newOrientation)
    {
        Log.d(TAG, "setLastSavedOrientation with value: " + newOrientation);

        // Any other value is ignored and the previous one kept, so once set the orientation never
        // returns to -1.
        if(newOrientation == Configuration.ORIENTATION_PORTRAIT|| newOrientation == Configuration.ORIENTATION_LANDSCAPE)
            orientation = newOrientation;
    }
    /**
     *  Returns last saved screen orientation
     * @return -  last saved orientation of the view
     */
    public int getLastSavedOrientation()
    {
        return orientation;
    }
    /**
     *  Returns current site information
     * @return -  current site information
     */
    public SiteInformation getSiteInfo()
    {
        return siteInfo;
    }
    /**
     *  Sets site information
     * @param info -  site information to assign
     */
    public void setSiteInfo(SiteInformation info)
    {
        siteInfo = info;
    }
    /**
     *  Returns current path information
     * @return -  current path information
     */
    public PathInformation getPathInfo()
    {
        return pathInfo;
    }
    /**
     *  Sets path information
     * @param info -  path information to assign
     */
    public void setPathInfo(PathInformation info)
    {
        pathInfo = info;
    }
    /**
     *  Sets report note
     * @param note -  report note to assign
     */
    public void setReportNote(String note)
    {
        // Null is accepted here, so getReportNote can return null despite the empty default.
        reportNote = note;
    }
    /**
     *  Returns report note
     * @return -  current report note
     */
    public String getReportNote()
    {
        return reportNote;
    }
    /**
     *  Returns boolean value indicating if last fragment was loaded
     * @return -  boolean value indicating if last fragment was loaded
     */
    public boolean isFragmentLoaded()
    {
        return fragmentLoaded;
    }
    /**
     *  Sets fragment loaded value
     * @param isLoaded -  fragment loaded state to assign
     */
    public void setFragmentLoaded(boolean isLoaded)
    {
        fragmentLoaded = isLoaded;
    }
    /**
     *  Returns active report type, either path or site
     * @return -  report type
     */
    public ReportType getActiveReportType()
    {
        return activeReportType;
    }
    /**
     *  Sets active report type, either path or site
     * @param reportType -  report type to assign
     */
    public void setActiveReportType(ReportType reportType)
    {
        // Null and any other type are ignored, so the active type is never null.
        if(reportType == ReportType.PATH_REPORT || reportType == ReportType.SITE_REPORT)
            activeReportType = reportType;
    }
}
