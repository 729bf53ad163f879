/*
 * Hosts an information-entry screen: it picks a child form fragment from the view model's saved
 * screen, wires the accept, cancel, preload, note and clear buttons to one debounced listener, and
 * sends navigation commands to the current device. The device is held weakly, and this fragment
 * registers as a status receiver in onStart and unregisters in onStop. Each device status enables
 * or disables the preload and note buttons from bits in the command-enabled bitfield, while
 * validity reported through isEntryValid gates accept. Accept, cancel and clear call into the
 * child through OnInfoParentFragmentListener; accept and cancel then tell the device to go back.
 */
package com.example.pde.rfvision.view.information_entry;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.example.pde.rfvision.AppScreen;
import com.example.pde.rfvision.R;
import com.example.pde.rfvision.device_link.DeviceLinkMessageType;
import com.example.pde.rfvision.device_link.DeviceLinkVersion;
import com.example.pde.rfvision.device_link.commands.navigation.GoBackToPreviousScreenCommand;
import com.example.pde.rfvision.device_link.commands.navigation.ShowPathPreloadScreenCommand;
import com.example.pde.rfvision.device_link.commands.navigation.ShowReportNoteScreenCommand;
import com.example.pde.rfvision.device_link.commands.navigation.ShowSitePreloadScreenCommand;
import com.example.pde.rfvision.device_link.statuses.DeviceLinkStatus;
import com.example.pde.rfvision.device_link.statuses.DeviceLinkStatusReceiver;
import com.example.pde.rfvision.device_management.devices.Device;
import com.example.pde.rfvision.utility.display.DisplayUtils;
import com.example.pde.rfvision.utility.ui.DebouncedOnClickListener;
import com.example.pde.rfvision.view.DeviceSelectActivity;
import com.example.pde.rfvision.view.MainViewModel;
import com.example.pde.rfvision.view.information_entry.child_fragments.ChildFragmentFactory;

import java.lang.ref.WeakReference;

public class InformationEntryFragment extends Fragment implements DeviceLinkStatusReceiver, OnInfoChildFragmentListener  {

    // Fields
    // for debugging
    private final String TAG = getClass().getSimpleName();

    /**
     * Weak, so this fragment does not keep the device alive; the click listener checks for a
     * cleared reference, and onStart and onStop catch the resulting exception.
     */
    private WeakReference<Device> device;
    private MainViewModel viewModel;

    private ImageView _buttonAccept;
    private ImageView _buttonPreload;
    private ImageView _buttonShowNote;

    /**
     * Set in onViewCreated to the child fragment; it stays null if no child is made for the saved
     * screen, which is why each button case checks it before calling.
     */
    private OnInfoParentFragmentListener parentFragmentListener;

    /**
     * Every id the click listener is attached to; ids absent from the inflated layout are skipped.
     */
    private final int[] buttonIdList = {
            R.id.button_accept,
            R.id.button_cancel,
            R.id.button_preload,
            R.id.button_note,
            R.id.button_clear
    };

    private final DebouncedOnClickListener debouncedOnClickListener = new DebouncedOnClickListener() {
        @Override
        public void onDebouncedClick(final View view) {
            // With no device no command can be sent, so the user is taken back to device selection
            // instead.
            if (device == null || device.get() == null) {
                // Error - should never happen
                Log.e(TAG, "No reference to device. Cannot send command. Returning to device select screen");
                Intent intent = new Intent(getActivity(), DeviceSelectActivity.class);
                startActivity(intent);
                return;
            }

            switch (view.getId()) {

                // Accept lets the child apply its changes first, then asks the device to return to
                // its previous screen.
                case R.id.button_accept:
                    Log.i(TAG, "Pressed accept button");
                    if (parentFragmentListener != null) {
                        parentFragmentListener.applyChanges();
                    }
                    device.get().send(new GoBackToPreviousScreenCommand(), null);
                    break;

                // Cancel calls the child's cancel, then sends the same go-back command as accept.
                case R.id.button_cancel:
                    if (parentFragmentListener != null) {
                        parentFragmentListener.cancel();
                    }
                    device.get().send(new GoBackToPreviousScreenCommand(), null);
                    Log.i(TAG, "Pressed cancel button");
                    break;

                // Clear only resets the child form; unlike accept and cancel it sends nothing to
                // the device.
                case R.id.button_clear:
                    if (parentFragmentListener != null) {
                        parentFragmentListener.reset();
                    }
                    break;

                case R.id.button_preload:
                    // The preload command depends on which entry screen is saved; on any other
                    // screen nothing is sent.
                    if (viewModel.getSavedScreen() == AppScreen.SITE_INFORMATION_ENTRY) {
                        device.get().send(new ShowSitePreloadScreenCommand(), null);
                        Log.i(TAG, "Pressed site preload button");
                    } else if (viewModel.getSavedScreen() == AppScreen.PATH_INFORMATION_ENTRY) {
                        device.get().send(new ShowPathPreloadScreenCommand(), null);
                        Log.i(TAG, "Pressed path preload button");
                    }
                    break;

                case R.id.button_note:
                    device.get().send(new ShowReportNoteScreenCommand(), null);
                    Log.i(TAG, "Pressed Show Report Note button");
                    break;

                default:
                    Log.i(TAG, "Unknown button pressed");
                    break;
            }
        }
    };

	// Methods

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v(TAG, "onCreate");

