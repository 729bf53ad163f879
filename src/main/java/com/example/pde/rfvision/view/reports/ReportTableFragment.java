/*
 * Shows one report measurement from the connected device as a table, fetched one segment at a
 * time, and lets the user step between reports, delete the current one or share it as a PDF.
 * onResume registers for device status and calls reloadMeasurement, which resets
 * measurementSegmentIndex and requests the first ReportMeasurementInfoType. Each accepted reply
 * goes through updateReportTableWithSegment into ReportTableModel, and the next type is requested
 * until all are in; then setValuesToScreen binds the rows. receivedStatus starts a new load
 * whenever the device's report index or count changes. A single Handler runs a two-second hotspot
 * poll that enables Share, plus the share timeout, and safeForFragmentDestruction marks the shared
 * view model as busy or idle around each wait.
 */
package com.example.pde.rfvision.view.reports;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.example.pde.rfvision.AppError;
import com.example.pde.rfvision.AppScreen;
import com.example.pde.rfvision.Constants;
import com.example.pde.rfvision.R;
import com.example.pde.rfvision.data_types.Pair;
import com.example.pde.rfvision.device_link.commands.navigation.GoBackToPreviousScreenCommand;
import com.example.pde.rfvision.device_link.commands.reports.DeleteReportMeasurementCommand;
import com.example.pde.rfvision.device_link.commands.reports.GetCurrentReportMeasurementCommand;
import com.example.pde.rfvision.device_link.commands.reports.GetCurrentReportMeasurementCommandDelegate;
import com.example.pde.rfvision.device_link.commands.reports.GoToNextReportMeasurementCommand;
import com.example.pde.rfvision.device_link.commands.reports.GoToPreviousReportMeasurementCommand;
import com.example.pde.rfvision.device_link.commands.reports.ReportMeasurementInfoType;
import com.example.pde.rfvision.device_link.commands.reports.ReportMeasurementSegment;
import com.example.pde.rfvision.device_link.commands.reports.ReportType;
import com.example.pde.rfvision.device_link.statuses.DeviceLinkStatus;
import com.example.pde.rfvision.device_link.statuses.DeviceLinkStatusReceiver;
import com.example.pde.rfvision.device_management.devices.Device;
import com.example.pde.rfvision.device_management.devices.wifi.ReportDownloadManager;
import com.example.pde.rfvision.utility.connection.http.FileDownloadListener;
import com.example.pde.rfvision.utility.connection.http.SingleImageDownloadListener;
import com.example.pde.rfvision.utility.display.DisplayUtils;
import com.example.pde.rfvision.utility.ui.DebouncedOnClickListener;
import com.example.pde.rfvision.view.DeviceSelectActivity;
import com.example.pde.rfvision.view.MainViewModel;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ReportTableFragment extends Fragment implements DeviceLinkStatusReceiver,
                                                                GetCurrentReportMeasurementCommandDelegate, Device.CommandSendCompletionHandler,
                                                                FileDownloadListener
{
    private final String TAG = getClass().getSimpleName();
    /**
     * Position in ReportMeasurementInfoType.values() of the segment now awaited; reloadMeasurement
     * sets it to 0, and it equals values().length once every segment has arrived.
     */
    private int measurementSegmentIndex = 0;
    /**
     * Errors in a row for the awaited segment; it goes back to 0 only when an expected segment
     * arrives.
     */
    private int segmentDownloadRetryCount = 0;
    /**
     * With a limit of 3, a failing segment is sent four times in all (the first request plus three
     * resends) before the partial table is shown.
     */
    private final int maxSegmentDownloadRetryCount = 3;
    /**
     * Both are set from the TITLE segment; the TARGET and MEASURED rows, the image download and
     * the PDF share all depend on them.
     */
    private ReportType currentReportType;
    private String currentReportName;

    /**
     * Wired to debouncedOnClickListener in onCreateView; an id missing from the layout of the
     * current orientation is skipped. The footer image is wired separately once its bitmap
     * arrives.
     */
    private final int[] buttonIdList = {R.id.button_back, R.id.button_trash, R.id.button_report_share,
                                        R.id.button_previous_report, R.id.button_next_report,
                                        R.id.report_image_fullscreen};
    private ImageView buttonDelete;
    private ImageView buttonReportShare;
    private ImageView imageFullScreenView;
    /**
     * Created in onStart, or in onResume if it is still null there.
     */
    private ReportDownloadManager _downloadManager = null;
    /** Set when the share's download fails, so the sharing timeout still reports it. */
    private boolean shareDownloadFailed = false;
    private ProgressBar progressBar;
    /**
     * Created in each onResume and emptied in onPause; it carries both the hotspot poll and the
     * share timeout.
     */
    private Handler _handler;

    /**
     * Held weakly so the fragment does not keep the device alive; it is taken from the activity's
     * view model.
     */
    private WeakReference<Device> device;
    /**
     * Rows collected from the segments of the current load; emptied when the first segment of a
     * new load is accepted.
     */
    private ReportTableModel reportTableModel = null;
    private ListView listView = null;
    private CustomReportAdapter reportAdapter = null;
    private View imageFooter = null;
    /**
     * Status the current load was started from; receivedStatus compares each new status with it.
     */
    private DeviceLinkStatus status = null;
    private MainViewModel viewModel;
    /**
     * Last report image downloaded, shown both in the list footer and in the full-screen view.
     */
    private Bitmap loadedImage = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.v(TAG, "onCreate");
        // The fragment is rebuilt on configuration change, so device and status must come back
        // from the view model rather than from fields.
        setRetainInstance(false);

        // Viewmodel is linked to the activity, not the fragment.
        viewModel = ViewModelProviders.of(getActivity()).get(MainViewModel.class);

        //These 2 items will stay in viewmodel and will be not be deleted when fragment destroy and created
        device = new WeakReference<>(viewModel.getCurrentBleDevice());
        // May be null here; in that case the first REPORT_TABLE status in receivedStatus is
        // adopted and starts the load.
        status = viewModel.getCurrentDeviceStatus();

        reportTableModel = new ReportTableModel();
        // Marks the screen as busy until the segments of the measurement have been received.
        safeForFragmentDestruction(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.v(TAG, "onCreateView");
        View v;

        // Portrait and landscape layouts are picked here; code below looks up the same ids in
        // both, and lookups that fail are caught.
        if (getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE)
        {
            v = inflater.inflate(R.layout.fragment_report_table_landscape,
                                    container, false);
        }
        else
            v = inflater.inflate(R.layout.fragment_report_table_portrait,
                                    container, false);

        try {
            progressBar = v.findViewById(R.id.progress_bar);
            // Register the click listener on every button present in the layout
            for (int buttonId : buttonIdList) {
                ImageView imageView = v.findViewById(buttonId);
                if (imageView != null)
                {
                    imageView.setOnClickListener(debouncedOnClickListener);
                }
            }

            listView = v.findViewById(R.id.report_listview);
            // The footer holds the report image, so the picture scrolls beneath the table rows.
            imageFooter = getLayoutInflater().inflate(R.layout.report_table_footer, null);
            listView.addFooterView(imageFooter);
            imageFullScreenView = v.findViewById(R.id.report_image_fullscreen);
        }
        catch (Exception e)
        {
            // A failed lookup is only logged and the partly wired view is still returned.
            Log.e(TAG, e.getMessage(), e);
        }

        return v;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        Log.v(TAG, "onStart");
        // onStart comes after onCreateView, so getView() gives the view built there.
        safeForFragmentDestruction(false);
        // Assign controls that persists after onCreateView
        buttonDelete = getView().findViewById(R.id.button_trash);
        buttonReportShare = getView().findViewById(R.id.button_report_share);
        // Share starts disabled; checkHotspotIsActive turns it on when the device is reachable
        // over hotspot.
        DisplayUtils.enableButton(buttonReportShare, debouncedOnClickListener, false);
        try
        {
            _downloadManager = new ReportDownloadManager();
        }
        catch (Exception e)
        {
            Log.e(TAG, "Failed to create download manager - " + e.getMessage(), e);
        }
    }

    @Override
    public void onPause()
    {
        Log.v(TAG, "onPause");

        // Stop checking if device is still connected if it is not active
        if (_handler != null)
        {
            // Removes both the hotspot poll and any pending share timeout, so a share still
            // running when the screen pauses shows no failure toast.
            _handler.removeCallbacksAndMessages(null);
        }
        // Remove from device status tracking
        if (device != null)
        {
            // Tests the reference object, not the device it points to.
            device.get().removeStatusReceiver(this);
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (_downloadManager == null)
        {
            _downloadManager = new ReportDownloadManager();
        }

        // Always add the fragment as a status update recipient
        if (device != null)
        {
            // Registering on every resume pairs with the removal in onPause, so status arrives
            // only while the screen is active.
            device.get().addStatusReceiver(this);
        }

        // keep checking for if app is connectedto hotspot, then enable share button if so
        _handler = new Handler();
        // First hotspot check after two seconds; the runnable then reposts itself.
        _handler.postDelayed(checkHotspotIsActive, 2000);

        // Request next report segment - loading will be halted if any request fails.
        reloadMeasurement();
    }

    private void setValuesToScreen()
    {
        // Hook report table model to listview via adapter
        ArrayList<Pair<String, String>> listItems = reportTableModel.getSortedList();
        // Without a context the fragment is detached and the list is left as it was; otherwise a
        // fresh adapter replaces the old one each time.
        Context context = getContext();
        if (context != null)
        {
            reportAdapter = new CustomReportAdapter(context, R.layout.listview_item_row, listItems);
            listView.setAdapter(reportAdapter);
        }
    }

    /**
     * Sends a request for the type at measurementSegmentIndex and returns NO_ERROR, or sends
     * nothing and returns BAD_PARAMETER once the index is past the last type. Callers ignore the
     * result; the reply comes back through handleCurrentReportMeasurementSegment or the error
     * handler, not through a completion handler.
     */
    private AppError requestNextSegment()
    {
        if (measurementSegmentIndex >= ReportMeasurementInfoType.values().length)
        {
            return AppError.BAD_PARAMETER;
        }

        device.get().send(new GetCurrentReportMeasurementCommand(ReportMeasurementInfoType.values()[measurementSegmentIndex], this),
                null);
        return AppError.NO_ERROR;
    }

    private void updateReportTableWithSegment(ReportMeasurementSegment segment)
    {
        if (segment == null)
        {
            Log.e(TAG, "In ReportMeasurementSegment, segment == mull");
            return;
        }

        // Turns one segment into label/value rows for the model; which fields are read depends on
        // the report type remembered from TITLE.
        switch (segment.getInfoType())
        {
            case TITLE:
                try
                {
                    // Set title
                    TextView reportTitle = getView().findViewById(R.id.report_table_title);
                    // A failure here, such as a missing view, is logged and leaves type and name
                    // unchanged.
                    reportTitle.setText(segment.getReportTitle());
                    currentReportType = segment.getReportType();
                    currentReportName = segment.getReportName();
                }
                catch (Exception e)
                {
                    Log.e(TAG, "Failed to update TITLE segment with exeption: " + e);
                    return;
                }
                break;

            case TARGET:
                ArrayList<Pair<String, String>> rfTargetValues = new ArrayList<>();
                // A site report shows target azimuth, tilt and roll; any other type shows position
                // and height first, then azimuth and tilt, with no roll.
                if( currentReportType == ReportType.SITE_REPORT )
                {
                    rfTargetValues.add(new Pair<>(ReportMeasurementSegment.TARGET_AZIMUTH, segment.get(ReportMeasurementSegment.TARGET_AZIMUTH) + Constants.DEGREE_SYMBOL));
                    rfTargetValues.add(new Pair<>(ReportMeasurementSegment.TARGET_TILT, segment.get(ReportMeasurementSegment.TARGET_TILT) + Constants.DEGREE_SYMBOL));
                    rfTargetValues.add(new Pair<>(ReportMeasurementSegment.TARGET_ROLL, segment.get(ReportMeasurementSegment.TARGET_ROLL) + Constants.DEGREE_SYMBOL));
                }
                else
                {
                    rfTargetValues.add(new Pair<>(ReportMeasurementSegment.TARGET_LATITUDE, segment.get(ReportMeasurementSegment.TARGET_LATITUDE)));
                    rfTargetValues.add(new Pair<>(ReportMeasurementSegment.TARGET_LONGITUDE, segment.get(ReportMeasurementSegment.TARGET_LONGITUDE)));
                    rfTargetValues.add(new Pair<>(ReportMeasurementSegment.TARGET_HEIGHT, segment.get(ReportMeasurementSegment.TARGET_HEIGHT)));
                    rfTargetValues.add(new Pair<>(ReportMeasurementSegment.TARGET_AZIMUTH, segment.get(ReportMeasurementSegment.TARGET_AZIMUTH) + Constants.DEGREE_SYMBOL));
                    rfTargetValues.add(new Pair<>(ReportMeasurementSegment.TARGET_TILT, segment.get(ReportMeasurementSegment.TARGET_TILT) + Constants.DEGREE_SYMBOL));
                }
                reportTableModel.addSegment(rfTargetValues, ReportMeasurementInfoType.TARGET);
                break;

            case META_DATA:
                ArrayList<Pair<String, String>> rfMetaDataValues = new ArrayList<>();
                // The image name is both shown as a row and used below to fetch the picture.
                String imageName = segment.get(ReportMeasurementSegment.IMAGE_NAME);
                rfMetaDataValues.add(new Pair<>(ReportMeasurementSegment.DATE,
                                        segment.get(ReportMeasurementSegment.DATE)));
                rfMetaDataValues.add(new Pair<>(ReportMeasurementSegment.TIME,
                                        segment.get(ReportMeasurementSegment.TIME)));
                rfMetaDataValues.add(new Pair<>(ReportMeasurementSegment.IMAGE_NAME, imageName));

                reportTableModel.addSegment(rfMetaDataValues, ReportMeasurementInfoType.META_DATA);

                // Without a report name from TITLE there is nothing to address the download by, so
                // the rows are kept but no image is requested.
                if (currentReportName == null)
                {
                    break;
                }
                // Download the image from the device and show it on the screen
                if(_downloadManager != null) {
                    _downloadManager.downloadReportImage(imageName, currentReportName, currentReportType,
                            new SingleImageDownloadListener() {
                                @Override
                                public void onImageLoadingComplete(String keyValue, Bitmap loadedImg) {
                                    if (loadedImg == null)
                                    {
                                        return;
                                    }
                                    loadedImage = loadedImg;
                                    ImageView imageView;
                                    // The callback is ignored once the fragment has no activity.
                                    if (getActivity() != null) {
                                        // Calculate pixel-independent height and width sizes.
                                        int width, height;
                                        // Converts a 300 by 200 dp box into pixels, with 0.5 added
                                        // so the cast rounds; at density 2.75 that is 825.5 and
                                        // 550.5, giving 825 by 550.
                                        float scale = getActivity().getResources().getDisplayMetrics().density;
                                        width = (int) (300 * scale + 0.5f);
                                        height = (int) (200 * scale + 0.5f);
                                        imageView = imageFooter.findViewById(R.id.report_image);
                                        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                                        layoutParams.width = width;
                                        layoutParams.height = height;
                                        imageView.setLayoutParams(layoutParams);
                                        imageView.setImageBitmap(loadedImage);
                                        // From now on a tap on the footer image opens the
                                        // full-screen view.
                                        imageView.setOnClickListener(debouncedOnClickListener);
                                    }
                                }

                                @Override
                                public void onImageLoadingFail(String fileName) {
                                    Log.e(TAG, "Failed to download report image:" + fileName);
                                }
                            });
                }
                break;

            case MEASURED:
                ArrayList<Pair<String, String>> rfMeasuredValues = new ArrayList<>();
                // Site reports add measured roll and read HEIGHT; other reports read
                // MEASURED_HEIGHT and have no roll row.
                if( currentReportType == ReportType.SITE_REPORT )
                {
                    rfMeasuredValues.add(new Pair<>(ReportMeasurementSegment.MEASURED_AZIMUTH, segment.get(ReportMeasurementSegment.MEASURED_AZIMUTH) + Constants.DEGREE_SYMBOL));
                    rfMeasuredValues.add(new Pair<>(ReportMeasurementSegment.MEASURED_TILT, segment.get(ReportMeasurementSegment.MEASURED_TILT) + Constants.DEGREE_SYMBOL));
                    rfMeasuredValues.add(new Pair<>(ReportMeasurementSegment.MEASURED_ROLL, segment.get(ReportMeasurementSegment.MEASURED_ROLL) + Constants.DEGREE_SYMBOL));
                    rfMeasuredValues.add(new Pair<>(ReportMeasurementSegment.HEIGHT, segment.get(ReportMeasurementSegment.HEIGHT)));
                    rfMeasuredValues.add(new Pair<>(ReportMeasurementSegment.HEIGHT_TYPE, segment.get(ReportMeasurementSegment.HEIGHT_TYPE)));
                    rfMeasuredValues.add(new Pair<>(ReportMeasurementSegment.LATITUDE, segment.get(ReportMeasurementSegment.LATITUDE)));
                    rfMeasuredValues.add(new Pair<>(ReportMeasurementSegment.LONGITUDE, segment.get(ReportMeasurementSegment.LONGITUDE)));
                }
                else
                {
                    rfMeasuredValues.add(new Pair<>(ReportMeasurementSegment.MEASURED_AZIMUTH, segment.get(ReportMeasurementSegment.MEASURED_AZIMUTH) + Constants.DEGREE_SYMBOL));
                    rfMeasuredValues.add(new Pair<>(ReportMeasurementSegment.MEASURED_TILT, segment.get(ReportMeasurementSegment.MEASURED_TILT) + Constants.DEGREE_SYMBOL));
                    rfMeasuredValues.add(new Pair<>(ReportMeasurementSegment.MEASURED_HEIGHT, segment.get(ReportMeasurementSegment.MEASURED_HEIGHT)));
                    rfMeasuredValues.add(new Pair<>(ReportMeasurementSegment.HEIGHT_TYPE, segment.get(ReportMeasurementSegment.HEIGHT_TYPE)));
                    rfMeasuredValues.add(new Pair<>(ReportMeasurementSegment.LATITUDE, segment.get(ReportMeasurementSegment.LATITUDE)));
                    rfMeasuredValues.add(new Pair<>(ReportMeasurementSegment.LONGITUDE, segment.get(ReportMeasurementSegment.LONGITUDE)));
                }

                reportTableModel.addSegment(rfMeasuredValues, ReportMeasurementInfoType.MEASURED);
                break;
            case NOTE:
                Pair<String, String> rfNotes = new Pair<>(ReportMeasurementSegment.NOTE,
                                                            segment.get(ReportMeasurementSegment.NOTE));
                // Only add if there is data
                if (!rfNotes.getSecond().isEmpty())
                {
                    ArrayList<Pair<String, String>> rfMetaNotes = new ArrayList<>();
                    rfMetaNotes.add(rfNotes);
                    reportTableModel.addSegment(rfMetaNotes, ReportMeasurementInfoType.NOTE);
                }
                break;
        }
    }

    private void reloadMeasurement()
    {
        // Without a status yet, receivedStatus loads the measurement when the first one arrives.
        if (device == null || status == null)
        {
            return;
        }
        // In case the device for whatever reason has a 0-sized list, return to the list of shared
        // reports.
        if (status.totalReportMeasurementCount.getCurrentValue() == 0)
        {
            device.get().send(new GoBackToPreviousScreenCommand(), null);
            return;
        }
        // The spinner stays up until every segment has arrived or the retries run out.
        progressBar.setVisibility(View.VISIBLE);
        // Reset index to 0 and request the segments again, starting with 0.
        measurementSegmentIndex = 0;
        requestNextSegment();

        // enable or disable next and prev report button according to its index and cnt.
        try
        {
            ImageView prevReportButton = getView().findViewById(R.id.button_previous_report);
            ImageView nextReportButton = getView().findViewById(R.id.button_next_report);

            // Previous is enabled when index > 0 and next when index < count - 1; with count 3 and
            // index 2 only previous is on, and with count 1 both are off.
            if (status.currentReportMeasurementIndex.getCurrentValue() > 0)
            {
                DisplayUtils.enableButton(prevReportButton, debouncedOnClickListener, true);
            }
            else
            {
                DisplayUtils.enableButton(prevReportButton, debouncedOnClickListener, false);
            }
            if (status.currentReportMeasurementIndex.getCurrentValue() < (status.totalReportMeasurementCount.getCurrentValue() - 1))
            {
                DisplayUtils.enableButton(nextReportButton, debouncedOnClickListener, true);
            }
            else
            {
                DisplayUtils.enableButton(nextReportButton, debouncedOnClickListener, false);
            }
        }
        catch (Exception e)
        {
            // A missing view here leaves the buttons in their last state.
            Log.e("ReportTable", "Failed to enable/disable report buttons with exception:" + e.getMessage());
        }
    }

    /**
     * Receives periodic status updates from the device. Reloads the measurement when the
     * current report index or the report count changes, and disables the share button
     * when the device is not connected over hotspot.
     * @param status Latest device status, ignored when null
     */
    @Override
    public void receivedStatus(DeviceLinkStatus status)
    {
        // There is only one report screen, make sure we're on it.
        if (status != null && status.screenNumber == AppScreen.REPORT_TABLE)
        {
            // First time running
            if (this.status == null)
            {
                this.status = status;
                reloadMeasurement();
            }

            // Right after the first-status branch both objects are the same, so the comparison
            // finds no change and the load is not started twice.
            int oldCurrentReportMeasurementIndex = this.status.currentReportMeasurementIndex.getCurrentValue();
            int newCurrentReportMeasurementIndex = status.currentReportMeasurementIndex.getCurrentValue();
            int oldTotalReportMeasurementCount = this.status.totalReportMeasurementCount.getCurrentValue();
            int newTotalReportMeasurementCount = status.totalReportMeasurementCount.getCurrentValue();

            if (oldCurrentReportMeasurementIndex != newCurrentReportMeasurementIndex || oldTotalReportMeasurementCount != newTotalReportMeasurementCount)
            {
                this.status = status;
                reloadMeasurement();
            }
            // disable share button when not connected over hotspot
            if (!device.get().isConnectedOverHotSpot()) {
                DisplayUtils.enableButton(buttonReportShare, debouncedOnClickListener, false);
            }
        }
    }

    /**
     Places the incoming segment into the report table and requests the next segment type.
     When all segments have been received, setValuesToScreen() is called.
     */
    @Override
    public void handleCurrentReportMeasurementSegment(ReportMeasurementSegment segment)
    {
        // A reply to a request of an earlier load, whose type is not the one now awaited, is
        // dropped, so only one chain of requests goes on.
        if (segment == null || measurementSegmentIndex >= ReportMeasurementInfoType.values().length
                || segment.getInfoType() != ReportMeasurementInfoType.values()[measurementSegmentIndex])
        {
            Log.d(TAG, "Dropped a segment of an earlier load");
            return;
        }
        // A good reply ends the retry run for this segment.
        segmentDownloadRetryCount = 0;
        // The old rows are cleared only when the first segment of the new load arrives, not when
        // the load is started.
        if (measurementSegmentIndex == 0)
        {
            reportTableModel.clear();
        }

        updateReportTableWithSegment(segment);

        // Request new segments, if there are new segments to request.
        if (measurementSegmentIndex < ReportMeasurementInfoType.values().length)
        {
            ++measurementSegmentIndex;
            requestNextSegment();
        }

        // If we are done with the request, stop the progress bar, and set the data on the screen.
        if (measurementSegmentIndex == ReportMeasurementInfoType.values().length)
        {
            progressBar.setVisibility(View.GONE);
            setValuesToScreen();
            safeForFragmentDestruction(true);
        }
    }

    /**
     An asycnhronous error during GetCurrentReportMeasurementCommand.
     The request is resent a limited number of times; after that the data received so far is shown.
     * @param error Will give us an idea of where the errors are coming in
     */
    @Override
    public void handleGetCurrentReportMeasurementCommandError(AppError error)
    {
        Log.e(TAG, "handleGetCurrentReportMeasurementCommandError failed with:  " + error.toString());
        // Resends the same type, since the index has not moved.
        if (segmentDownloadRetryCount < maxSegmentDownloadRetryCount)
        {
            ++segmentDownloadRetryCount;
            requestNextSegment();
        }
        else
        {
            // Stop the progress bar and continue on with the data.
            progressBar.setVisibility(View.GONE);
            setValuesToScreen();
            safeForFragmentDestruction(true);
        }
    }



    /**
     * Serves both dialog buttons; only Yes acts, and No just closes the dialog.
     */
    private final DialogInterface.OnClickListener deleteClickListener = new DialogInterface.OnClickListener()
    {

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            switch (which){
                case DialogInterface.BUTTON_POSITIVE:
                    // Spinner on, screen busy, and Delete and Share off until commandSendComplete
                    // runs.
                    progressBar.setVisibility(View.VISIBLE);
                    safeForFragmentDestruction(false);
                    DisplayUtils.enableButton(buttonDelete, debouncedOnClickListener, false);
                    DisplayUtils.enableButton(buttonReportShare, debouncedOnClickListener, false);
                    // Passing the fragment as completion handler routes the result to
                    // commandSendComplete.
                    device.get().send(new DeleteReportMeasurementCommand(), ReportTableFragment.this);
                    break;
            }
        }
    };


    /**
     * Runs for any error value, and in the shown code only for the delete command. It re-enables
     * Delete; Share comes back through the hotspot poll.
     */
    @Override
    public void commandSendComplete(AppError error)
    {
        progressBar.setVisibility(View.GONE);
        DisplayUtils.enableButton(buttonDelete, debouncedOnClickListener, true);
        safeForFragmentDestruction(true);
    }

    /**
     * The flag passed is true when the screen is idle and false while it waits on the device or a
     * download.
     */
    private void safeForFragmentDestruction(boolean destroy)
    {
        if (viewModel == null)
        {
            return;
        }
        viewModel.setFragmentLoaded(destroy);
    }

    /*
        Handling of report download results and of the sharing timeout.
     */

    private static final int DOWNLOAD_FAIL_DEFAULT_DELAY_MS = 10000;
    /**
     * Posted 10 s after a share starts. It acts only if the download is still in progress then or
     * has failed: it hides the spinner, shows a failure toast and re-enables delete. It does not
     * stop the download.
     */
    private final Runnable sharingTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // A share that succeeded before the ten seconds leaves nothing to do here;
            // shareDownloadFailed is cleared at the start of each share.
            if (_downloadManager.isDownloadInProgress() || shareDownloadFailed)
            {
                progressBar.setVisibility(View.GONE);
                Toast toast = Toast.makeText(getActivity(), R.string.text_report_share_fail, Toast.LENGTH_SHORT);
                toast.show();
                DisplayUtils.enableButton(buttonDelete, debouncedOnClickListener, true); // re-enable delete button
                safeForFragmentDestruction(true);
            }
        }
    };

    /**
     * Called when the report PDF has been downloaded; offers it for sharing.
     * @param filePath local file path for the generated report
     */
    @Override
    public void onFileDownloadSuccess(String filePath)
    {
        Log.v(TAG, "received finishedDownloadingFile notification");
        if(filePath == null)
        {
            Log.e(TAG, "finishedDownloadingFile: null uri of local download");
            return;
        }
        // Only the last path segment is used, so the file is looked up by name in the app's
        // private files directory.
        Uri path = Uri.parse(filePath);


        Uri uri = null;
        try
        {
            // Build a content URI for the downloaded file through the FileProvider.
            File pdfToBeShared = new File(getContext().getFilesDir(), path.getLastPathSegment());
            // The authority string has to match the FileProvider entry declared for the app, or
            // getUriForFile throws and the share stops here.
            uri = FileProvider.getUriForFile(getContext(), "com.telecom3z.rfvision", pdfToBeShared);

        }
        catch (Exception e)
        {
            Log.e("ReportTable", " " + e);
            return;
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/pdf");
        // Lets the receiving app read the content URI without access to the app's files.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The pending share timeout still runs later, but finds the download done and not failed,
        // so it does nothing.
        getActivity().startActivity(intent);

        // re-enable delete button
        DisplayUtils.enableButton(buttonDelete, debouncedOnClickListener, true);

        progressBar.setVisibility(View.GONE);
        safeForFragmentDestruction(true);
    }

    // Called when the report download fails
    @Override
    public void onFileDownloadFailure(String msg)
    {
        // The spinner and buttons are restored by sharingTimeoutRunnable, which shows the failure.
        shareDownloadFailed = true;
        Log.e(TAG, msg);
    }

    /*
        Create an onclick listener with some delay and widget disabling in case the phone shakes
        a bit with the clicking.
     */

    private final DebouncedOnClickListener debouncedOnClickListener = new DebouncedOnClickListener()
    {
        @Override
        public void onDebouncedClick(View v)
        {
            // With the device gone, every button leads back to device selection instead of sending
            // a command.
            if (device.get() == null)
            {
                Log.e(TAG, "No reference to device.get(). Cannot send command. Returning to device select screen");
                Intent newIntent = new Intent(getActivity(), DeviceSelectActivity.class);
                ReportTableFragment.this.startActivity(newIntent);
                return;
            }
            switch (v.getId())
            {
                case R.id.button_back:
                {
                    // The screen change is reported back through status updates rather than
                    // handled here.
                    device.get().send(new GoBackToPreviousScreenCommand(), null);
                    Log.i(TAG, "Pressed back button");
                    break;
                }
                // The full-screen view covers the table until tapped, and tapping it hides it
                // again.
                case R.id.report_image:
                    imageFullScreenView.setImageBitmap(loadedImage);
                    imageFullScreenView.setVisibility(View.VISIBLE);
                    break;

                case R.id.report_image_fullscreen:
                    imageFullScreenView.setVisibility(View.GONE);
                    break;

                case R.id.button_trash:
                {
                    // The delete itself happens only in deleteClickListener after the user
                    // confirms.
                    new AlertDialog.Builder(getContext())
                            .setMessage(getString(R.string.text_prompt_delete_report))
                            .setPositiveButton(getString(R.string.text_yes), deleteClickListener)
                            .setNegativeButton(getString(R.string.text_no_polite), deleteClickListener)
                            .show();
                    Log.i(TAG, "Pressed trash button");
                }
                break;

                case R.id.button_report_share:
                {
                    Log.i(TAG, "Pressed share reports button");

                    // Both values come from the TITLE segment, so Share does nothing until one has
                    // been received.
                    if (currentReportType == null || currentReportName == null)
                    {
                        Log.e("ReportTable", "Couldn't download report because of missing type/title");
                        return;
                    }

                    try {
                        // Cleared before each download so a failure from an earlier share does not
                        // trigger this one's timeout.
                        shareDownloadFailed = false;
                        _downloadManager.downloadPdf(currentReportName, currentReportType,
                                getContext(), ReportTableFragment.this);

                        // Set the checker and disable Share button
                        DisplayUtils.enableButton(buttonDelete, debouncedOnClickListener, false);
                        DisplayUtils.enableButton(buttonReportShare, debouncedOnClickListener, false);
                        // Ten seconds after the start, the timeout reports a download that is
                        // still running or has failed.
                        _handler.postDelayed(sharingTimeoutRunnable, DOWNLOAD_FAIL_DEFAULT_DELAY_MS);

                        progressBar.setVisibility(View.VISIBLE);
                        safeForFragmentDestruction(false);

                    } catch (Exception e) {
                        Log.e("ReportTable", "Failed to download report with error: " + e);
                    }
                }
                break;

                case R.id.button_previous_report:
                {
                    // The device moves to the other report; the new index comes back in
                    // receivedStatus, which starts a fresh load.
                    device.get().send(new GoToPreviousReportMeasurementCommand(), null);
                    // The screen counts as busy until that new load finishes.
                    safeForFragmentDestruction(false);
                    Log.i(TAG, "Pressed previous report button");
                }
                break;

                case R.id.button_next_report:
                {
                    Log.i(TAG, "Pressed next report button");
                    // Enable waiting for response
                    safeForFragmentDestruction(false);

                    device.get().send(new GoToNextReportMeasurementCommand(), null);
                }

                break;

                default:
                    Log.i(TAG, "Unknown button pressed");
                    break;
            }
        }
    };

    /**
     * A handler that runs every two seconds to check if our device is connected over hotspot.
     * If connected, will enable share button
     */
    private final Runnable checkHotspotIsActive = new Runnable()
    {
        @Override
        public void run()
        {
            // Share is only ever turned on here, and not while a download is running;
            // receivedStatus turns it off.
            if (device.get().isConnectedOverHotSpot() && !_downloadManager.isDownloadInProgress()) {
                DisplayUtils.enableButton(buttonReportShare, debouncedOnClickListener, true);
            }

            // Schedule to run again
            _handler.postDelayed(checkHotspotIsActive, 2000);
        }
    };
}
