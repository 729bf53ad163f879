/*
 * Shows the main menu, turns button taps into navigation commands sent to the connected device,
 * and fills in a software version line from the device's reply. onCreate must run first: it takes
 * the view model from the activity and reads the current device from it into _device, which
 * onStart and the click listener both use. onStart sends a system info request with this fragment
 * as delegate. The reply stores _softwareVersion and redraws the version text, and parse failures
 * are only logged.
 */
package com.example.pde.rfvision.view.main_menu;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.example.pde.rfvision.AppError;
import com.example.pde.rfvision.R;
import com.example.pde.rfvision.device_link.commands.information.DeviceSoftwareVersion;
import com.example.pde.rfvision.device_link.commands.information.GetSystemInfoCommand;
import com.example.pde.rfvision.device_link.commands.information.GetSystemInfoCommandDelegate;
import com.example.pde.rfvision.device_link.commands.information.SystemInfo;
import com.example.pde.rfvision.device_link.commands.navigation.ShowAntennaAlignmentScreenCommand;
import com.example.pde.rfvision.device_link.commands.navigation.ShowMicrowaveAlignmentScreenCommand;
import com.example.pde.rfvision.device_link.commands.navigation.ShowViewReportsScreenCommand;
import com.example.pde.rfvision.device_management.devices.Device;
import com.example.pde.rfvision.utility.ui.DebouncedOnClickListener;
import com.example.pde.rfvision.view.DeviceSelectActivity;
import com.example.pde.rfvision.view.MainViewModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Main Menu class */
public class MainMenuFragment extends Fragment implements GetSystemInfoCommandDelegate
{
    /** final private variables */
    private final String TAG = this.getClass().getSimpleName();
    /**
     * The four tappable menu images; each one found in the inflated layout gets the shared
     * listener, and an ID absent from the layout is skipped.
     */
    private final int[] buttonIdList
                            = { R.id.mainmenu_microwave_alignment,
                                R.id.mainmenu_antenna_alignment,
                                R.id.button_disconnect,
                                R.id.button_reports };

    /** variables used to keep track of connected device and ui state */
    private Device _device;
    /**
     * Taken from the activity's provider, so the fragment-loaded flag it holds is shared with the
     * activity and any fragment using the same view model.
     */
    private MainViewModel _viewModel;
    /**
     * Stays null until a system info reply arrives; while null, the version part of the screen
     * text is empty.
     */
    private DeviceSoftwareVersion _softwareVersion = null;


    @Override
    public void onCreate(
        Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.v(TAG, "onCreate");
        // Without a retained instance, the fragment is rebuilt along with its activity, so
        // onCreate runs again and re-reads the current device.
        setRetainInstance(false);
        _viewModel = ViewModelProviders.of(getActivity()).get(MainViewModel.class);
        // Marked not loaded here and marked loaded again at the end of onStart.
        _viewModel.setFragmentLoaded(false);
        // May be null; the click handler checks for this, while the send in onStart relies on its
        // catch block.
        _device = _viewModel.getCurrentBleDevice();
    }


    /* Main overrides */
    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View view;
        // The layout follows the current orientation, and a button ID missing from the chosen
        // layout is skipped by the null check below.
        if (getResources().getConfiguration().orientation
            == Configuration.ORIENTATION_LANDSCAPE)
        {
            view = inflater.inflate(R.layout.fragment_mainmenu_landscape, container, false);
        }
        else
        {
            view = inflater.inflate(R.layout.fragment_mainmenu_portrait, container, false);
        }

        try
        {
            for (int id : buttonIdList)
            {
                final ImageView imageView = view.findViewById(id);
                if (imageView != null)
                {
                    imageView.setOnClickListener(debouncedOnClickListener);
                }
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, e.getMessage(), e);
        }

