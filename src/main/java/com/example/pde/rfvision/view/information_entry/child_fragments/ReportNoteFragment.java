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

import com.example.pde.rfvision.AppError;
import com.example.pde.rfvision.Constants;
import com.example.pde.rfvision.R;
import com.example.pde.rfvision.device_link.commands.reports.ClearReportNoteCommand;
import com.example.pde.rfvision.device_link.commands.reports.GetReportNoteCommand;
import com.example.pde.rfvision.device_link.commands.reports.GetReportNoteDelegate;
import com.example.pde.rfvision.device_link.commands.reports.SaveReportNoteCommand;
import com.example.pde.rfvision.utility.filter.EditTextFilterManager;

/**
 * Edits the single report note. The text lives in the view model, not in textViewSparseArray.
 */
public class ReportNoteFragment extends InfoEntryChildFragment implements GetReportNoteDelegate {
    private EditText noteView;
    /**
     * True from the note request until its reply; an empty note then only means it has not
     * arrived yet.
     */
    private boolean noteFetchPending = false;

    public ReportNoteFragment(){
        editTextIdList.add(R.id.editText_report_note);
        // This screen has no clear buttons, so both capacities are zero.
        clearTextSparseArray = new SparseIntArray(clearTextIdList.size());
        validEntryArray = new SparseBooleanArray(clearTextSparseArray.size());
        textViewSparseArray = new SparseArray<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.layout_report_note_entry, container, false);

        noteView = view.findViewById(R.id.editText_report_note);

        if (noteView != null) {
            // Note accepts only Latin characters, at most 175 of them, with no commas, newlines or
            // emoji.
            final EditTextFilterManager filterManager = new EditTextFilterManager();
            filterManager.addFilter(EditTextFilterManager.excludeNonLatinFilter());
            filterManager.addFilter(EditTextFilterManager.excludeCharacterFilter(Constants.REPORT_NOTES_PROHIBITED_CHARS));
            filterManager.addFilter(EditTextFilterManager.maxLengthFilter(Constants.MAX_REPORT_NOTE_LENGTH));
            filterManager.addFilter(EditTextFilterManager.excludeEmojiFilter());
            filterManager.applyFilters(noteView);

            noteView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) { }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        viewModel.setReportNote(s.toString());
                        // check if note is valid
                        childFragmentListener.isEntryValid(checkEntryValuesForValidity(noteView.getId()));
                    } catch (Exception e) {
                        Log.e(TAG, "Caught exception when enabling accept button: " + e.getMessage());
                    }
                }
            });
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The screen is marked loaded at once, without waiting for a GetReportNoteCommand reply.
        restoreData();
        viewModel.setFragmentLoaded(true);
    }

    @Override
    public void handleGetReportNoteError(AppError error) {
        // Called when the request ends, answered or not.
        noteFetchPending = false;
    }

    @Override
    public void onDestroy() {
        // Clearing the view model copy makes the next instance fetch the note from the device. It
        // runs before super.onDestroy while noteView is still set.
        reset();
        super.onDestroy();
    }

    @Override
    protected boolean checkEntryValuesForValidity(int viewId) {
        return true;
    }

    @Override
    protected void restoreData() {
        // An empty cached note, including one that is empty on purpose, triggers a fetch from the
        // device.
        // Without an instrument, as on the development screen, there is no note to fetch.
        if(viewModel.getReportNote().isEmpty()) {
            if (device.get() != null) {
                noteFetchPending = true;
                device.get().send(new GetReportNoteCommand(this), this::handleGetReportNoteError);
            }
        } else {
            noteView.setText(viewModel.getReportNote());
        }
    }

    @Override
    public void reset() {
        viewModel.setReportNote("");
        noteView.setText("");
    }

    @Override
    public void applyChanges() {
        // Empty note: clear it on the device, unless the stored note has not arrived yet. Otherwise
        // save it and blank the local copy so the next restore reloads it from the device.
        // Without an instrument there is nothing to send to.
        if (device.get() == null) {
            return;
        }
        if(viewModel.getReportNote().isEmpty()) {
            if (!noteFetchPending) {
                device.get().send(new ClearReportNoteCommand(), null);
            }
        } else {
            device.get().send(new SaveReportNoteCommand(viewModel.getReportNote()), null);
            viewModel.setReportNote("");
        }
    }

    @Override
    public void cancel() {
        // Drops local edits. The device keeps its stored note.
        viewModel.setReportNote("");
    }

    @Override
    public void handleReportNote(String reportNote) {
        noteFetchPending = false;
        viewModel.setReportNote(reportNote);
        // setText fires afterTextChanged, which writes the same text back to the view model.
        noteView.setText(viewModel.getReportNote());
    }
}
