/*
 * Shows live alignment readings from a connected device and lets the user open the device's
 * screens and save reports. Each status passed to receivedStatus is stored in _status and run
 * through updateScreen. updateScreen switches between the site and path layouts, writes formatted
 * strings into a SparseArray cache keyed by view id, colours readings that are within threshold,
 * copies the cache onto the TextViews and redraws the VirtualHorizon background. Site or path
 * information is requested when the mode changes, and it comes back through the delegate handlers,
 * which also write into the cache. Saving is a chain of steps: the save button sends
 * SaveReportCommand, and commandSendComplete shows the hourglass and marks a save in progress. A
 * later status with the save-report bit set then requests the result, and
 * handleGetSaveReportResult shows the outcome, which a Handler hides after 1500 ms.
 */
package com.example.pde.rfvision.view.alignment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.example.pde.rfvision.AppError;
import com.example.pde.rfvision.Constants;
import com.example.pde.rfvision.R;
import com.example.pde.rfvision.RfVisionApplication;
import com.example.pde.rfvision.device_link.DeviceLinkMessageType;
import com.example.pde.rfvision.device_link.commands.information.GetPathInformationCommand;
import com.example.pde.rfvision.device_link.commands.information.GetPathInformationCommandDelegate;
import com.example.pde.rfvision.device_link.commands.information.GetSiteInformationCommand;
import com.example.pde.rfvision.device_link.commands.information.GetSiteInformationCommandDelegate;
import com.example.pde.rfvision.device_link.commands.information.PathInformation;
import com.example.pde.rfvision.device_link.commands.information.SiteInformation;
import com.example.pde.rfvision.device_link.commands.navigation.GoBackToPreviousScreenCommand;
import com.example.pde.rfvision.device_link.commands.navigation.ShowManualHeightScreenCommand;
import com.example.pde.rfvision.device_link.commands.navigation.ShowPathInfoEntryScreenCommand;
import com.example.pde.rfvision.device_link.commands.navigation.ShowSiteInfoEntryScreenCommand;
import com.example.pde.rfvision.device_link.commands.navigation.ShowViewReportsScreenCommand;
import com.example.pde.rfvision.device_link.commands.reports.GetSaveReportResultCommand;
import com.example.pde.rfvision.device_link.commands.reports.GetSaveReportResultCommandDelegate;
import com.example.pde.rfvision.device_link.commands.reports.ReportType;
import com.example.pde.rfvision.device_link.commands.reports.RfVision_ExecuteResults;
import com.example.pde.rfvision.device_link.commands.reports.SaveReportCommand;
import com.example.pde.rfvision.device_link.statuses.DeviceLinkStatus;
import com.example.pde.rfvision.device_link.statuses.DeviceLinkStatusReceiver;
import com.example.pde.rfvision.device_management.devices.Device;
import com.example.pde.rfvision.utility.display.DisplayUtils;
import com.example.pde.rfvision.utility.ui.DebouncedOnClickListener;
import com.example.pde.rfvision.view.DeviceSelectActivity;
import com.example.pde.rfvision.view.MainViewModel;
import com.example.pde.rfvision.view.alignment.VirtualHorizon.VirtualHorizon;

import java.util.Locale;

/**
 * Serves as the delegate for the site, path and save-result commands and as the status receiver.
 * It also acts as the completion handler, but only for SaveReportCommand, because every other send
 * passes null.
 */
