/*
 * Hosts the screens shown while a device is connected, swapping the fragment in one container to
 * match the screen number in each status update from the device. On resume it binds to
 * DeviceService. Once the service connects, it registers as the service listener and as a status
 * receiver on the connected device. Each received status is stored in _status, may load a new
 * screen, and starts a 500 ms loop that redraws the battery, GPS and GLONASS indicators.
 * MainViewModel keeps the device, title, saved screen, orientation and status across recreation,
 * while onPause undoes the binding, both registrations and the indicator loop.
 */
package com.example.pde.rfvision.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.example.pde.rfvision.AppScreen;
import com.example.pde.rfvision.R;
import com.example.pde.rfvision.RfVisionApplication;
import com.example.pde.rfvision.device_link.statuses.DeviceGpsStatus;
import com.example.pde.rfvision.device_link.statuses.DeviceLinkStatus;
import com.example.pde.rfvision.device_link.statuses.DeviceLinkStatusReceiver;
import com.example.pde.rfvision.device_management.devices.Device;
import com.example.pde.rfvision.service.BoundServiceListener;
import com.example.pde.rfvision.service.DeviceService;
import com.example.pde.rfvision.view.alignment.AlignmentFragment;
import com.example.pde.rfvision.view.alignment.AlignmentModeType;
import com.example.pde.rfvision.view.information_entry.InformationEntryFragment;
import com.example.pde.rfvision.view.information_entry.PathSelectorFragment;
import com.example.pde.rfvision.view.information_entry.SiteSelectorFragment;
import com.example.pde.rfvision.view.main_menu.MainMenuFragment;
import com.example.pde.rfvision.view.reports.ReportTableFragment;
import com.example.pde.rfvision.view.reports.ReportsFragment;

public class ViewControllerActivity extends AppCompatActivity implements DeviceLinkStatusReceiver, BoundServiceListener {

    private final String TAG = "ViewControllerActivity";
    /**
     * Highest frame index of the searching animation; because the wrap check uses greater-than,
     * currentSearchFrame cycles through 0..7, which is eight frames.
     */
    private final int TOTAL_SEARCHING_FRAMES = 7;

    private Device _device;
    private DeviceService _deviceService;
    private DeviceLinkStatus _status;
    private MainViewModel _viewModel;
    private String _screenTitle;
    private TextView _gpsIndicatorView;
    private TextView _glonassIndicatorView;
    /**
     * Time in ms of the last back press. It starts at 0, so the first press is always far outside
     * the 3 s window.
     */
    private long _timeSinceLastBackButtonPressed;
    /**
     * True only between onServiceConnected and either onServiceDisconnected or the next resume;
     * onPause checks it before unbinding.
     */
    private boolean _isServiceBounded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Log.d(TAG,"onCreate");

        // The view model outlives configuration changes, so the device, title and orientation read
        // here survive a rotation.
        _viewModel = ViewModelProviders.of(this).get(MainViewModel.class);

        _device = _viewModel.getCurrentBleDevice();
        _screenTitle = _viewModel.screenTitle;

        // A negative value means no orientation has been stored yet. Recording only in that case
        // lets a recreated activity still see the old value, so onPostResume can detect the
        // rotation.
        if (_viewModel.getLastSavedOrientation() < 0) {
            _viewModel.setLastSavedOrientation(getResources().getConfiguration().orientation);
        }