        // Not retained, so after a configuration change onCreate runs again and re-reads the
        // current device from the activity's view model.
        setRetainInstance(false);
        // Scoped to the activity, so the saved screen and current device are the ones shared with
        // the activity's other fragments.
        viewModel = ViewModelProviders.of(getActivity()).get(MainViewModel.class);

        device = new WeakReference<>(viewModel.getCurrentBleDevice());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // load correct layout resource form from orientation
        final int orientation = getResources().getConfiguration().orientation;
        final View rootView;

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rootView = inflater.inflate(R.layout.fragment_information_entry_landscape, container, false);
        } else {
            rootView = inflater.inflate(R.layout.fragment_information_entry_portrait, container, false);
        }

        // Any failure while wiring buttons is logged, and the partly wired view is still returned.
        try {
            _buttonAccept = rootView.findViewById(R.id.button_accept);
            _buttonPreload = rootView.findViewById(R.id.button_preload);
            _buttonShowNote = rootView.findViewById(R.id.button_note);
            ImageView buttonClear = rootView.findViewById(R.id.button_clear);

            // Preload and note start visible but disabled; receivedStatus enables them once the
            // device reports them allowed.
            if (viewModel.getSavedScreen() == AppScreen.SITE_INFORMATION_ENTRY) {
                _buttonPreload.setVisibility(View.VISIBLE);
                _buttonShowNote.setVisibility(View.VISIBLE);
                DisplayUtils.enableButton(_buttonPreload, debouncedOnClickListener, false);
                DisplayUtils.enableButton(_buttonShowNote, debouncedOnClickListener, false);
            } else if (viewModel.getSavedScreen() == AppScreen.PATH_INFORMATION_ENTRY) {
                // On the path screen the preload button is shown only from link version 8, the
                // same check receivedStatus uses.
                if (DeviceLinkVersion.getVersion() >= 8) {
                    _buttonPreload.setVisibility(View.VISIBLE);
                    DisplayUtils.enableButton(_buttonPreload, debouncedOnClickListener, false);
                }
            } else if (viewModel.getSavedScreen() == AppScreen.REPORT_NOTE_ENTRY) {
                // Only the report note screen shows clear.
                buttonClear.setVisibility(View.VISIBLE);
            }

            // set onclick listeners for all known buttons
            for (int buttonId: buttonIdList) {
                final ImageView button = rootView.findViewById(buttonId);

                if (button != null) {
                    button.setOnClickListener(debouncedOnClickListener);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // The child must implement OnInfoParentFragmentListener because it is cast to it below; if
        // none is produced, no child is added and the button cases skip their child calls.
        Fragment childFragment = ChildFragmentFactory.getChildFragment(viewModel.getSavedScreen());
        if (childFragment == null) {
            // this should never happen
            Log.e(TAG, "null child fragment");
            return;
        }

        // set the parent fragment listener
        parentFragmentListener = (OnInfoParentFragmentListener) childFragment;

        // replace rather than add, so a recreated view does not stack a second child in the
        // container.
        getChildFragmentManager().beginTransaction().replace(R.id.child_fragment_container, childFragment).commit();
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // If the weak reference was cleared, get() yields null, and the exception is logged
            // with no receiver registered.
            device.get().addStatusReceiver(this);
        } catch (Exception e) {
            Log.e(TAG, "onStart " + e.getMessage(), e);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Registered again by the next onStart.
        try {
            device.get().removeStatusReceiver(this);
        } catch (Exception e) {
            Log.e(TAG, "onStop " + e.getMessage(), e);
        }
    }

    // MARK: - DeviceLinkStatusReceiver

    @Override
    public void receivedStatus(@NonNull DeviceLinkStatus status) {
        long commandBitfield = status.commandEnabledBitField.getCurrentValue();

        if (viewModel.getSavedScreen() == AppScreen.SITE_INFORMATION_ENTRY) {
            // Site preload button is enabled if the bitfield value matches the corresponding encode
            // value from the enum.
            boolean isPreloadEnabled = (commandBitfield & (1L << DeviceLinkMessageType.SHOW_SITE_PRELOAD_LIST.encode())) > 0;
            DisplayUtils.enableButton(_buttonPreload, debouncedOnClickListener, isPreloadEnabled);
        } else if (viewModel.getSavedScreen() == AppScreen.PATH_INFORMATION_ENTRY) {
            // Below link version 8 the path preload button stays hidden, so its state is left
            // alone.
            if (DeviceLinkVersion.getVersion() >= 8) {
                boolean isPreloadEnabled = (commandBitfield & (1L << DeviceLinkMessageType.SHOW_PATH_PRELOAD_LIST.encode())) > 0;
                DisplayUtils.enableButton(_buttonPreload, debouncedOnClickListener, isPreloadEnabled);
            }
        }

        // The note button is updated on every screen, using the same bit test as preload: for an
        // encode value of 3 the mask is 8, so a bitfield of 10 (binary 1010) enables the button
        // and 5 (binary 0101) disables it.
        boolean isNoteEnabled = (commandBitfield & (1L << DeviceLinkMessageType.SHOW_REPORT_NOTE_SCREEN.encode())) > 0;
        DisplayUtils.enableButton(_buttonShowNote, debouncedOnClickListener, isNoteEnabled);
    }

    @Override
    public void isEntryValid(boolean valid) {
        // Accept stays clickable only while the last reported validity was true; receivedStatus
        // never changes it.
        DisplayUtils.enableButton(_buttonAccept, debouncedOnClickListener, valid);
    }
}
