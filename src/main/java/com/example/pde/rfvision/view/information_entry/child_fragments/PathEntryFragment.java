/*
 * Runs the path details form: path ID, latitude, longitude, height and, when DeviceLinkVersion
 * reports 8 or more, a path length threshold with an enable checkbox. Values come from the path
 * info cached in viewModel or, when none is cached, from a GetPathInformationCommand whose reply
 * arrives in handleReceivedPathInformation. Both routes fill textViewSparseArray, the per-field
 * string store keyed by EditText ID, and pass it to setValuesToScreen. Each edit is saved to that
 * store and checked, and the whole-form result goes to childFragmentListener. applyChanges parses
 * the store into a new PathInformation and sends it in a SetPathInformationCommand.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.pde.rfvision.AppError;
import com.example.pde.rfvision.Constants;
import com.example.pde.rfvision.R;
import com.example.pde.rfvision.data_types.HeightUnit;
import com.example.pde.rfvision.device_link.DeviceLinkVersion;
import com.example.pde.rfvision.device_link.commands.information.GetPathInformationCommand;
import com.example.pde.rfvision.device_link.commands.information.GetPathInformationCommandDelegate;
import com.example.pde.rfvision.device_link.commands.information.PathInformation;
import com.example.pde.rfvision.device_link.commands.information.SetPathInformationCommand;
import com.example.pde.rfvision.utility.filter.EditTextFilterManager;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Locale;

public class PathEntryFragment extends InfoEntryChildFragment implements GetPathInformationCommandDelegate {
    CheckBox pathLengthEnabledCheckbox;
    /**
     * Path length from the device in large units, formatted with one decimal; applyChanges
     * compares the current entry against it to tell whether the user changed the value.
     */
    String currentPathLengthString = "0.0";
    /**
     * Path length from the device in meters, paired with currentPathLengthString; zero means the
     * pair is not seeded yet, which is what restoreData tests before filling both.
     */
    Double currentPathLengthValue = 0.0;

    /**
     * The path length field and its clear button are registered only for link version 8 or higher,
     * so on older links the validity scan and saved state never include that field.
     */
    public PathEntryFragment(){
        editTextIdList.add(R.id.editText_pathid);
        editTextIdList.add(R.id.editText_latitude);
        editTextIdList.add(R.id.editText_longitude);
        editTextIdList.add(R.id.editText_height);
        if (DeviceLinkVersion.getVersion() >= 8) {
            editTextIdList.add(R.id.editText_pathLength);
        }

        clearTextIdList.add(R.id.button_pathid_clear);
        clearTextIdList.add(R.id.button_latitude_clear);
        clearTextIdList.add(R.id.button_longitude_clear);
        clearTextIdList.add(R.id.button_height_clear);
        if (DeviceLinkVersion.getVersion() >= 8) {
            clearTextIdList.add(R.id.button_pathLength_clear);
        }

        clearTextSparseArray = new SparseIntArray(clearTextIdList.size());
        validEntryArray = new SparseBooleanArray(clearTextSparseArray.size());
        textViewSparseArray = new SparseArray<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_path_info_entry, container, false);

        // Clear buttons missing from the inflated layout are skipped instead of causing a null
        // dereference.
        for (Integer id : clearTextIdList) {
            TextView button = view.findViewById(id);
            if (button != null) {
                button.setOnClickListener(debouncedOnClickListener);
            }
        }

        // Pairs each clear button ID with the EditText ID it belongs to, so the target field can
        // be looked up from the button ID.
        clearTextSparseArray.put(R.id.button_pathid_clear, R.id.editText_pathid);
        clearTextSparseArray.put(R.id.button_latitude_clear, R.id.editText_latitude);
        clearTextSparseArray.put(R.id.button_longitude_clear, R.id.editText_longitude);
        clearTextSparseArray.put(R.id.button_height_clear, R.id.editText_height);
        if (DeviceLinkVersion.getVersion() >= 8) {
            clearTextSparseArray.put(R.id.button_pathLength_clear, R.id.editText_pathLength);
        }

        for (Integer id : editTextIdList) {
            EditText editText = view.findViewById(id);

            if (editText != null) {
                // Only the path ID gets input filters; the numeric fields are checked as their
                // text changes instead.
                if (id == R.id.editText_pathid) {
                    final EditTextFilterManager filterManager = new EditTextFilterManager();
                    filterManager.addFilter(EditTextFilterManager.excludeNonLatinFilter());
                    filterManager.addFilter(EditTextFilterManager.excludeCharacterFilter(Constants.INFO_ENTRY_PROHIBITED_CHARS));
                    filterManager.addFilter(EditTextFilterManager.maxLengthFilter(Constants.MAX_INFO_ENTRY_LENGTH));
                    filterManager.addFilter(EditTextFilterManager.excludeEmojiFilter());
                    filterManager.applyFilters(editText);
                }

                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Store the text before validating, because the validity check reads the
                        // stored copy. Partial numbers such as "-" or "." make Double.parseDouble
                        // throw. The catch logs this and disables accept.
                        try {
                            saveUserInput(editText.getId(), s.toString());
                            // Reports the validity of the whole form, not just this field, because
                            // checkEntryValuesForValidity ends by scanning every listed field.
                            childFragmentListener.isEntryValid(checkEntryValuesForValidity(editText.getId()));
                        } catch (Exception e) {
                            Log.e(TAG, "Caught exception when enabling accept button: " + e.getMessage());
                            childFragmentListener.isEntryValid(false);
                        }
                    }
                });
            }
        }

        // Hide/show items based on device link version
        ((TextView)view.findViewById(R.id.textview_pathLength_label))
                .setVisibility( ( DeviceLinkVersion.getVersion() >= 8 ) ? View.VISIBLE : View.INVISIBLE );
        ((RelativeLayout)view.findViewById(R.id.layout_pathlength_enabled))
                .setVisibility( ( DeviceLinkVersion.getVersion() >= 8 ) ? View.VISIBLE : View.INVISIBLE );
        ((RelativeLayout)view.findViewById(R.id.layout_pathlength_entry))
                .setVisibility( ( DeviceLinkVersion.getVersion() >= 8 ) ? View.VISIBLE : View.INVISIBLE );

        // Get path length enabled checkbox
        pathLengthEnabledCheckbox = view.findViewById(R.id.checkBox_path_length_enabled);

        return view;
    }

    @Override
    public void onStart() {
        // restoreData runs before super.onStart, so the store is filled from the cache, or a
        // device request is started, before the base class continues.
        restoreData();
        super.onStart();
    }

    @Override
    protected void saveUserInput(int viewId, String text) {
        // Only IDs already present in textViewSparseArray, or the form's own fields, which an
        // unknown or out-of-range device value leaves unseeded, are stored. Other input is
        // dropped.
        if (textViewSparseArray.indexOfKey(viewId) < 0 && !editTextIdList.contains(viewId)) {
            Log.d(TAG, "View ID is invalid. Cannot validate user input");
            return;
        }
        // If it's the pathid textview, capitalize
        String inputValue = text;
        // Path IDs are stored upper-cased: typing "ab1" leaves "AB1" in the store, which
        // applyChanges later sends.
        if ( (viewId == R.id.editText_pathid) && (!text.isEmpty()) ) {
            inputValue = inputValue.toUpperCase();
        }
        textViewSparseArray.put(viewId, inputValue);
    }

    /**
     * Checks one field, records the result in validEntryArray, colours that field black or red,
     * then scans every ID in editTextIdList for the form-wide answer.
     */
    @Override
    protected boolean checkEntryValuesForValidity(int viewId) {
        boolean valid = false;
        switch (viewId) {
            case R.id.editText_pathid:
                // Path ID and height only need to be non-empty, so no number is parsed for them.
                if (!textViewSparseArray.get(R.id.editText_pathid).isEmpty()) {
                    valid = true;
                }
                break;

            case R.id.editText_latitude:
                if (!textViewSparseArray.get(R.id.editText_latitude).isEmpty()) {
                    double value = Double.parseDouble(textViewSparseArray.get(R.id.editText_latitude));
                    // Latitude accepts -90 through 90 inclusive: "90" passes, "90.5" fails.
                    if (!(value < -90) && !(value > 90)) {
                        valid = true;
                    }
                }
                break;

            case R.id.editText_longitude:
                if (!textViewSparseArray.get(R.id.editText_longitude).isEmpty()) {
                    double value = Double.parseDouble(textViewSparseArray.get(R.id.editText_longitude));
                    // Longitude accepts -180 up to but not including 180: "-180" passes, "180"
                    // fails.
                    if (!(value < -180) && !(value >= 180)) {
                        valid = true;
                    }
                }
                break;

            case R.id.editText_height:
                if (!textViewSparseArray.get(R.id.editText_height).isEmpty()) {
                    valid = true;
                }
                break;

            case R.id.editText_pathLength:
                // For older device links, this is valid.
                if (DeviceLinkVersion.getVersion() < 8) {
                    valid = true;
                    break;
                }

                // For newer device links, we have to check the value
                if (!textViewSparseArray.get(R.id.editText_pathLength).isEmpty()) {
                    double value = Double.parseDouble(textViewSparseArray.get(R.id.editText_pathLength));
                    // The range applies to the displayed large-unit value, from 0 up to but not
                    // including 100: "99.9" passes, while "100" and "-0.1" fail.
                    if ( !(value < 0) && !(value >= 100) ) {
                        valid = true;
                    }
                }
                break;

            // Any ID not listed above counts as valid.
            default:
                valid = true;
                break;
        }

        validEntryArray.put(viewId, valid);

        // Requires the fragment's view to exist, because the field is looked up again by ID to
        // change its colour.
        final EditText editTextView = getView().findViewById(viewId);
        if (valid) {
            editTextView.setTextColor(getResources().getColor(R.color.black));
        } else {
            editTextView.setTextColor(getResources().getColor(R.color.red));
        }

        boolean isFormValid = true;
        for (final int viewIdValue : editTextIdList) {
            // If at least one entry is invalid, return false
            if (validEntryArray.get(viewIdValue) == false) {
                isFormValid = false;
                break;
            }
        }

        return isFormValid;
    }

    @Override
    protected void restoreData() {
        // With no cached path info, the fragment is marked not loaded and a request is sent; the
        // reply handler or the error handler later marks it loaded again.
        final PathInformation pathInfo = viewModel.getPathInfo();
        if (pathInfo == null) {
            viewModel.setFragmentLoaded(false);
            device.get().send(new GetPathInformationCommand(this), this::handlePathInformationParsingError);
            return;
        }

        final HeightUnit heightUnit = pathInfo.heightUnit;

        textViewSparseArray.put(R.id.editText_pathid, pathInfo.pathId);

        try {
            final TextInputLayout layout = (TextInputLayout) getView().findViewById(R.id.editTextLayout_height);
            final TextInputLayout pathLengthLayout = (TextInputLayout) getView().findViewById(R.id.editTextLayout_pathLengthThreshold);
            // When the unit has a description, it is appended in parentheses to both hints; any
            // failure here is only logged, so the values below are still restored.
            if(!heightUnit.description().isEmpty()){
                layout.setHint(getString(R.string.label_height) + " (" + heightUnit.description() + ")");
                pathLengthLayout.setHint(getString(R.string.label_path_length) + " (" + heightUnit.largeDescription() + ")");
            } else {
                layout.setHint(getString(R.string.label_height));
                pathLengthLayout.setHint(getString(R.string.label_path_length));
            }
        } catch(Exception e) {
            Log.e(TAG, "Failed to set height label: " + e.getMessage());
        }

        // Height, latitude and longitude at or below -2000 are not stored, so those fields keep
        // whatever the store already held.
        if (pathInfo.height > -2000) {
            textViewSparseArray.put(R.id.editText_height, String.valueOf(pathInfo.height));
        }

        if (pathInfo.latitudeInDegrees > -2000) {
            textViewSparseArray.put(R.id.editText_latitude, String.valueOf(pathInfo.latitudeInDegrees));
        }

        if (pathInfo.longitudeInDegrees > -2000) {
            textViewSparseArray.put(R.id.editText_longitude, String.valueOf(pathInfo.longitudeInDegrees));
        }

        // Path length is restored only for link version 8 or higher and only when the value is
        // above -200.
        if ( (pathInfo.pathLengthThresholdInMeters > -200) && (DeviceLinkVersion.getVersion() >= 8) ) {
            // The pair is seeded only while the value is still 0, so a later restore does not
            // overwrite a pair that is already set, including one set by
            // handleReceivedPathInformation.
            if (currentPathLengthValue == 0) {
                currentPathLengthValue = pathInfo.pathLengthThresholdInMeters;
                currentPathLengthString = String.format(Locale.US, "%.1f", pathInfo.pathLengthThresholdInMeters * heightUnit.convertToLarge());
            }

            // The shown value is meters times convertToLarge, formatted with one decimal in
            // Locale.US, so it always uses a decimal point whatever the device locale.
            textViewSparseArray.put(R.id.editText_pathLength, String.format(Locale.US, "%.1f", pathInfo.pathLengthThresholdInMeters * heightUnit.convertToLarge()));
        }

        setValuesToScreen(textViewSparseArray);

        // Set checkbox enabled/disabled
        pathLengthEnabledCheckbox.setChecked(pathInfo.pathLengthThresholdEnabled);

        viewModel.setFragmentLoaded(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        for (final int viewId : editTextIdList){
            // Each field is saved under its ID as a string key; a field never stored falls back to
            // the value_unknown string.
            String stringValue = textViewSparseArray.get(viewId, getString(R.string.value_unknown));
            outState.putString(String.valueOf(viewId), stringValue);
        }

        if (DeviceLinkVersion.getVersion() >= 8) {
            Boolean boolValue = pathLengthEnabledCheckbox.isChecked();
            outState.putBoolean(String.valueOf(R.id.checkBox_path_length_enabled), boolValue);
        }

        viewModel.writeToBundle(outState);
    }

    @Override
    public void cancel() { /* Nothing to handle */ }

    @Override
    public void reset() { /* Nothing to handle */ }

    @Override
    public void applyChanges() {
        // The height unit comes from the cached path info, not from any field on this form.
        final HeightUnit heightUnit = viewModel.getPathInfo().heightUnit;

        // Double.parseDouble throws on empty or partial text such as "-", so these lines depend on
        // every field holding a complete number.
        final double latitude = Double.parseDouble(textViewSparseArray.get(R.id.editText_latitude));
        final double longitude = Double.parseDouble(textViewSparseArray.get(R.id.editText_longitude));
        final double height = Double.parseDouble(textViewSparseArray.get(R.id.editText_height));
        double pathLength = 0;
        boolean pathLengthEnabled = false;

        if (DeviceLinkVersion.getVersion() >= 8) {
            pathLengthEnabled = pathLengthEnabledCheckbox.isChecked();

            // The entry is reformatted and compared with the seeded string so that an unchanged
            // value keeps its exact meters. Suppose convertToLarge is 0.001 and the device sent
            // 1234.5 m: the field shows "1.2", and leaving it, or typing "1.20", sends 1234.5
            // rather than 1.2 times convertToMeters.
            if (String.format(Locale.US, "%.1f", Double.parseDouble(textViewSparseArray.get(R.id.editText_pathLength))).equals(currentPathLengthString)) {
                pathLength = currentPathLengthValue;
            } else {
                pathLength = Double.parseDouble(textViewSparseArray.get(R.id.editText_pathLength)) * heightUnit.convertToMeters();
            }
        }

        // Leading and trailing whitespace is trimmed from the path ID before it is sent.
        final String pathId = textViewSparseArray.get(R.id.editText_pathid).trim();

        final PathInformation newPathInfo = new PathInformation(
                latitude, longitude, height, heightUnit, pathLengthEnabled, pathLength, pathId);
        SetPathInformationCommand cmd = new SetPathInformationCommand(newPathInfo);
        // The command is sent only when device.get() returns a device, and no error callback is
        // given.
        if (device.get() != null) {
            device.get().send(cmd, null);
        }
    }

    @Override
    public void handleReceivedPathInformation(PathInformation pathInformation) {
        // The reply is cached, so a later restoreData uses it without asking the device again.
        viewModel.setPathInfo(pathInformation);

        textViewSparseArray.put(R.id.editText_pathid, pathInformation.pathId);

        // A latitude or longitude outside these bounds is not stored, so the field keeps its
        // earlier value.
        if (pathInformation.latitudeInDegrees >= -90 && pathInformation.latitudeInDegrees <= 90) {
            textViewSparseArray.put(R.id.editText_latitude, String.valueOf(pathInformation.latitudeInDegrees));
        }

        if (pathInformation.longitudeInDegrees >= -180 && pathInformation.longitudeInDegrees <= 180) {
            textViewSparseArray.put(R.id.editText_longitude, String.valueOf(pathInformation.longitudeInDegrees));
        }

        try {
            final TextInputLayout layout = (TextInputLayout) getView().findViewById(R.id.editTextLayout_height);
            if(!pathInformation.heightUnit.description().isEmpty()){
                layout.setHint(getString(R.string.label_height) + " (" + pathInformation.heightUnit.description() + ")");
            } else {
                layout.setHint(getString(R.string.label_height));
            }
        } catch(Exception e) {
            Log.e(TAG, "Failed to set height label: " + e.getMessage());
        }

        if (pathInformation.height > -2000) {
            textViewSparseArray.put(R.id.editText_height, String.valueOf(pathInformation.height));
        }

        pathLengthEnabledCheckbox.setChecked(pathInformation.pathLengthThresholdEnabled);

        if ( (pathInformation.pathLengthThresholdInMeters > -200) && (DeviceLinkVersion.getVersion() >= 8) ) {
            // Unlike restoreData, a reply always replaces the pair, which makes the received value
            // the baseline for change detection in applyChanges.
            currentPathLengthValue = pathInformation.pathLengthThresholdInMeters;
            currentPathLengthString = String.format(Locale.US, "%.1f", pathInformation.pathLengthThresholdInMeters * pathInformation.heightUnit.convertToLarge());

            textViewSparseArray.put(R.id.editText_pathLength, currentPathLengthString);
        }

        setValuesToScreen(textViewSparseArray);
        // This sets back to true the loaded flag that restoreData cleared before sending the
        // request.
        viewModel.setFragmentLoaded(true);
    }

    @Override
    public void handlePathInformationParsingError(AppError error) {
        // The fragment is marked loaded even on failure, so the false set before the request does
        // not remain; the fields keep whatever they already held.
        viewModel.setFragmentLoaded(true);
        Log.e(TAG, "Path info parsing error");
    }
}
