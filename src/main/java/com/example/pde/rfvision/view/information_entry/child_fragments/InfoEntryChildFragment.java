/*
 * Shared base for the information entry child fragments. It keeps each edit field's text and
 * validity in sparse arrays keyed by view id, maps clear buttons to the fields they empty, and
 * holds the parent fragment as the listener for validity changes. Subclasses must fill the id
 * lists and create the sparse arrays in their constructor, because onCreate seeds them with empty
 * text and false validity. Subclasses supply restoreData and the validity check, and call
 * saveUserInput as text changes.
 */
package com.example.pde.rfvision.view.information_entry.child_fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.example.pde.rfvision.R;
import com.example.pde.rfvision.device_management.devices.Device;
import com.example.pde.rfvision.utility.ui.DebouncedOnClickListener;
import com.example.pde.rfvision.view.MainViewModel;
import com.example.pde.rfvision.view.information_entry.OnInfoChildFragmentListener;
import com.example.pde.rfvision.view.information_entry.OnInfoParentFragmentListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

abstract class InfoEntryChildFragment extends Fragment implements OnInfoParentFragmentListener {

    protected final String TAG = getClass().getSimpleName();
    protected MainViewModel viewModel;
    /**
     * Held weakly, so get() may return null and must be checked before use.
     */
    protected WeakReference<Device> device;
    protected OnInfoChildFragmentListener childFragmentListener;
    protected final ArrayList<Integer> editTextIdList = new ArrayList<>();
    protected final ArrayList<Integer> clearTextIdList = new ArrayList<>();
    protected SparseIntArray clearTextSparseArray;
    protected SparseBooleanArray validEntryArray;
    protected SparseArray<String> textViewSparseArray;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setRetainInstance(false);
        viewModel = ViewModelProviders.of(getActivity()).get(MainViewModel.class);
        viewModel.setFragmentLoaded(false);
        device = new WeakReference<>(viewModel.getCurrentBleDevice());

        for(int id : editTextIdList) {
            textViewSparseArray.put(id, "");
        }

        // This clear-button mapping is added for every subclass, whatever ids it registered.
        clearTextSparseArray.put(R.id.button_manualHeight_clear, R.id.editText_manualHeight);

        for (int id : editTextIdList) {
            validEntryArray.put(id, false);
        }
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

        Fragment parent = getParentFragment();
        // Attaching under a parent that does not implement the listener throws, so these fragments
        // can only be hosted by such a parent.
        if(parent instanceof OnInfoChildFragmentListener) {
            childFragmentListener = (OnInfoChildFragmentListener) getParentFragment();

        } else {
            throw new RuntimeException("ParentFragment to " + TAG +
                    " must implement OnInfoChildFragmentListener");
        }

    }

    protected void setValuesToScreen(SparseArray<String> dataArray) {

        try {
            // Any exception, such as getView returning null before the view exists, is caught and
            // logged, which leaves the remaining fields unset rather than crashing.
            for(int id : editTextIdList) {

                EditText view = getView().findViewById(id);

                if(view != null) {
                    String text = dataArray.get(id);
                    view.setText(text);
                } else
                    Log.e(TAG, "cannot set value to textview due to null view");
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    protected void saveUserInput(int viewID, String inputValue) {
        textViewSparseArray.put(viewID, inputValue);
    }

    protected abstract void restoreData();
    protected abstract boolean checkEntryValuesForValidity(int id);

    protected final DebouncedOnClickListener debouncedOnClickListener = new DebouncedOnClickListener() {
        @Override
        public void onDebouncedClick(View v) {

            // Clear the text field tied to the pressed clear button
            int id = v.getId();
            // Only ids registered as clear buttons act, and clearing the field goes through the
            // field's own text watchers just like a user edit.
            if(clearTextSparseArray.indexOfKey(id) >= 0) {
                int idTemp = clearTextSparseArray.get(id);
                ((EditText)getView().findViewById(idTemp)).getText().clear();
            }
        }
    };
}