        _timeSinceLastBackButtonPressed = 0L;
        currentSearchFrame = 0;
        // Kept in one field so the same instance can be both posted and removed from handler; a
        // fresh lambda per post could not be cancelled by removeCallbacks.
        updateIndicatorStateRunnable = () -> updateIndicatorIcons();
        isIndicatorUpdateRunning = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "onSaveInstanceState");
        // Stores the latest status in the view model so handleOrientationChange can restore it
        // after recreation.
        _viewModel.setDeviceLinkStatus(_status);
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed");
        long currentTime = System.currentTimeMillis();
        // Two presses within 3000 ms leave for device selection. For example, presses at t=10000
        // and t=11500 differ by 1500 and disconnect, while presses at t=10000 and t=14000 only
        // re-arm the window and show the prompt again.
        if ((currentTime - this._timeSinceLastBackButtonPressed) < 3000) {
            Log.i(TAG, "User requested: return to device selection activity");
            disconnectFromDevice();
        }
        else {
            this._timeSinceLastBackButtonPressed = currentTime;
            Toast.makeText(this, RfVisionApplication.getContext().getString(R.string.text_back_button_disconnect_prompt), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        Log.d(TAG, "onPostResume");

        // These views are looked up on every resume, and updateIndicatorIcons uses them directly.
        _glonassIndicatorView = findViewById(R.id.indicator_glonass);
        _gpsIndicatorView = findViewById(R.id.indicator_gps);

        int currentOrientation = getResources().getConfiguration().orientation;

        // Compares against the orientation stored before recreation; a mismatch restores status,
        // title and indicators for the new layout.
        if (_viewModel.getLastSavedOrientation() != currentOrientation) {
            handleOrientationChange();
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if(getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null)
            ft.replace(R.id.fragment_container, new MainMenuFragment(), "Main Menu");
        
        // Bind service; listeners are registered once the service is connected
        _isServiceBounded = false;

        Intent intent = new Intent(this, DeviceService.class);
        // Binding is asynchronous, so the listeners are attached in onServiceConnected rather than
        // here.
        bindService(intent, _serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Records the new orientation first so later resumes do not repeat this, then restores the
     * status kept in the view model. With no status there is nothing to draw, so the title and
     * indicators are left untouched.
     */
    private void handleOrientationChange() {
        _viewModel.setLastSavedOrientation(getResources().getConfiguration().orientation);

        this._status = _viewModel.getCurrentDeviceStatus();

        if (_status == null) {
            return;
        }

        if (_screenTitle != null) {
            ((TextView)findViewById(R.id.text_title)).setText(_screenTitle);
        }

        updateIndicatorIcons();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");

        // Unbinds only after a connection was made, since onServiceConnected may not have run yet.
        if(_isServiceBounded)
            unbindService(_serviceConnection);

        if(_device != null)
            _device.removeStatusReceiver(this);

        if(_deviceService != null)
            _deviceService.removeListener(this);

        // The indicator loop stops with the activity; the first status after resuming starts it
        // again.
        handler.removeCallbacks(updateIndicatorStateRunnable);
        isIndicatorUpdateRunning = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop");
    }

    /**
     * Callbacks for the DeviceService binding. A connection sets up the device and listeners; a
     * disconnection only clears the service reference and the bound flag.
     */
    private final ServiceConnection _serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "Disconnected from service");
            _isServiceBounded = false;
            _deviceService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "Connected to service");
            _isServiceBounded = true;
            DeviceService.LocalBinder binder = (DeviceService.LocalBinder) service;
            _deviceService = binder.getServiceInstance();
            // The service may report no connected device; that case is handled in the posted block
            // below.
            _device = _deviceService.getConnectedDevice();

            _viewModel.setCurrentBleDevice(_device);
            // Registration is posted to the handler rather than done inline. A null device sends
            // the user back to device selection instead of registering.
            handler.post(() -> {
                if(_device == null) {
                    disconnectFromDevice();
                    return;
                }

                _deviceService.setListener(ViewControllerActivity.this);
                _device.addStatusReceiver(ViewControllerActivity.this);
            });
        }
    };


    /**
     * Created during construction on the activity's thread, so posted runnables run there, which
     * lets them touch views.
     */
    private final Handler handler = new Handler();
    private Runnable updateIndicatorStateRunnable;
    /**
     * Prevents a second repost chain. It is set true when the loop posts, and set false when the
     * loop ends or the activity pauses.
     */
    private boolean isIndicatorUpdateRunning = false;
    private int currentSearchFrame;

    /**
     * Redraws battery, GPS and GLONASS, then reposts itself every 500 ms. An early return also
     * skips the repost, which ends the loop; the next status starts it again.
     */
    private void updateIndicatorIcons() {
        // A missing status, or a missing GPS or GLONASS part, ends the loop by clearing the flag
        // and not reposting.
        if(_status == null) {
            isIndicatorUpdateRunning = false;
            return;
        }

        if(_status.gpsStatus == null || _status.glonassStatus == null) {
            isIndicatorUpdateRunning = false;
            return;
        }

        ImageView batteryIndicatorImageView = findViewById(R.id.indicator_battery);

        batteryIndicatorImageView.setImageDrawable(new BatteryIndicator(this, _status.batteryStatus));

        GpsIndicator gpsIndicator = new GpsIndicator(this, _status.gpsStatus);
        // Only a SEARCHING state receives the animation frame; other states draw their indicator
        // without one.
        if(_status.gpsStatus.getGpsState() == DeviceGpsStatus.DeviceGpsState.SEARCHING) {
            gpsIndicator.setSearchingFrame(currentSearchFrame);
        }
        _gpsIndicatorView.setBackground(gpsIndicator);
        _gpsIndicatorView.setText(getResources().getString(R.string.text_indicator_gps));

        GpsIndicator glonassIndicator = new GpsIndicator(this, _status.glonassStatus);
        if(_status.glonassStatus.getGpsState() == DeviceGpsStatus.DeviceGpsState.SEARCHING) {
            glonassIndicator.setSearchingFrame(currentSearchFrame);
        }
        _glonassIndicatorView.setBackground(glonassIndicator);
        _glonassIndicatorView.setText(getResources().getString(R.string.text_indicator_glonass));

        // Advances one frame shared by both indicators. At 500 ms per tick across frames 0..7, the
        // animation repeats every 4 seconds.
        currentSearchFrame++;
        if(currentSearchFrame > TOTAL_SEARCHING_FRAMES) {
            currentSearchFrame = 0;
        }

        isIndicatorUpdateRunning = true;
        handler.postDelayed(updateIndicatorStateRunnable, 500);
    }


    /**
     * Maps a screen number from the device to a fragment and title, records the screen in the view
     * model, and swaps the fragment into the container. The alignment case reads _status, so it
     * must be non-null.
     */
    private void loadScreen(int screenNumber){
        Fragment loadFragment;

        // Screen numbers as reported by the device
        switch(screenNumber){
            case AppScreen.ALIGNMENT:
                loadFragment = new AlignmentFragment();
                // The alignment title follows the status alignment mode: ANTENNA gives the antenna
                // label, and any other mode gives the microwave label.
                this._screenTitle = _status.alignmentMode == AlignmentModeType.ANTENNA ?
                        getString(R.string.label_antenna) : getString(R.string.label_microwave);
                break;

            case AppScreen.SITE_INFORMATION_ENTRY:
                loadFragment = new InformationEntryFragment();
                _screenTitle = getString(R.string.title_site_info_entry);
                break;

            case AppScreen.VIEW_REPORTS:
                loadFragment = new ReportsFragment();
                _screenTitle = getString(R.string.title_reports);
                break;

            case AppScreen.REPORT_TABLE:
                loadFragment = new ReportTableFragment();
                _screenTitle = getString(R.string.title_report_table);
                break;

            case AppScreen.REPORT_NOTE_ENTRY:
                loadFragment = new InformationEntryFragment();
                _screenTitle = getString(R.string.title_notes);
                break;

            case AppScreen.HEIGHT_ENTRY:
                loadFragment= new InformationEntryFragment();
                _screenTitle = getString(R.string.title_height_entry);
                break;

            case AppScreen.PATH_PRELOAD:
                loadFragment= new PathSelectorFragment();
                _screenTitle = getString(R.string.title_path_preload);
                break;

            case AppScreen.SITE_PRELOAD:
                loadFragment= new SiteSelectorFragment();
                _screenTitle = getString(R.string.title_site_preload);
                break;

            case AppScreen.PATH_INFORMATION_ENTRY:
                loadFragment = new InformationEntryFragment();
                _screenTitle = getString(R.string.title_path_info_entry);
                break;

            case AppScreen.REPORT_FILTER:
                loadFragment = new ReportsFragment();
                _screenTitle = getString(R.string.title_reports);
                break;

            // Unknown screen numbers fall back to the main menu.
            default:
                loadFragment = new MainMenuFragment();
                _screenTitle = getString(R.string.title_main_menu);
                break;
        }

        _viewModel.screenTitle = _screenTitle;

        // The previous screen is read before being overwritten so the bundle check below can
        // compare the two.
        int previousScreen = _viewModel.getSavedScreen();
        _viewModel.setSavedScreen(screenNumber);

        // Drop bundled data that belongs to a different screen
        if(_viewModel.readFromBundle() != null && previousScreen != _viewModel.getSavedScreen())
            _viewModel.clearBundle();

        // Stored before the commit, so the view model already holds the status that chose this
        // screen when the fragment is created.
        _viewModel.setDeviceLinkStatus(_status);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Adds the fragment when the container is empty and replaces it otherwise; the title
        // doubles as the fragment tag.
        if(getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null)
            ft.add(R.id.fragment_container,loadFragment,_screenTitle);
        else
            ft.replace(R.id.fragment_container,loadFragment,_screenTitle);
        Log.d(TAG,"Committing new screen ("+_screenTitle+") to activity container");
        // Statuses can arrive at any time, including after onSaveInstanceState, where a plain
        // commit would throw; this variant accepts possible state loss instead.
        ft.commitAllowingStateLoss();

        // Posts the title update through runOnUiThread; a missing title view is skipped.
        runOnUiThread(() -> {
            TextView screenTitleTextView = findViewById(R.id.text_title);
            if(screenTitleTextView != null) {
                screenTitleTextView.setText(_screenTitle);
            }
        });

    }

    private void updateScreenState() {
        if(_status == null){
            Log.e(TAG,"Received null status from device");
            return;
        }

        // A screen is loaded only when the device reports a number different from the saved one
        // and the view model reports a loaded fragment. Otherwise the status only feeds the
        // indicators.
        if(_viewModel.getSavedScreen() != _status.screenNumber && _viewModel.isFragmentLoaded())
            loadScreen(_status.screenNumber);

        // Restarts the indicator loop with zero delay when it is not running, so the first status
        // after a pause or an early loop exit starts it again.
        if(!isIndicatorUpdateRunning) {
            isIndicatorUpdateRunning = true;
            handler.postDelayed(updateIndicatorStateRunnable, 0);
        }
    }

    @Override
    public void receivedStatus(DeviceLinkStatus status) {
        if(status == null){
            Log.e(TAG,"Received null status from device");
            return;
        }

        this._status = status;

        updateScreenState();
    }

    /**
     * Only starts DeviceSelectActivity; this method neither finishes this activity nor unbinds the
     * service.
     */
    private void disconnectFromDevice() {
        Log.d(TAG, "disconnectFromDevice");
        Intent deviceControlIntent = new Intent(this, DeviceSelectActivity.class);

        startActivity(deviceControlIntent);
    }

    @Override
    public void onDeviceDisconnected() {
        Log.d(TAG, "onDeviceDisconnected");
        disconnectFromDevice();
    }

    @Override
    public void onDeviceConnected() {
    }
}