        return view;
    }

    /* Fragment transition overrides */
    @Override
    public void onStart()
    {
        // Request system information to show the software version running on the device
        try
        {
            // A null _device throws here and is only logged, leaving the version text unset;
            // replies come back through handleReceivedSystemInfo, and failures through
            // handleSystemInfoParsingError.
            _device.send(new GetSystemInfoCommand(this), this::handleSystemInfoParsingError);
        }
        catch (Exception e)
        {
            Log.e(TAG, "GetSystemInfoCommand resulted in exception: " + e.getMessage());
        }
        super.onStart();
        // The flag is set right after the request is sent, without waiting for the reply.
        _viewModel.setFragmentLoaded(true);
    }


    /**
     * One listener instance serves all four buttons and picks the action by the tapped view's ID.
     */
    private final DebouncedOnClickListener debouncedOnClickListener = new DebouncedOnClickListener()
    {
        @Override
        public void onDebouncedClick(View v)
        {
            // With no device, every button, disconnect included, leads back to the device select
            // screen and nothing is sent.
            if (_device == null)
            {
                Log.e(TAG, "No reference to device. Cannot send command. Returning to device select screen");
                Intent toDeviceSelect = new Intent(getActivity(), DeviceSelectActivity.class);
                startActivity(toDeviceSelect);
                return;
            }
            switch (v.getId())
            {
                case R.id.mainmenu_microwave_alignment:
                {
                    _device.send(new ShowMicrowaveAlignmentScreenCommand(), null);
                    Log.i(TAG, "Pressed microwave button");
                } break;
                case R.id.mainmenu_antenna_alignment:
                {
                    _device.send(new ShowAntennaAlignmentScreenCommand(), null);
                    Log.i(TAG, "Pressed antenna button");
                } break;
                // Disconnect only opens the device select screen; no command is sent to the device
                // from here.
                case R.id.button_disconnect:
                {
                    Log.i(TAG, "Pressed disconnect button");
                    Intent toDeviceSelect = new Intent(getActivity(), DeviceSelectActivity.class);
                    startActivity(toDeviceSelect);
                } break;
                case R.id.button_reports:
                {
                    _device.send(new ShowViewReportsScreenCommand(), null);
                    Log.i(TAG, "Pressed show reports button");
                } break;
                default:
                {
                    Log.i(TAG, "Unknown button pressed");
                } break;
            }
        }
    };


    // Handle System Info Commands
    @Override
    public void handleReceivedSystemInfo(SystemInfo systemInfo)
    {
        _softwareVersion = systemInfo.softwareVersion;
        updateSoftwareVersionToScreen();
    }


    @Override
    public void handleSystemInfoParsingError(AppError parsingError)
    {
        // The error callback may also be given NO_ERROR, which is dropped without logging.
        if (parsingError == AppError.NO_ERROR)
        {
            return;
        }
        Log.e(TAG, "System info Parsing error: " + parsingError);
    }


    private void updateSoftwareVersionToScreen()
    {
        // A reply that arrives after the user has left the menu has no screen to go to.
        if (!isAdded() || getView() == null)
        {
            return;
        }
        // First get the version in the right format; an unknown version shows as empty text.
        String version  = "";
        if (_softwareVersion != null)
        {
            version =   getString(R.string.text_version) + " "
                      + _softwareVersion.majorVersion + "."
                      + _softwareVersion.minorVersion + "."
                      + _softwareVersion.buildNumber.getCurrentValue();
        }
        // The year comes from the phone's clock and uses a US locale, so it is always printed with
        // ASCII digits.
        String currentYear =
            new SimpleDateFormat("yyyy", Locale.US).format(new Date());


        // Version followed by the copyright notice for the current year
        String versionString =
            version + " "
                + getString(R.string.text_copyright) + " " + currentYear + " "
                + getString(R.string.text_3z_telecom);

        // Not finding the text view is treated as nothing to update rather than as an error.
        TextView versionView = getView().findViewById(R.id.textview_main_menu_version);
        if (versionView != null)
        {
            versionView.setText(versionString);
        }
    }
}
