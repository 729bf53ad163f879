/*
 * Lets the user pick a preloaded path from the device and send it back as the path information.
 * onStart clears the list and asks the device for entries from index 0. Each reply to
 * handleReceivedPathPreload appends a page and requests the next one until the reported total is
 * reached, then marks the view model's fragment as loaded. Selecting a row enables accept, which
 * merges the row with the path information stored in the view model, sends it, and returns the
 * device to its previous screen.
 */
package com.example.pde.rfvision.view.information_entry;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.example.pde.rfvision.AppError;
import com.example.pde.rfvision.R;
import com.example.pde.rfvision.data_types.UInt16;
import com.example.pde.rfvision.device_link.commands.information.GetPathPreloadCommand;
import com.example.pde.rfvision.device_link.commands.information.GetPathPreloadCommandDelegate;
import com.example.pde.rfvision.device_link.commands.information.PathInformation;
import com.example.pde.rfvision.device_link.commands.information.PathSelectionData;
import com.example.pde.rfvision.device_link.commands.information.SetPathInformationCommand;
import com.example.pde.rfvision.device_link.commands.navigation.GoBackToPreviousScreenCommand;
import com.example.pde.rfvision.device_management.devices.Device;
import com.example.pde.rfvision.utility.display.DisplayUtils;
import com.example.pde.rfvision.utility.ui.DebouncedOnClickListener;
import com.example.pde.rfvision.view.DeviceSelectActivity;
import com.example.pde.rfvision.view.MainViewModel;

import java.util.ArrayList;
import java.util.List;

public class PathSelectorFragment extends Fragment implements AdapterView.OnItemClickListener, GetPathPreloadCommandDelegate {

    // Fields
    // for debugging
    private final String TAG = getClass().getSimpleName();

    private ArrayList<PathSelectionData> pathList;
    private ArrayAdapter<PathSelectionData> listAdapter;
    private ListView pathListView;

    private ImageView acceptButton;
    private ImageView backButton;
    /**
     * Taken from the view model in onCreate and held strongly, unlike the weak reference in
     * InformationEntryFragment.
     */
    private Device device;
    private MainViewModel viewModel;
    /**
     * Last row tapped; accept does nothing while it is null.
     */
    private PathSelectionData selectedData = null;

    private final DebouncedOnClickListener debouncedOnClickListener = new DebouncedOnClickListener() {
        @Override
        public void onDebouncedClick(final View view) {
            if (device == null) {
                // Error - should never happen
                Log.e(TAG, "No reference to device. Cannot send command. Returning to device select screen");
                Intent intent = new Intent(getActivity(), DeviceSelectActivity.class);
                startActivity(intent);
                return;
            }

            switch (view.getId()) {
                case R.id.button_accept:
                    // After an accept the stored path info is gone, so a second accept does
                    // nothing.
                    if (selectedData == null || viewModel.getPathInfo() == null) {
                        return;
                    }

                    // Threshold values default to the stored path info and are replaced by the
                    // row's only when the row has its threshold enabled; for example, a stored 500
                    // m enabled with a row disabled at 200 m keeps 500 m.
                    double pathLengthThreshold = viewModel.getPathInfo().pathLengthThresholdInMeters;
                    boolean pathLengthThresholdEnabled = viewModel.getPathInfo().pathLengthThresholdEnabled;

                    if (selectedData.getPathLengthThresholdEnabled()) {
                        pathLengthThreshold = selectedData.getPathLengthThreshold();
                        pathLengthThresholdEnabled = selectedData.getPathLengthThresholdEnabled();
                    }

                    // Height unit always comes from the stored path info; position, elevation and
                    // path name come from the selected row.
                    PathInformation info = new PathInformation(
                            selectedData.getLatitude(),
                            selectedData.getLongitude(),
                            selectedData.getElevation(),
                            viewModel.getPathInfo().heightUnit,
                            pathLengthThresholdEnabled,
                            pathLengthThreshold,
                            selectedData.getPath()
                    );
                    // Stored info is cleared, then the new path information is sent before the
                    // device is told to go back.
                    viewModel.setPathInfo(null);
                    device.send(new SetPathInformationCommand(info), null);
                    device.send(new GoBackToPreviousScreenCommand(), null);
                    break;
                case R.id.button_back:
                    device.send(new GoBackToPreviousScreenCommand(), null);
                    // Back leaves the stored path info untouched and only returns the device to
                    // its previous screen.
                    Log.i(TAG, "Pressed back button");
                    break;
                default:
                    Log.i(TAG, "default");
                    break;
            }
        }
    };

