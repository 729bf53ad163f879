/*
 * Edits the device's manual height in a single text field and sends it to the device as a manual
 * height command. The constructor registers the field and its clear button so the shared base
 * class can seed the stored text and validity state in onCreate. On start, the field and its hint
 * are filled from the current device status. Every edit after that is stored, and its validity
 * (whether it parses as a number) is reported to the parent fragment. applyChanges sends the
 * stored text together with the unit read from the status.
 */
package com.example.pde.rfvision.view.information_entry.child_fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.pde.rfvision.R;
import com.example.pde.rfvision.data_types.HeightUnit;
import com.example.pde.rfvision.device_link.commands.information.DeviceHeight;
import com.example.pde.rfvision.device_link.commands.information.SetManualHeightCommand;
import com.example.pde.rfvision.device_link.statuses.DeviceLinkStatus;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Objects;

public class HeightEntryFragment extends InfoEntryChildFragment {

    /**
     * Default unit used until onCreate reads the unit from the device status; restoreData shows
     * unit value 1 as feet.
     */
    private HeightUnit deviceHeightUnit = new HeightUnit(1);

    public HeightEntryFragment() {
        editTextIdList.add(R.id.editText_manualHeight);
        clearTextIdList.add(R.id.button_manualHeight_clear);
        // These must exist before the base class onCreate runs, because it writes the empty text
        // and false validity for each registered id into them.
        clearTextSparseArray = new SparseIntArray(clearTextIdList.size());
        validEntryArray = new SparseBooleanArray(clearTextSparseArray.size());
        textViewSparseArray = new SparseArray<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceHeightUnit = viewModel.getCurrentDeviceStatus().heightUnit;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.layout_manual_height_entry, container, false);

        for(Integer id: clearTextIdList) {

            TextView clearTextBtn = v.findViewById(id);

            if(clearTextBtn != null)
                clearTextBtn.setOnClickListener(debouncedOnClickListener);
        }

        for(Integer id: editTextIdList) {

            EditText editText = v.findViewById(id);

            if(editText != null) {
                // Fires for user typing, for the clear button and for the setText in restoreData,
                // so restored text is stored and validated the same way as typed text.
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                        try {
                            saveUserInput(editText.getId(), s.toString());
                            // Notify parent fragment whether the entry is valid
                            childFragmentListener.isEntryValid(checkEntryValuesForValidity(editText.getId()));
                        } catch(Exception e) {
                            Log.e(TAG, "Caught exception when enabling accept button: " + e.getMessage());
                        }
                    }
                });
            }
        }
        return v;
    }

    @Override
    public void onStart() {

        super.onStart();
        // restoreData runs before setValuesToScreen, so the stored text already holds the restored
        // height when it is written back to the field.
        viewModel.setFragmentLoaded(true);
        restoreData();
        setValuesToScreen(textViewSparseArray);
    }

    @Override
    protected boolean checkEntryValuesForValidity(int id) {

        // If we can parse the value into a double, then it is valid
        try {
            // The id argument is not used; only the manual height text decides. An empty string,
            // the value seeded in onCreate, fails to parse and counts as invalid.
            Double.parseDouble(textViewSparseArray.get(R.id.editText_manualHeight));
            return true;

        } catch(NumberFormatException e) {
            return false;
        }
    }

    @Override
    protected void restoreData() {

        try {
            DeviceLinkStatus status = viewModel.getCurrentDeviceStatus();

            deviceHeightUnit = status.heightUnit;

            TextInputLayout editTextLayout = Objects.requireNonNull(getView()).findViewById(R.id.editTextLayout_manualHeight);
            // Unit 1 is labelled feet and 0 meters; any other value gets the plain height label
            // with no unit.
            switch(deviceHeightUnit.getUnit()) {

                case 1:
                    editTextLayout.setHint(getString(R.string.label_height) + " (" + getString(R.string.units_feet) + ")");
                    break;

                case 0:
                    editTextLayout.setHint(getString(R.string.label_height) + " (" + getString(R.string.units_meters) + ")");
                    break;

                default:
                    editTextLayout.setHint(getString(R.string.label_height));
            }

            // Only the part before the first space is shown, so a status height of the form
            // number, space, unit puts just the number in the field; the unknown marker string
            // becomes an empty field.
            String splitHeightStringArray[] = status.height.split(" ");
            ((TextInputEditText) getView().findViewById(R.id.editText_manualHeight)).setText(
                    splitHeightStringArray[0].equals(getString(R.string.value_unknown))
                    ? ""
                    : splitHeightStringArray[0]);
        } catch(Exception e) {
            // A null view or missing status lands here, leaving the hint and field as they were.
            Log.e(TAG, "Failed to set height label: " + e.getMessage());
        }
    }

    @Override
    public void applyChanges() {

        // The stored text is sent as is; this method does not check that it parses.
        String heightValue = textViewSparseArray.get(R.id.editText_manualHeight);
        DeviceHeight height = new DeviceHeight(heightValue, deviceHeightUnit);
        // Without an instrument there is nothing to send to.
        if (device.get() != null) {
            device.get().send(new SetManualHeightCommand(height), null);
        }
    }

    @Override
    public void cancel() {

    }

    @Override
    public void reset() {

    }
}
