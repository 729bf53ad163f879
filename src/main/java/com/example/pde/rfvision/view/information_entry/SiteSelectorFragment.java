/*
 * Lets the user pick a site from a list that is paged in from the connected device, then sends the
 * chosen site back to it. onStart clears the list and requests the first page at offset 0. Each
 * page arrives in handleReceivedSitePreload, which appends it and asks for the next page at the
 * current list size until the reported total is reached. Tapping a row stores the selection and
 * enables the accept button, whose handler sends the site information and then a go-back command.
 * The view model's loaded flag is cleared in onCreate and set again once all pages are in or
 * parsing fails.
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

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.example.pde.rfvision.AppError;
import com.example.pde.rfvision.R;
import com.example.pde.rfvision.data_types.UInt16;
import com.example.pde.rfvision.device_link.commands.information.GetSitePreloadCommand;
import com.example.pde.rfvision.device_link.commands.information.GetSitePreloadCommandDelegate;
import com.example.pde.rfvision.device_link.commands.information.SetSiteInformationCommand;
import com.example.pde.rfvision.device_link.commands.information.SiteInformation;
import com.example.pde.rfvision.device_link.commands.information.SiteSelectionData;
import com.example.pde.rfvision.device_link.commands.navigation.GoBackToPreviousScreenCommand;
import com.example.pde.rfvision.device_management.devices.Device;
import com.example.pde.rfvision.utility.display.DisplayUtils;
import com.example.pde.rfvision.utility.ui.DebouncedOnClickListener;
import com.example.pde.rfvision.view.DeviceSelectActivity;
import com.example.pde.rfvision.view.MainViewModel;

import java.util.ArrayList;
import java.util.List;

public class SiteSelectorFragment extends Fragment implements AdapterView.OnItemClickListener,
                                                GetSitePreloadCommandDelegate {
    private final String TAG = getClass().getSimpleName();
    private MainViewModel viewModel;

    /**
     * Captured once in onCreate from the view model and may be null; the click handler answers a
     * null device by returning to device selection.
     */
    private Device device;

    private ListView siteListView;
    private ImageView backButton;
    private ImageView acceptButton;
    private ArrayList<SiteSelectionData> siteList;
    private ArrayAdapter<SiteSelectionData> listAdapter;

    /**
     * Stays null until a row is clicked, so accept does nothing before then; each later row click
     * replaces it.
     */
    private SiteSelectionData selectedData = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(getActivity()).get(MainViewModel.class);
        viewModel.setFragmentLoaded(false);
        device = viewModel.getCurrentBleDevice();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v;
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            v = inflater.inflate(R.layout.fragment_site_selector_landscape, container, false);
        else
            v = inflater.inflate(R.layout.fragment_site_selector_portrait, container, false);

        backButton = v.findViewById(R.id.button_back);
        backButton.setOnClickListener(debouncedOnClickListener);

        acceptButton = v.findViewById(R.id.button_accept);
        acceptButton.setOnClickListener(debouncedOnClickListener);
        // Accept starts disabled and is only enabled by onItemClick once a row has been read.
        DisplayUtils.enableButton(acceptButton, debouncedOnClickListener, false);

        return v;
    }

    @Override
    public void onStart() {

        super.onStart();
        // A fresh list on every start means that returning from the stopped state reloads all
        // pages from offset 0 instead of appending duplicates.
        siteList = new ArrayList<>();
        siteListView = getView().findViewById(R.id.siteSelect_listView);
        siteListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        siteListView.setSelector(getResources().getDrawable(R.drawable.simple_selector_gray));
        siteListView.setOnItemClickListener(this);
        listAdapter = new SiteSelectorAdaptor(getContext(), siteList);
        siteListView.setAdapter(listAdapter);

        Device deviceRef = device;
        // With no device no request goes out, so the list stays empty and the loaded flag is not
        // set by this fragment.
        if(deviceRef != null)
            deviceRef.send(new GetSitePreloadCommand(this, new UInt16(0)), null);
    }

    private final DebouncedOnClickListener debouncedOnClickListener = new DebouncedOnClickListener() {

        @Override
        public void onDebouncedClick(View v) {

            Device deviceRef = device;
            int id = v.getId();
            // Neither button can work without a device, so any press sends the user to device
            // selection instead.
            if(deviceRef == null) {

                Log.e(TAG, "No reference to device. Cannot send command. Returning to device select screen");
                Intent intent = new Intent(getActivity(), DeviceSelectActivity.class);
                startActivity(intent);
                return;
            }

            switch (id) {
                case R.id.button_back:
                    deviceRef.send(new GoBackToPreviousScreenCommand(), null);
                    Log.i(TAG, "Pressed back button");
                    break;

                case R.id.button_accept:
                    if(selectedData == null)
                        break;

                    // Build the site information from the selected list entry
                    SiteInformation info = new SiteInformation(selectedData.getSite(),
                                                               selectedData.getSector(),
                                                               selectedData.getAntenna(),
                                                               selectedData.getOrientation());
                    // The cached site info in the view model is cleared before the new values are
                    // sent, and the go-back command is sent only after the set command.
                    viewModel.setSiteInfo(null);
                    deviceRef.send(new SetSiteInformationCommand(info), null);
                    deviceRef.send(new GoBackToPreviousScreenCommand(), null);
                    break;

                default:
                    Log.i(TAG, "default");
                    break;
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if(view == null) {
            return;
        }

        Log.d(TAG, "onItemClick: position " + position);
        try {
            // If the cast fails, the earlier selection is kept and the accept button is left as it
            // was.
            selectedData = (SiteSelectionData) parent.getItemAtPosition(position);
        } catch(Exception e) {
            // If we are unable to cast the data from the adapter, treat this as an invalid click
            Log.e(TAG, "Invalid item click");
            return;
        }

        DisplayUtils.enableButton(acceptButton, debouncedOnClickListener, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pages that still arrive after the view is gone are dropped by the check below.
        siteListView = null;
    }

    @Override
    public void handleReceivedSitePreload(List<SiteSelectionData> data, int totalReports) {
        
        // Handle possibility of user selecting back on the activity before we finish loading the list
        if(siteListView == null) {
            return;
        }

        // Pages are appended in arrival order, and a new adapter is built over the whole list each
        // time so the view shows every row received so far.
        siteList.addAll(data);
        SiteSelectorAdaptor adaptor = new SiteSelectorAdaptor(getContext(), siteList);
        siteListView.setAdapter(adaptor);

        Log.d(TAG, "handleReceivedSitePreload: list size: " + siteList.size() + ", totalReports: " + totalReports);

        // Example: with a total of 25 and 10 rows held, the next request asks from offset 10; once
        // 25 rows are held the fragment is marked loaded.
        if(totalReports > siteList.size()) {
            // If total reports is higher then what we've received, then send another command to retrieve more
            device.send(new GetSitePreloadCommand(this, new UInt16(siteList.size())), null);
        } else {
            viewModel.setFragmentLoaded(true);
        }
    }

    @Override
    public void handleSitePreloadParsingError(AppError e) {

        Log.e(TAG, "handleSitePreloadParsingError: " + e.toString());
        // A parse failure ends loading with whatever rows were already shown, so the loaded flag
        // is not left cleared.
        viewModel.setFragmentLoaded(true);
    }
}
