/*
 * Shows each label and value pair of a report as one list row, with the first string in the label
 * view and the second in the value view.
 */
package com.example.pde.rfvision.view.reports;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.pde.rfvision.R;
import com.example.pde.rfvision.data_types.Pair;

import java.util.ArrayList;

class CustomReportAdapter extends ArrayAdapter<Pair<String, String>> {

    private final Context context;
    /**
     * Same list handed to the superclass; getView indexes it directly, so positions match the
     * adapter's items.
     */
    private final ArrayList<Pair<String, String>> reportList;

    public CustomReportAdapter(@NonNull Context context, int resource, @NonNull ArrayList<Pair<String, String>> objects) {
        super(context, resource, objects);
        this.context = context;
        this.reportList = objects;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A recycled row is reused as is; only a null convertView costs a layout inflation, and
        // both text views are overwritten below either way.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_row, parent, false);
        }
        Pair<String, String> pair = reportList.get(position);
        TextView listLabel = convertView.findViewById(R.id.list_label);
        listLabel.setText(pair.getFirst());
        TextView listValue = convertView.findViewById(R.id.list_value);
        listValue.setText(pair.getSecond());
        return convertView;
    }
}
