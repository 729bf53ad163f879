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

import com.example.pde.rfvision.AppError;
import com.example.pde.rfvision.Constants;
import com.example.pde.rfvision.R;
import com.example.pde.rfvision.device_link.commands.information.GetSiteInformationCommand;
import com.example.pde.rfvision.device_link.commands.information.GetSiteInformationCommandDelegate;
import com.example.pde.rfvision.device_link.commands.information.SetSiteInformationCommand;
import com.example.pde.rfvision.device_link.commands.information.SiteInformation;
import com.example.pde.rfvision.measurements.Orientation;
import com.example.pde.rfvision.utility.filter.EditTextFilterManager;

/**
 * Entry screen for site ID, sector, antenna position, azimuth, tilt and roll. Values are held as
 * strings in textViewSparseArray, keyed by EditText ID, and are taken from the view model when
 * cached or else requested from the device.
 */
public class SiteEntryFragment
    extends InfoEntryChildFragment
    implements GetSiteInformationCommandDelegate
{
    /**************
     * Functions
     **************/


    /** Constructor initializes arrays */
    public SiteEntryFragment()
    {
        // Adds text fieldIDs to textFieldIdList
        editTextIdList.add(R.id.editText_siteID);
        editTextIdList.add(R.id.editText_sector);
        editTextIdList.add(R.id.editText_antenna);
        editTextIdList.add(R.id.editText_azimuth);
        editTextIdList.add(R.id.editText_tilt);
        editTextIdList.add(R.id.editText_roll);

        // Adds clear button IDs to clearButtonIdList
        clearTextIdList.add(R.id.button_siteid_clear);
        clearTextIdList.add(R.id.button_sector_clear);
        clearTextIdList.add(R.id.button_antenna_clear);
        clearTextIdList.add(R.id.button_azimuth_clear);
        clearTextIdList.add(R.id.button_tilt_clear);
        clearTextIdList.add(R.id.button_roll_clear);

        // Initializes arrays
        clearTextSparseArray = new SparseIntArray(clearTextIdList.size());
        validEntryArray = new SparseBooleanArray(clearTextSparseArray.size());
        textViewSparseArray = new SparseArray<>();
    }


    /**
     * Inflates the layout, wires the clear buttons and attaches a watcher to every field that
     * stores and revalidates the text on each change.
     */
    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View view =
            inflater.inflate(R.layout.layout_site_info_entry, container, false);

        // Registers the click listener on each clear button
        for (int id : clearTextIdList)
        {
            TextView imageButton = view.findViewById(id);
            if (imageButton != null)
            {
                imageButton.setOnClickListener(debouncedOnClickListener);
            }
        }

        // Adds clear button IDs and their corresponding text fieldID to clearTextSparseArray
        clearTextSparseArray.put(R.id.button_siteid_clear, R.id.editText_siteID);
        clearTextSparseArray.put(R.id.button_sector_clear, R.id.editText_sector);
        clearTextSparseArray.put(R.id.button_antenna_clear, R.id.editText_antenna);
        clearTextSparseArray.put(R.id.button_azimuth_clear, R.id.editText_azimuth);
        clearTextSparseArray.put(R.id.button_tilt_clear, R.id.editText_tilt);
        clearTextSparseArray.put(R.id.button_roll_clear, R.id.editText_roll);

        // Sets up listener for each text field
        for(final int id : editTextIdList)
        {
            // Sets up reference to a text field
            final EditText editText = view.findViewById(id);

            if (editText != null)
            {
                // Only site ID, sector ID, antenna position will have emojis filtered and max length applied
                if (   (id == R.id.editText_siteID)
                    || (id == R.id.editText_sector)
                    || (id == R.id.editText_antenna))
                {
                    // Applies filters on text fields
                    EditTextFilterManager filterManager = new EditTextFilterManager();
                    // Filter out all non-Latin characters
                    filterManager.addFilter(EditTextFilterManager.excludeNonLatinFilter());
                    // Exclude any of the following characters ",~#%*:?/+\" and newline
                    filterManager.addFilter(EditTextFilterManager.
                        excludeCharacterFilter(Constants.INFO_ENTRY_PROHIBITED_CHARS));
                    // Restrict character length to 24 characters
                    filterManager.addFilter(EditTextFilterManager.maxLengthFilter(Constants.MAX_INFO_ENTRY_LENGTH));
                    // Exclude Unicode emojis
                    filterManager.addFilter(EditTextFilterManager.excludeEmojiFilter());

                    // Only the three text identifiers get these filters; the angle fields are not
                    // filtered here.
                    filterManager.applyFilters(editText);
                }

                editText.addTextChangedListener(
                    new TextWatcher()
                    {
                        @Override
                        public void beforeTextChanged(
                            CharSequence s,
                            int start,
                            int count,
                            int after) {
                        }

                        @Override
                        public void onTextChanged(
                            CharSequence s,
                            int start,
                            int before,
                            int count)
                        {
                        }

                        /**
                         * Saves final user input after text field has changed.
                         * Enables accept button if all user entries are valid.
                         */
                        @Override
                        public void afterTextChanged(Editable s)
                        {
                            // Parsing a partial number such as "-" or "." throws, as does reading
                            // a field that has no stored value yet. The exception is logged and
                            // accept is disabled, since the entry cannot be applied.
                            try
                            {

                                // Must run before the validity check, which reads the value back
                                // from textViewSparseArray rather than from the Editable.
                                saveUserInput(editText.getId(), s.toString());
                                childFragmentListener
                                    .isEntryValid(checkEntryValuesForValidity(editText.getId()));
                            }
                            catch (Exception e)
                            {
                                Log.e(TAG, "Caught exception when enabling accept button: "
                                    + e.getMessage());
                                childFragmentListener.isEntryValid(false);
                            }
                        }
                    });
            }
        }

        return view;
    }


    @Override
    public void onStart()
    {
        // We'll restore any data we could have received from the callbacks which were not handled before
        //      because the fragment wasn't created/started
        restoreData();
        super.onStart();
    }


    /** Saves user input for the corresponding text field with a given ID */
    @Override
    protected void saveUserInput(int id, String text)
    {
        // A key exists only after restoreData or handleReceivedSiteInformation has stored it.
        // Until then typed input is dropped here, except in the form's own fields, which the
        // device may have left unset by reporting their values invalid.
        if (textViewSparseArray.indexOfKey(id) < 0 && !editTextIdList.contains(id))
        {
            Log.d(TAG, "View ID is invalid. Cannot validate user input");
        }

        else
        {
            switch (id)
            {
                case R.id.editText_siteID:
                case R.id.editText_sector:
                case R.id.editText_antenna:
                {
                    // Text identifiers are stored in upper case
                    if (!text.isEmpty())
                    {
                        textViewSparseArray.put(id, text.toUpperCase());
                    }
                    else
                    {
                        textViewSparseArray.put(id, text);
                    }

                } break;

                default:
                {
                    textViewSparseArray.put(id, text);
                } break;
            }
        }
    }


    /** Checks whether entry values are valid for a given ID */
    @Override
    protected boolean checkEntryValuesForValidity(int id)
    {
        // Validates only the changed field, records the result and colours that field. It then
        // returns true only if every field in editTextIdList has a recorded true.
        boolean isTextValid = false;

        switch (id)
        {
            case R.id.editText_siteID:
            {
                isTextValid = (!textViewSparseArray.get(R.id.editText_siteID).isEmpty());
            } break;

            case R.id.editText_sector:
            {
                isTextValid = (!textViewSparseArray.get(R.id.editText_sector).isEmpty());
            } break;

            case R.id.editText_antenna:
            {
                isTextValid = (!textViewSparseArray.get(R.id.editText_antenna).isEmpty());
            } break;

            case R.id.editText_azimuth:
            {
                // Any value below 360 passes, negatives included: 359.9 and -10 are valid, 360 is
                // not.
                isTextValid = (!textViewSparseArray.get(R.id.editText_azimuth).isEmpty())
                              && !(Double.parseDouble(textViewSparseArray.get(R.id.editText_azimuth))
                                  >= 360.0);
            } break;

            case R.id.editText_tilt:
            {
                isTextValid = !textViewSparseArray.get(R.id.editText_tilt).isEmpty();
                if (isTextValid)
                {
                    double tilt = Double.parseDouble(textViewSparseArray.get(R.id.editText_tilt));
                    // Accepted range is -180 inclusive to 180 exclusive: -180 passes, 180 fails.
                    isTextValid = !(tilt < -180.0) && !(tilt >= 180.0);
                }
            } break;

            case R.id.editText_roll:
            {
                isTextValid = !textViewSparseArray.get(R.id.editText_roll).isEmpty();
                if (isTextValid)
                {
                    double roll = Double.parseDouble(textViewSparseArray.get(R.id.editText_roll));
                    isTextValid = !(roll < -180.0) && !(roll >= 180.0);
                }
            } break;

            default:
            {
                // IDs outside the six fields are always treated as valid.
                isTextValid = true;
            } break;
        }

        validEntryArray.put(id, isTextValid);

        // Sets text field color depending on validity
        EditText textField = getView().findViewById(id);

        if (isTextValid)
        {
            textField.setTextColor(getResources().getColor(R.color.black));
        }
        else
        {
            textField.setTextColor(getResources().getColor(R.color.red));
        }

        for (int textId : editTextIdList)
        {
            // A field with no recorded result reads as false, so accept stays disabled until every
            // field has been validated at least once.
            if (!validEntryArray.get(textId)) return false;
        }
        return true;
    }


    /**
     * Sets user entries for each text field if available.
     *
     * Otherwise requests the site information from the device.
     */
    @Override
    protected void restoreData()
    {
        // Cached site info in the view model takes precedence over asking the device. Angles are
        // stored via toString and parsed back with parseDouble in applyChanges.
        SiteInformation siteInfo = viewModel.getSiteInfo();
        if (siteInfo != null)
        {
            textViewSparseArray.put(R.id.editText_siteID, siteInfo.siteID);
            textViewSparseArray.put(R.id.editText_sector, siteInfo.sectorID);
            textViewSparseArray.put(R.id.editText_antenna, siteInfo.antennaPosition);

            textViewSparseArray.put(
                R.id.editText_azimuth,
                siteInfo.targetOrientation.azimuth.toString());

            textViewSparseArray.put(
                R.id.editText_roll,
                siteInfo.targetOrientation.roll.toString());

            textViewSparseArray.put(
                R.id.editText_tilt,
                siteInfo.targetOrientation.tilt.toString());

            setValuesToScreen(textViewSparseArray);
            viewModel.setFragmentLoaded(true);
        }
        else
        {
            // Marked not loaded while the request is pending. It is set back to true by
            // handleReceivedSiteInformation or by the parsing error handler.
            viewModel.setFragmentLoaded(false);
            // Request a site info update
            device.get().send(
                new GetSiteInformationCommand(this),
                this::handleSiteInformationParsingError);
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        for(final int id : editTextIdList)
        {
            // Each value is saved under its view ID written as a decimal string. A field never
            // filled is saved as the value_unknown text.
            String valueToSave = textViewSparseArray.get(id, getString(R.string.value_unknown));
            outState.putString(String.valueOf(id), valueToSave);
        }
        viewModel.writeToBundle(outState);
    }


    /** Sets up Site and sector information and sends to client device */
    @Override
    public void applyChanges()
    {
        // Sets the azimuth, tilt, and roll using the orientation scale factor
        short azimuthAngle = (short) Math.round(
            Double.parseDouble(textViewSparseArray.get(R.id.editText_azimuth))
                * Orientation.scaleFactor);

        // Degrees are scaled, rounded and narrowed to short. With a factor of 10, -12.25 gives
        // Math.round(-122.5) = -122. Scaled values outside -32768..32767 wrap when cast.
        short tiltAngle = (short) Math.round(
            Double.parseDouble(textViewSparseArray.get(R.id.editText_tilt))
                * Orientation.scaleFactor);

        short rollAngle = (short) Math.round(
            Double.parseDouble(textViewSparseArray.get(R.id.editText_roll))
                * Orientation.scaleFactor);

        Orientation entryOrientation = new Orientation(azimuthAngle, tiltAngle, rollAngle);

        // Sets up site information with new entries
        String siteID = textViewSparseArray.get(R.id.editText_siteID).toUpperCase().trim();
        // Sector and antenna are only trimmed here; any upper-casing of them happened in
        // saveUserInput.
        String sectorID = textViewSparseArray.get(R.id.editText_sector).trim();
        String antenna = textViewSparseArray.get(R.id.editText_antenna).trim();

        SiteInformation siteInformation =
            new SiteInformation(siteID, sectorID, antenna, entryOrientation);

        // Cached before sending, so the next restoreData uses these values without asking the
        // device. No error handler is given for the set command.
        viewModel.setSiteInfo(siteInformation);
        if (device.get() != null) {
            device.get().send(new SetSiteInformationCommand(siteInformation), null);
        }
    }


    // Handle Site Information Commands
    @Override
    public void handleReceivedSiteInformation(SiteInformation siteInformation)
    {
        // Saves current site information settings
        textViewSparseArray.put(R.id.editText_siteID, siteInformation.siteID);
        textViewSparseArray.put(R.id.editText_sector, siteInformation.sectorID);
        textViewSparseArray.put(R.id.editText_antenna, siteInformation.antennaPosition);

        // Angles replace stored entries only when the device reports them valid; otherwise the
        // previous entry, if any, is kept. The three text identifiers are always replaced.
        if (siteInformation.targetOrientation.azimuth.isValid())
        {
            textViewSparseArray.put(R.id.editText_azimuth,
                siteInformation.targetOrientation.azimuth.toString());
        }

        if (siteInformation.targetOrientation.roll.isValid())
        {
            textViewSparseArray.put(R.id.editText_roll,
                siteInformation.targetOrientation.roll.toString());
        }

        if (siteInformation.targetOrientation.tilt.isValid())
        {
            textViewSparseArray.put(R.id.editText_tilt,
                siteInformation.targetOrientation.tilt.toString());
        }

        viewModel.setSiteInfo(siteInformation);
        setValuesToScreen(textViewSparseArray);
        viewModel.setFragmentLoaded(true);
    }


    @Override
    public void handleSiteInformationParsingError(AppError parsingError)
    {
        // Marks the fragment loaded even on failure, as the success path does. The fields keep
        // whatever textViewSparseArray already holds.
        viewModel.setFragmentLoaded(true);
        Log.e(TAG, "Site info parsing error");
    }


    @Override
    public void reset()
    {

    }


    @Override
    public void cancel()
    {

    }
}