    // Methods

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = ViewModelProviders.of(getActivity()).get(MainViewModel.class);
        // Stays not loaded until the last preload page arrives or a parse error ends loading.
        viewModel.setFragmentLoaded(false);
        device = viewModel.getCurrentBleDevice();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // load correct layout resource form from orientation
        final int orientation = getResources().getConfiguration().orientation;
        final View rootView;

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rootView = inflater.inflate(R.layout.fragment_site_selector_landscape, container, false);
        } else {
            rootView = inflater.inflate(R.layout.fragment_site_selector_portrait, container, false);
        }

        backButton = rootView.findViewById(R.id.button_back);
        backButton.setOnClickListener(debouncedOnClickListener);

        acceptButton = rootView.findViewById(R.id.button_accept);
        acceptButton.setOnClickListener(debouncedOnClickListener);
        // Accept starts disabled and is enabled only by onItemClick; back stays enabled.
        DisplayUtils.enableButton(acceptButton, debouncedOnClickListener, false);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // populate the list
        pathList = new ArrayList<PathSelectionData>();
        pathListView = (ListView) getView().findViewById(R.id.siteSelect_listView);
        pathListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        pathListView.setSelector(getResources().getDrawable(R.drawable.simple_selector_gray));
        pathListView.setOnItemClickListener(this);

        listAdapter = new PathSelectorAdaptor(getContext(), pathList);
        pathListView.setAdapter(listAdapter);
        if (device != null) {
            // Loading starts at entry 0; later pages are requested from handleReceivedPathPreload.
            device.send(new GetPathPreloadCommand(this, new UInt16(0)), null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Clicks without a row view are ignored and keep the current selection.
        if (view == null) {
            return;
        }
        // path list item was selected - record information
        Log.d(TAG, "onItemClick: position " + position);
        try {
            // A failed lookup or cast is logged and leaves accept as it was.
            selectedData = (PathSelectionData) adapterView.getItemAtPosition(position);
        } catch (Exception e) {
            Log.e(TAG, "Invalid item click");
            return;
        }
        DisplayUtils.enableButton(acceptButton, debouncedOnClickListener, true);
    }

    // MARK: - GetPathPreloadCommandDelegate

    @Override
    public void handleReceivedPathPreload(@NonNull List<PathSelectionData> pathSelectionDataList, int totalAvailableEntries) {
        // Replies arriving before onStart has set up the list view are dropped.
        if (pathListView == null) {
            return;
        }
        // Each reply is appended, and an adapter is rebuilt over the whole list.
        pathList.addAll(pathSelectionDataList);
        PathSelectorAdaptor listAdapter = new PathSelectorAdaptor(getContext(), pathList);
        pathListView.setAdapter(listAdapter);
        Log.d(TAG, "handleReceivedPathPreload: list size: " + pathList.size() + ", totalReports: " + totalAvailableEntries);
        // Paging example: with 25 entries available and replies of 10, the list grows to 10, 20
        // and then 25; requests start at 10 and then 20, and at 25 the total is no longer greater,
        // so loading is marked complete.
        if (totalAvailableEntries > pathList.size()) {
            device.send(new GetPathPreloadCommand(this, new UInt16(pathList.size())), null);
        } else {
            viewModel.setFragmentLoaded(true);
        }
    }

    @Override
    public void handlePathInformationParsingError(@NonNull AppError error) {
        Log.e(TAG, "handlePathInformationParsingError: " + error.toString());

        // A parse error ends loading with whatever entries were already appended.
        viewModel.setFragmentLoaded(true);
    }
}
