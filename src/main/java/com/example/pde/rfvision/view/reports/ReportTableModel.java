/*
 * Holds one list of label/value pairs per report info type, indexed by the type's value, and
 * flattens them for display: title, target and measured rows, then metadata with the note before
 * the image entry.
 */
package com.example.pde.rfvision.view.reports;

import com.example.pde.rfvision.data_types.Pair;
import com.example.pde.rfvision.device_link.commands.reports.ReportMeasurementInfoType;
import com.example.pde.rfvision.device_link.commands.reports.ReportMeasurementSegment;

import java.util.ArrayList;

public class ReportTableModel {
    /**
     * Filled with one empty list per type, so every index exists before any segment is added.
     */
    private final ArrayList<ArrayList<Pair<String, String>>> table;

    public ReportTableModel() {
        table = new ArrayList<>(ReportMeasurementInfoType.values().length);
        initializeTable();
    }

    private void initializeTable() {
        for (int i = 0; i < ReportMeasurementInfoType.values().length; i++) {
            ArrayList<Pair<String, String>> list = new ArrayList<>();
            table.add(list);
        }
    }

    /**
     * Replaces the slot with the caller's list; getValue must be below the type count, or set
     * throws.
     */
    public void addSegment(ArrayList<Pair<String, String>> segment, ReportMeasurementInfoType infoType) {
        table.set(infoType.getValue(), segment);
    }

    public void clear() {
        // Refilling keeps every slot present; an empty table would make the next addSegment or
        // getSortedList throw.
        table.clear();
        initializeTable();
    }

    public ArrayList<Pair<String, String>> getSortedList() {
        ArrayList<Pair<String, String>> list = new ArrayList<>();

        list.addAll(table.get(ReportMeasurementInfoType.TITLE.getValue()));
        list.addAll(table.get(ReportMeasurementInfoType.TARGET.getValue()));
        list.addAll(table.get(ReportMeasurementInfoType.MEASURED.getValue()));

        // A copy, so the note is placed in the returned list and not in the stored metadata.
        ArrayList<Pair<String, String>> metaData = new ArrayList<>(table.get(ReportMeasurementInfoType.META_DATA.getValue()));
        Pair<String, String> note = null;
        if(table.get(ReportMeasurementInfoType.NOTE.getValue()).size() > 0) {
            note = table.get(ReportMeasurementInfoType.NOTE.getValue()).get(0);
        }

        // Place the note in the metadata just before the image entry
        int insertAt = -1;
        if(note != null) {
            for(int i = 0; i < metaData.size(); i++) {
                if(metaData.get(i).getFirst().contains(ReportMeasurementSegment.IMAGE_NAME)) {
                    insertAt = i;
                    break;
                }
            }
            // Only a match after the first metadata entry gets the note; with no match, or the
            // image first, the note is left out.
            if(insertAt > 0) {
                metaData.add(insertAt, note);
            }
        }

        list.addAll(metaData);

        return list;
    }
}