public class AlignmentFragment extends Fragment implements GetPathInformationCommandDelegate,
                                GetSiteInformationCommandDelegate,
                                GetSaveReportResultCommandDelegate,
                                DeviceLinkStatusReceiver,
                                Device.CommandSendCompletionHandler
{
    private final String TAG = "Alignment";
    /**
     * ImageView ids that onCreateView gives the debounced listener; the save button among them is
     * also enabled and disabled through DisplayUtils.
     */
    private final int buttonIdList[] = {R.id.button_back,
                                        R.id.button_save,
                                        R.id.button_reports,
                                        R.id.button_save_warning_dismiss};
    /**
     * Every view id whose text lives in textViewSparseArray. onCreate seeds each one with the
     * unknown placeholder, setValuesToScreen writes each one to the screen, and
     * onSaveInstanceState stores each one. An id added here must resolve to a TextView in both
     * layouts, because setValuesToScreen stops at the first lookup that fails.
     */
    private final int textViewIdList[] = {R.id.alignment_roll_value,
                                            R.id.alignment_roll_target_value,
                                            R.id.alignment_tilt_value,
                                            R.id.alignment_tilt_target_value,
                                            R.id.alignment_pathid_value,
                                            R.id.alignment_path_latitude_value,
                                            R.id.alignment_path_longitude_value,
                                            R.id.alignment_path_height_value,
                                            R.id.alignment_path_height_label,
                                            R.id.alignment_sector_value,
                                            R.id.alignment_siteid_value,
                                            R.id.alignment_antenna_value,
                                            R.id.alignment_azimuth_value,
                                            R.id.alignment_azimuth_target_value,
                                            R.id.alignment_meta_latitude_label,
                                            R.id.alignment_meta_latitude_value,
                                            R.id.alignment_meta_longitude_label,
                                            R.id.alignment_meta_longitude_value,
                                            R.id.alignment_meta_height_label,
                                            R.id.alignment_meta_height_value,
                                            R.id.alignment_meta_date_value,
                                            R.id.alignment_meta_time_value,
                                            R.id.alignment_meta_path_length_label,
                                            R.id.alignment_meta_path_length_value};
    /**
     * LinearLayout boxes made clickable in onCreateView; tapping one sends the device to an entry
     * screen chosen by the debounced listener.
     */
    private final int textBoxIdList[] = {R.id.alignment_pathid_textbox,
                                         R.id.alignment_siteid_textbox,
                                         R.id.alignment_tilt_textbox,
                                         R.id.alignment_roll_textbox,
                                         R.id.alignment_azimuth_textbox,
                                         R.id.alignment_meta_data_textbox};
    /**
     * Mirrors the save button's last applied state, so enableAlignmentButtons calls DisplayUtils
     * only when the state changes. onResume resets it to false together with the button.
     */
    private boolean isSaveButtonCurrentlyEnabled = false;
    /**
     * Text cache from view id to display string. Status and information handlers write to it, and
     * only setValuesToScreen copies it to the views.
     */
    private final SparseArray<String> textViewSparseArray = new SparseArray<>();
    // 0: site alignment, 1: path alignment
    private int _alignmentModeType = -1;
    /**
     * Whether information for the current mode has arrived; a mode change clears it and the two
     * received-information handlers set it.
     */
    private boolean _isCoordinateDataValid = false;
    /**
     * Set once an information request is sent and cleared only by the two received-information
     * handlers. While it is set, setAlignmentMode sends no further request.
     */
    private boolean _isCoordinateDataPending = false;
    /**
     * Copied from each status in saveDataFromDeviceStatus. It decides whether roll and tilt show
     * numbers or the not-calibrated text, and it decides the horizon target's visibility.
     */
    private boolean _isCalibrationValid = false;
    /**
     * Set when SaveReportCommand is sent without error. While it is true, receivedStatus asks for
     * the save result; the result handler and the result error handler clear it.
     */
    private boolean _isSavingInProgress = false;
    private FrameLayout _virtualHorizonView;
    private VirtualHorizon _drawableHorizon;
    /**
     * Latest status, null until the first one arrives, which is why updateScreen and the horizon
     * update check it.
     */
    private DeviceLinkStatus _status;
    /**
     * Captured in onCreateView so onResume can apply the portrait-only margins.
     */
    private Configuration _configInfo;
    private MainViewModel _viewModel;
    /**
     * Current device taken from the view model on each onResume; the click listener falls back to
     * device selection when it is null.
     */
    private Device _device;
    /**
     * Created on the main thread in onCreate and used only for the delayed reset of the save
     * display. setReportSaveDisplay and onPause remove all of its callbacks.
     */
    private Handler _handler;


    /**
     * One listener for buttons and info boxes, dispatching on the clicked view's id.
     */
    private final DebouncedOnClickListener debouncedOnClickListener = new DebouncedOnClickListener() {
        @Override
        public void onDebouncedClick(View view) {

            // Without a device no command can be sent, so DeviceSelectActivity is started; this
            // fragment does nothing further here.
            if (_device == null) {
                Log.e(TAG, "No reference to device. Cannot send command. Returning to device select screen");
                Intent data = new Intent(getActivity(), DeviceSelectActivity.class);
                startActivity(data);
                return;
            }
            switch (view.getId()) {
                case R.id.button_back:
                    // Navigation commands pass a null completion handler, so their result is not
                    // observed.
                    _device.send(new GoBackToPreviousScreenCommand(), null);
                    Log.i(TAG, "Pressed back button");
                    break;
                case R.id.button_save:
                    // The only send that passes this fragment as completion handler, which leads
                    // to commandSendComplete and the save display chain.
                    _device.send(new SaveReportCommand(), AlignmentFragment.this);
                    Log.i(TAG, "Pressed save button");
                    break;
                case R.id.button_reports:
                    _device.send(new ShowViewReportsScreenCommand(), null);
                    Log.i(TAG, "Pressed show reports button");
                    break;
                case R.id.button_save_warning_dismiss:
                    try {
                        // -1 matches no result constant and falls to the branch that hides
                        // everything. This is how the out-of-space warning is closed, since it has
                        // no timed reset.
                        setReportSaveDisplay((byte) -1);
                    } catch (Exception e){
                        Log.e(TAG, "Get dismiss view error: " + e.getMessage(), e);
                    }
                    break;
                case R.id.alignment_pathid_textbox:
                case R.id.alignment_siteid_textbox:
                case R.id.alignment_roll_textbox:
                case R.id.alignment_tilt_textbox:
                case R.id.alignment_azimuth_textbox:
                    // The five reading boxes open the entry screen for the mode: ANTENNA opens
                    // site entry, MICROWAVE opens path entry, and any other mode sends nothing.
                    if (_alignmentModeType == AlignmentModeType.ANTENNA) {
                        _device.send(new ShowSiteInfoEntryScreenCommand(), null);
                        break;
                    }
                    if (_alignmentModeType == AlignmentModeType.MICROWAVE) {
                        _device.send(new ShowPathInfoEntryScreenCommand(), null);
                    }
                    break;
                case R.id.alignment_meta_data_textbox:
                    _device.send(new ShowManualHeightScreenCommand(), null);
                    break;
                default:
                    Log.i(TAG, "Unknown button pressed");
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v(TAG, "onCreate");

        // With retaining off, the fragment is recreated on a configuration change, so onCreateView
        // runs again and inflates the layout for the new orientation.
        setRetainInstance(false);

        // Seeds every listed view with the placeholder, so each one has a string before any status
        // or information arrives.
        for (int i : textViewIdList){
            textViewSparseArray.put(i, getString(R.string.value_unknown));
        }

        // A Handler built with no arguments binds to the calling thread's Looper, the main thread
        // here, so the posted reset touches views on the UI thread.
        _handler = new Handler();
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _configInfo = getResources().getConfiguration();

        View rootView;
        // Landscape has its own layout; portrait and any other orientation value use the portrait
        // layout.
        if (_configInfo.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rootView = inflater.inflate(R.layout.fragment_alignment_landscape, container, false);
        } else {
            rootView = inflater.inflate(R.layout.fragment_alignment_portrait, container, false);
        }

        try{

            // findViewById returns null for ids absent from the inflated layout, and those ids are
            // skipped.
            for(int i : buttonIdList){
                ImageView imageView = rootView.findViewById(i);
                if (imageView != null) {
                    imageView.setOnClickListener(debouncedOnClickListener);
                }
            }

            for(int i : textBoxIdList){
                LinearLayout textBox = rootView.findViewById(i);
                if (textBox != null) {
                    textBox.setOnClickListener(debouncedOnClickListener);
                }
            }
        } catch (Exception e){
            Log.e(TAG, e.getMessage(), e);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume");

        try{
            // The view model is scoped to the activity, so the device, report type and site or
            // path information are shared with the activity's other fragments.
            _viewModel = ViewModelProviders.of(getActivity()).get(MainViewModel.class);
            // Marked not loaded during setup. The matching true comes after the try block, so it
            // is set even when a step inside throws.
            _viewModel.setFragmentLoaded(false);
            _device = _viewModel.getCurrentBleDevice();
            _virtualHorizonView = getView().findViewById(R.id.virtualHorizon);
            // A new horizon drawable is made on each resume; updateVirtualHorizon attaches it to
            // the frame as background.
            _drawableHorizon = new VirtualHorizon();

            // Statuses reach receivedStatus from here until onPause removes the receiver.
            _device.addStatusReceiver(this);

            // The save button always starts disabled; the first status with the save-report bit
            // set enables it through enableAlignmentButtons.
            DisplayUtils.enableButton(
                    (ImageView) getView().findViewById(R.id.button_save),
                    debouncedOnClickListener,
                    false);
            isSaveButtonCurrentlyEnabled = false;

            if (_configInfo.orientation == Configuration.ORIENTATION_PORTRAIT) {
                raiseTextViewForPortraitOrientation(R.id.alignment_pathid_textbox);
                raiseTextViewForPortraitOrientation(R.id.alignment_siteid_textbox);
                raiseTextViewForPortraitOrientation(R.id.alignment_meta_data_textbox);
            }

            // The site and path id boxes take the meta-data box's layout width and measured
            // height, so the three boxes match. For example, a meta box measuring 120 px high
            // gives both id boxes a height of 120 px and the same width parameter.
            LinearLayout metaDataTextBox = (LinearLayout) getView().findViewById(R.id.alignment_meta_data_textbox);
            metaDataTextBox.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            int heightValue = metaDataTextBox.getMeasuredHeight();
            LinearLayout siteId = getView().findViewById(R.id.alignment_siteid_textbox);
            LinearLayout pathId = getView().findViewById(R.id.alignment_pathid_textbox);
            ViewGroup.LayoutParams metaDataLayoutParams = metaDataTextBox.getLayoutParams();
            setDimensions(siteId, metaDataLayoutParams.width, heightValue);
            setDimensions(pathId, metaDataLayoutParams.width, heightValue);

        }catch (Exception e){
            e.printStackTrace();
        }

        _viewModel.setFragmentLoaded(true);

        // super.onResume runs only after all setup and the loaded flag are done.
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause");

        // Removing the receiver stops statuses from updating a paused view. Clearing the Handler
        // drops any pending 1500 ms reset, so the save display stays as it was until the next call
        // to setReportSaveDisplay.
        if (_device != null) {
            _device.removeStatusReceiver(this);
        }

        if (_handler != null){
            _handler.removeCallbacksAndMessages(null);
        }

        super.onPause();
    }


    /**
     * Writes both sizes into the view's existing params and sets them back, which makes the view
     * request a new layout.
     */
    private void setDimensions(View view, int width, int height){
        ViewGroup.LayoutParams layout = view.getLayoutParams();
        layout.width = width;
        layout.height = height;
        view.setLayoutParams(layout);
    }

    /**
     * The dimension is read in pixels as a float and truncated, so 12.75 becomes 12; the bottom
     * margin is changed in place on the existing params. A failure is logged so the other boxes
     * are still handled.
     */
    private void raiseTextViewForPortraitOrientation(int viewId){
        try {
            LinearLayout textBox = getView().findViewById(viewId);
            ViewGroup.MarginLayoutParams textBoxParams = (ViewGroup.MarginLayoutParams) textBox.getLayoutParams();
            textBoxParams.bottomMargin = (int) getResources().getDimension(R.dimen.alignment_textblock_bottom_margin_portrait);
        } catch (Exception e){
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Each cached string is stored under String.valueOf of its view id, falling back to the
     * placeholder for any id missing from the cache. The view model then adds its own state to the
     * same bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle saveInstanceState){
        super.onSaveInstanceState(saveInstanceState);
        for (int i : textViewIdList){
            String value = textViewSparseArray.get(i, getString(R.string.value_unknown));
            saveInstanceState.putString(String.valueOf(i), value);
        }
        _viewModel.writeToBundle(saveInstanceState);
    }

    /**
     * Sends one request only for ANTENNA or MICROWAVE, yet marks the fragment not loaded in every
     * mode. The delegate handlers set loaded again on success or parse error, and
     * setValuesToScreen sets it after a full pass.
     */
    private void sendGetInformationCommand() {
        Log.d(TAG, "Requesting information from device");
        if (_alignmentModeType == AlignmentModeType.ANTENNA) {
            _device.send(new GetSiteInformationCommand(this), null);
        } else if (_alignmentModeType == AlignmentModeType.MICROWAVE) {
            _device.send(new GetPathInformationCommand(this), null);
        }
        _viewModel.setFragmentLoaded(false);
    }


    /**
     * Fills the cache from _status. The calibration flag is read first because the roll and tilt
     * branches and the later updateVirtualHorizon depend on it.
     */
    private void saveDataFromDeviceStatus(){
        _isCalibrationValid = _status.calibrationIsValid;
        try {
            // An invalid azimuth leaves the earlier cached text or placeholder in place instead of
            // clearing it.
            if (_status.orientation.azimuth.isValid()) {
                String formattedAzimuth = _status.orientation.azimuth.toString() + Constants.DEGREE_SYMBOL;
                textViewSparseArray.put(R.id.alignment_azimuth_value, formattedAzimuth);
            }

            // Roll and tilt are overwritten on every status: with the reading when calibration and
            // reading are both valid, otherwise with the not-calibrated text.
            if (_isCalibrationValid && _status.orientation.roll.isValid()) {
                String formattedRoll = _status.orientation.roll.toString() + Constants.DEGREE_SYMBOL;
                textViewSparseArray.put(R.id.alignment_roll_value, formattedRoll);
            } else {
                textViewSparseArray.put(R.id.alignment_roll_value, getString(R.string.not_calibrated));
            }

            if (_isCalibrationValid && _status.orientation.tilt.isValid()) {
                String formattedTilt = _status.orientation.tilt.toString() + Constants.DEGREE_SYMBOL;
                textViewSparseArray.put(R.id.alignment_tilt_value, formattedTilt);
            } else {
                textViewSparseArray.put(R.id.alignment_tilt_value, getString(R.string.not_calibrated));
            }

            // Target values, like the current azimuth, change only when valid.
            if (_status.targetOrientation.azimuth.isValid()) {
                String formattedAzimuth = _status.targetOrientation.azimuth.toString() + Constants.DEGREE_SYMBOL;
                textViewSparseArray.put(R.id.alignment_azimuth_target_value, formattedAzimuth);
            }

            if (_status.targetOrientation.roll.isValid()) {
                String formattedRoll = _status.targetOrientation.roll.toString() + Constants.DEGREE_SYMBOL;
                textViewSparseArray.put(R.id.alignment_roll_target_value, formattedRoll);
            }

            if (_status.targetOrientation.tilt.isValid()) {
                String formattedTilt = _status.targetOrientation.tilt.toString() + Constants.DEGREE_SYMBOL;
                textViewSparseArray.put(R.id.alignment_tilt_target_value, formattedTilt);
            }
        } catch (Exception e) {
            // Returning here skips all metadata below, so coordinates, date, time and path length
            // keep their earlier values.
            Log.e(TAG, "Failed to saveDataFromDeviceStatus with exception: " + e);
            return;
        }

        // Labels get a trailing colon and values are cached as received.
        textViewSparseArray.put(R.id.alignment_meta_latitude_label, _status.latitudeLabel + ":");
        textViewSparseArray.put(R.id.alignment_meta_latitude_value, _status.latitude);

        textViewSparseArray.put(R.id.alignment_meta_longitude_label, _status.longitudeLabel + ":");
        textViewSparseArray.put(R.id.alignment_meta_longitude_value, _status.longitude);

        // When the latitude label equals the app's northing label, the height label and value are
        // set to empty strings.
        if (_status.latitudeLabel.equals(RfVisionApplication.getContext().getString(R.string.label_northing))) {
            textViewSparseArray.put(R.id.alignment_meta_height_label, "");
            textViewSparseArray.put(R.id.alignment_meta_height_value, "");
        } else {
            textViewSparseArray.put(R.id.alignment_meta_height_label, _status.heightLabel + ":");
            textViewSparseArray.put(R.id.alignment_meta_height_value, _status.height);
        }

        textViewSparseArray.put(R.id.alignment_meta_date_value, _status.date);
        textViewSparseArray.put(R.id.alignment_meta_time_value, _status.time);

        // A label of a single space means there is no path length: both strings are blanked and
        // both views are made INVISIBLE, keeping their space. Otherwise the text is cached and the
        // colour is set directly on the views.
        if (!" ".equals(_status.pathLengthLabel)) {
            textViewSparseArray.put(R.id.alignment_meta_path_length_label, _status.pathLengthLabel + ":");
            textViewSparseArray.put(R.id.alignment_meta_path_length_value, _status.pathLength);

            TextView pathLengthLabel = getView().findViewById(R.id.alignment_meta_path_length_label);
            TextView pathLengthValue = getView().findViewById(R.id.alignment_meta_path_length_value);

            // Colours are applied straight to the views, not through the cache: reticuleBodyColour
            // when the status flags a warning, white otherwise.
            if (_status.pathLengthWarning) {
                pathLengthLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.reticuleBodyColour));
                pathLengthValue.setTextColor(ContextCompat.getColor(getContext(), R.color.reticuleBodyColour));
            } else {
                pathLengthLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                pathLengthValue.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            }

            pathLengthLabel.setVisibility(View.VISIBLE);
            pathLengthValue.setVisibility(View.VISIBLE);

        } else {
            textViewSparseArray.put(R.id.alignment_meta_path_length_label, "");
            textViewSparseArray.put(R.id.alignment_meta_path_length_value, "");

            getView().findViewById(R.id.alignment_meta_path_length_label).setVisibility(View.INVISIBLE);
            getView().findViewById(R.id.alignment_meta_path_length_value).setVisibility(View.INVISIBLE);
            }
        }


    /**
     * Copies the cached strings to their TextViews in list order. A failed lookup, such as a view
     * missing from the current layout, logs and returns, leaving later views unchanged and the
     * loaded flag untouched.
     */
    private void setValuesToScreen(){
        for (int i : textViewIdList) {
            try {
                TextView view = getView().findViewById(i);
                view.setText(textViewSparseArray.get(i));
            } catch (Exception e) {
                Log.e(TAG, "Failed to setValuesToScreen with exception: " + e);
                return;
            }
        }
        _viewModel.setFragmentLoaded(true);
    }

    /**
     * Returns at once when the mode is unchanged, so visibilities are only reapplied on a mode
     * change. The information of the previous mode does not apply to the new one, so it is
     * requested again unless a request is pending.
     */
    private void setAlignmentMode(int alignmentMode){
        if (_alignmentModeType == alignmentMode){
            return;
        }
        _alignmentModeType = alignmentMode;
        _isCoordinateDataValid = false;

        if (!_isCoordinateDataValid && !_isCoordinateDataPending){
            sendGetInformationCommand();
            // Stays set until site or path information is received, so mode changes in the
            // meantime send no further request.
            _isCoordinateDataPending = true;
        }

        LinearLayout rollTextbox;
        LinearLayout pathIdTextbox;
        LinearLayout siteIdTextbox;
        LinearLayout azimuthTextbox;
        LinearLayout metaDataTextbox;
        LinearLayout tiltTextbox;
        try{
            rollTextbox = getView().findViewById(R.id.alignment_roll_textbox);
            pathIdTextbox = getView().findViewById(R.id.alignment_pathid_textbox);
            siteIdTextbox = getView().findViewById(R.id.alignment_siteid_textbox);
            azimuthTextbox = getView().findViewById(R.id.alignment_azimuth_textbox);
            metaDataTextbox = getView().findViewById(R.id.alignment_meta_data_textbox);
            tiltTextbox = getView().findViewById(R.id.alignment_tilt_textbox);
        } catch (Exception e) {
            Log.e(TAG, "Failed to setAlignmentMode with exception: " + e);
            return;
        }

        // Only these three boxes are checked for null; the other three are used unchecked below.
        if (rollTextbox == null || pathIdTextbox == null || siteIdTextbox == null){
            Log.e(TAG, "In setAlignmentMode, cannot set TextViews due to null view");
            return;
        }

        // ANTENNA sets roll and tilt from their indicator flags. MICROWAVE sets only tilt and
        // leaves roll as it was. Any other value shows roll and site id and leaves tilt alone.
        // INVISIBLE keeps the hidden boxes' layout space.
        switch (alignmentMode){
            case AlignmentModeType.ANTENNA:
                if(_status.rollIndicatorEnabled){
                    rollTextbox.setVisibility(View.VISIBLE);
                } else {
                    rollTextbox.setVisibility(View.INVISIBLE);
                }
                if(_status.tiltIndicatorEnabled){
                    tiltTextbox.setVisibility(View.VISIBLE);
                } else{
                    tiltTextbox.setVisibility(View.INVISIBLE);
                }
                pathIdTextbox.setVisibility(View.INVISIBLE);
                siteIdTextbox.setVisibility(View.VISIBLE);
                // The active report type in the view model is set only for ANTENNA and MICROWAVE.
                _viewModel.setActiveReportType(ReportType.SITE_REPORT);
                break;
            case AlignmentModeType.MICROWAVE:
                if(_status.tiltIndicatorEnabled){
                    tiltTextbox.setVisibility(View.VISIBLE);
                } else{
                    tiltTextbox.setVisibility(View.INVISIBLE);
                }
                pathIdTextbox.setVisibility(View.VISIBLE);
                siteIdTextbox.setVisibility(View.INVISIBLE);
                _viewModel.setActiveReportType(ReportType.PATH_REPORT);
                break;
            default:
                rollTextbox.setVisibility(View.VISIBLE);
                pathIdTextbox.setVisibility(View.INVISIBLE);
                siteIdTextbox.setVisibility(View.VISIBLE);
        }
        // Azimuth and meta-data boxes are shown in every mode.
        azimuthTextbox.setVisibility(View.VISIBLE);
        metaDataTextbox.setVisibility(View.VISIBLE);
    }

    @Override
    public void handleReceivedPathInformation(PathInformation pathInfo) {
        Log.v(TAG, "Handling ReceivedPathInformation");

        // An empty path id keeps the earlier cached id.
        if (!pathInfo.pathId.isEmpty()) {
            textViewSparseArray.put(R.id.alignment_pathid_value, pathInfo.pathId);
        }

        // Latitudes outside -90 to 90 keep the earlier text. For example, -33.5 becomes
        // "33.500000", the degree symbol constant, a space and the south text. Locale.US keeps a
        // dot as the decimal separator on any device locale.
        if (pathInfo.latitudeInDegrees >= -90.0 && pathInfo.latitudeInDegrees <= 90.0) {
            String latitudeSuffix;
            if (pathInfo.latitudeInDegrees >= 0){
                latitudeSuffix = " " + getString(R.string.text_direction_n);
            } else {
                latitudeSuffix = " " + getString(R.string.text_direction_s);
            }
            String formattedLatitude = String.format(Locale.US, "%.6f", Math.abs(pathInfo.latitudeInDegrees)) + Constants.DEGREE_SYMBOL + latitudeSuffix;
            textViewSparseArray.put(R.id.alignment_path_latitude_value, formattedLatitude);
        }

        // Same scheme for longitude within -180 to 180; for example, 151.2 becomes "151.200000",
        // the degree symbol constant, a space and the east text.
        if (pathInfo.longitudeInDegrees >= -180.0 && pathInfo.longitudeInDegrees <= 180.0) {
            String longitudeSuffix;
            if (pathInfo.longitudeInDegrees >= 0){
                longitudeSuffix = " " + getString(R.string.text_direction_e);
            } else {
                longitudeSuffix = " " + getString(R.string.text_direction_w);
            }
            String formattedLongitude = String.format(Locale.US, "%.6f", Math.abs(pathInfo.longitudeInDegrees)) + Constants.DEGREE_SYMBOL + longitudeSuffix;
            textViewSparseArray.put(R.id.alignment_path_longitude_value, formattedLongitude);
        }

        // The height label is rewritten with the unit description on every call, even when the
        // height value itself is not shown.
        textViewSparseArray.put(R.id.alignment_path_height_label, getString(R.string.label_height) + ": (" + pathInfo.heightUnit.description() + "):");
        // Heights at or below -2000.0 keep the earlier text. Otherwise one decimal and the unit
        // follow, so 12.34 becomes "12.3 " plus the unit description.
        if (pathInfo.height > -2000.0){
            String formattedPathHeight = String.format(Locale.US, "%.1f", pathInfo.height) + " " + pathInfo.heightUnit.description();
            textViewSparseArray.put(R.id.alignment_path_height_value, formattedPathHeight);
        }


        // The cached strings reach the screen only on the next setValuesToScreen, which runs with
        // the next status. Clearing pending and setting valid lets later mode changes request
        // again.
        _viewModel.setPathInfo(pathInfo);
        _viewModel.setFragmentLoaded(true);
        _isCoordinateDataPending = false;
        _isCoordinateDataValid = true;
    }

    @Override
    public void handleReceivedSiteInformation(SiteInformation siteInfo) {
        Log.v(TAG, "Handling ReceivedSiteInformation");

        // Empty fields keep earlier cached values. As with path information, the text appears with
        // the next status.
        if (!siteInfo.siteID.isEmpty()) {
            textViewSparseArray.put(R.id.alignment_siteid_value, siteInfo.siteID);
        }

        if (!siteInfo.sectorID.isEmpty()) {
            textViewSparseArray.put(R.id.alignment_sector_value, siteInfo.sectorID);
        }

        if (!siteInfo.antennaPosition.isEmpty()) {
            textViewSparseArray.put(R.id.alignment_antenna_value, siteInfo.antennaPosition);
        }

        _viewModel.setSiteInfo(siteInfo);
        _viewModel.setFragmentLoaded(true);
        _isCoordinateDataPending = false;
        _isCoordinateDataValid = true;
    }

    @Override
    public void handlePathInformationParsingError(AppError error) {
        // Only logs and sets loaded. The pending flag stays set, so setAlignmentMode sends no new
        // request while it remains set.
        Log.e(TAG, "Path info parsing error: " + error.name());
        _viewModel.setFragmentLoaded(true);
    }

    @Override
    public void handleSiteInformationParsingError(AppError error) {
        Log.e(TAG, "Site info parsing error: " + error.name());
        _viewModel.setFragmentLoaded(true);
    }

    @Override
    public void receivedStatus(DeviceLinkStatus status) {
        if (status == null) {
            Log.e(TAG, "In receivedStatus, null status");
            return;
        }

        // Stored before updateScreen, because every step of the update reads _status.
        _status = status;
        updateScreen();

        // << binds tighter than &, so the mask is 1 shifted by the save-report encoding. For
        // example, an encoding of 4 gives mask 16, and a bit field of 0b10110 & 16 is 16, which is
        // above zero. Only then, and only while a save is in progress, is the result requested.
        if ((_status.commandEnabledBitField.getCurrentValue() & 1 << DeviceLinkMessageType.SAVE_REPORT.encode()) > 0L
                && _isSavingInProgress) {
            _device.send(new GetSaveReportResultCommand(this), null);
        }
    }

    private void updateScreen(){
        if (_status == null){
            Log.e(TAG, "In updateScreen, null status");
            return;
        }

        // The order matters. setAlignmentMode sets the mode that checkValuesAgainstThresholds
        // reads for roll, colours are set before setValuesToScreen writes the text, and
        // updateVirtualHorizon reads the calibration flag that saveDataFromDeviceStatus has just
        // set.
        enableAlignmentButtons();
        setAlignmentMode(_status.alignmentMode);
        saveDataFromDeviceStatus();
        checkValuesAgainstThresholds();
        setValuesToScreen();
        updateVirtualHorizon();
    }

    private void enableAlignmentButtons(){
        if (_status == null){
            return;
        }
        // Same mask test as receivedStatus. The button is touched only on a change between enabled
        // and disabled, tracked by isSaveButtonCurrentlyEnabled.
        if ((1 << DeviceLinkMessageType.SAVE_REPORT.encode() & _status.commandEnabledBitField.getCurrentValue()) > 0L){
            if (!isSaveButtonCurrentlyEnabled){
                DisplayUtils.enableButton(
                        (ImageView) getView().findViewById(R.id.button_save),
                        debouncedOnClickListener,
                        true);
                isSaveButtonCurrentlyEnabled = true;
            }
        } else {
            if (isSaveButtonCurrentlyEnabled){
                DisplayUtils.enableButton(
                        (ImageView) getView().findViewById(R.id.button_save),
                        debouncedOnClickListener,
                        false);
                isSaveButtonCurrentlyEnabled = false;
            }
        }
    }

    private void checkValuesAgainstThresholds(){
        // A reading turns light green when |current - target| is at most its threshold, and white
        // otherwise. For example, azimuth 120.4 against a target of 121.0 with threshold 1.0 gives
        // 0.6, so it shows green. If either value is invalid, the colour is left as it was.
        if (_status.orientation.azimuth.isValid() && _status.targetOrientation.azimuth.isValid()){
            TextView azimuthValue = getView().findViewById(R.id.alignment_azimuth_value);
            if (Math.abs(_status.orientation.azimuth.getValueInDegrees()
                    - _status.targetOrientation.azimuth.getValueInDegrees())
                    <= _status.azimuthThresholdInDegrees) {
                azimuthValue.setTextColor(ContextCompat.getColor(getContext(), R.color.light_green));
            } else {
                azimuthValue.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            }
        }

        if (_status.orientation.tilt.isValid() && _status.targetOrientation.tilt.isValid()){
            TextView tiltValue = getView().findViewById(R.id.alignment_tilt_value);
            if (Math.abs(_status.orientation.tilt.getValueInDegrees()
                    - _status.targetOrientation.tilt.getValueInDegrees())
                    <= _status.tiltThresholdInDegrees) {
                tiltValue.setTextColor(ContextCompat.getColor(getContext(), R.color.light_green));
            } else {
                tiltValue.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            }
        }

        // Roll is coloured only in ANTENNA mode; in other modes its colour is left as it was.
        if (_status.orientation.roll.isValid()
                && _status.targetOrientation.roll.isValid()
                && _alignmentModeType == AlignmentModeType.ANTENNA){

            TextView rollValue = getView().findViewById(R.id.alignment_roll_value);
            if (Math.abs(_status.orientation.roll.getValueInDegrees()
                    - _status.targetOrientation.roll.getValueInDegrees())
                    <= _status.rollThresholdInDegrees) {
                rollValue.setTextColor(ContextCompat.getColor(getContext(), R.color.light_green));
            } else {
                rollValue.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            }
        }
    }

    private void updateVirtualHorizon() {
        if (_status == null) {
            Log.e(TAG, "In updateVirtualHorizon, null status");
            return;
        }

        if (_drawableHorizon == null || _virtualHorizonView == null) {
            Log.e(TAG, "In updateVirtualHorizon, null horizon object");
            return;
        }

        if (_status.orientation.azimuth.isValid()
            && _status.orientation.tilt.isValid()
                && _status.orientation.roll.isValid()) {

            _drawableHorizon.setTargetVisible(true);
        } else {
            _drawableHorizon.setTargetVisible(false);
        }

        // Passes the target orientation first and the current orientation second.
        _drawableHorizon.setOrientation(_status.targetOrientation, _status.orientation);

        if(_isCalibrationValid){
            _drawableHorizon.setTargetVisible(true);
        } else {
            _drawableHorizon.setTargetVisible(false);
        }

        _virtualHorizonView.setBackground(_drawableHorizon);
    }

    @Override
    public void commandSendComplete(AppError error) {
        // Reports only that SaveReportCommand was sent. On success the hourglass shows and
        // receivedStatus starts waiting for the result. On any error the failed message shows and
        // clears after 1500 ms.
        if (error == AppError.NO_ERROR) {
            try {
                setReportSaveDisplay(RfVision_ExecuteResults.EXECUTE_IN_PROGRESS);
                _isSavingInProgress = true;
            } catch (Exception e){
                Log.e(TAG, e.getMessage(), e);
            }
        } else {
            setReportSaveDisplay(RfVision_ExecuteResults.EXECUTE_FAIL);
            Log.e(TAG, "Report Failed to save");
        }
    }

    // State: 0 saved, 1 failed, 2 warning, 3 saving in progress, anything else hides all
    private void setReportSaveDisplay(byte state) {
        // The reset calls this method with -1, which falls to the branch that hides every save
        // view.
        Runnable resetViews = () -> setReportSaveDisplay((byte) -1);
        // Clearing first stops a pending reset from an earlier result from hiding the state shown
        // now. The in-progress and out-of-space states post no reset, so they stay until replaced
        // or dismissed.
        _handler.removeCallbacksAndMessages(null);

        try {
            switch (state) {
                // default is written first, but a Java switch matches by value, so it still runs
                // only for values matching no case.
                default:
                    getView().findViewById(R.id.alignment_report_save_box).setVisibility(View.INVISIBLE);
                    getView().findViewById(R.id.alignment_image_hourglass).setVisibility(View.INVISIBLE);
                    getView().findViewById(R.id.alignment_text_report_saved).setVisibility(View.INVISIBLE);
                    getView().findViewById(R.id.alignment_save_warning_box).setVisibility(View.INVISIBLE);
                    break;
                case RfVision_ExecuteResults.EXECUTE_SUCCESS:
                    getView().findViewById(R.id.alignment_report_save_box).setVisibility(View.VISIBLE);
                    getView().findViewById(R.id.alignment_image_hourglass).setVisibility(View.INVISIBLE);
                    TextView saveSuccess = getView().findViewById(R.id.alignment_text_report_saved);
                    saveSuccess.setText(getText(R.string.text_save_report_success));
                    saveSuccess.setVisibility(View.VISIBLE);
                    getView().findViewById(R.id.alignment_save_warning_box).setVisibility(View.INVISIBLE);
                    // The success message hides itself 1500 ms later through resetViews.
                    _handler.postDelayed(resetViews, 1500);
                    break;
                case RfVision_ExecuteResults.EXECUTE_IN_PROGRESS:
                    getView().findViewById(R.id.alignment_report_save_box).setVisibility(View.VISIBLE);
                    getView().findViewById(R.id.alignment_image_hourglass).setVisibility(View.VISIBLE);
                    getView().findViewById(R.id.alignment_text_report_saved).setVisibility(View.INVISIBLE);
                    getView().findViewById(R.id.alignment_save_warning_box).setVisibility(View.INVISIBLE);
                    break;
                case RfVision_ExecuteResults.EXECUTE_FAIL_OUT_OF_SPACE:
                    // Out of space shows only the warning box, with no timer; the dismiss button
                    // closes it.
                    getView().findViewById(R.id.alignment_report_save_box).setVisibility(View.INVISIBLE);
                    getView().findViewById(R.id.alignment_image_hourglass).setVisibility(View.INVISIBLE);
                    getView().findViewById(R.id.alignment_text_report_saved).setVisibility(View.INVISIBLE);
                    getView().findViewById(R.id.alignment_save_warning_box).setVisibility(View.VISIBLE);
                    break;
                case RfVision_ExecuteResults.EXECUTE_FAIL:
                    getView().findViewById(R.id.alignment_report_save_box).setVisibility(View.VISIBLE);
                    getView().findViewById(R.id.alignment_image_hourglass).setVisibility(View.INVISIBLE);
                    TextView saveFail = getView().findViewById(R.id.alignment_text_report_saved);
                    saveFail.setText(R.string.text_save_report_failed);
                    saveFail.setVisibility(View.VISIBLE);
                    getView().findViewById(R.id.alignment_save_warning_box).setVisibility(View.INVISIBLE);
                    _handler.postDelayed(resetViews, 1500);
                    break;
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void handleGetSaveReportResult(byte response){
        // Cleared first so later statuses stop requesting the result. Only the three listed
        // results are shown; any other value hides every save view, including the hourglass.
        _isSavingInProgress = false;
        switch (response){
            case RfVision_ExecuteResults.EXECUTE_SUCCESS:
            case RfVision_ExecuteResults.EXECUTE_FAIL_OUT_OF_SPACE:
            case RfVision_ExecuteResults.EXECUTE_FAIL:
                setReportSaveDisplay(response);
                break;
            default:
                setReportSaveDisplay((byte) -1);
                break;
        }
    }

    @Override
    public void handleGetSaveReportResultCommandError(AppError error) {
        // Any error other than NO_ERROR shows the failed message. The progress flag is cleared in
        // every case, so receivedStatus stops requesting the result.
        if(error != AppError.NO_ERROR) {
            setReportSaveDisplay(RfVision_ExecuteResults.EXECUTE_FAIL);
        }
        _isSavingInProgress = false;
    }
}
