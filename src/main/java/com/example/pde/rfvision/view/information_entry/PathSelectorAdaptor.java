/*
 * Adapter that shows each PathSelectionData as a row with its path, latitude, longitude and
 * distance, reusing recycled rows through a ViewHolder kept in the row's tag.
 */
package com.example.pde.rfvision.view.information_entry;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.pde.rfvision.R;
import com.example.pde.rfvision.device_link.commands.information.PathSelectionData;

import java.util.ArrayList;

public class PathSelectorAdaptor extends ArrayAdapter<PathSelectionData> {
    /**
     * ArrayAdapter keeps this list as its backing data, so the caller's list and the adapter share
     * entries.
     */
    public PathSelectorAdaptor(Context context, ArrayList<PathSelectionData> users) {
        super(context, R.layout.listview_site_item, users);
    }

    // view lookup cache stored in tag
    private static class ViewHolder {
        TextView txtPath;
        TextView txtLatitude;
        TextView txtLongitude;
        TextView txtDistance;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // get the data item for this position
        PathSelectionData data = getItem(position);

        // check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        // A fresh row is inflated and its four text views are looked up once; recycled rows take
        // them from the tag, which relies on those rows having been built in this branch.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.listview_path_item, parent, false);

            viewHolder.txtPath = convertView.findViewById(R.id.pathId);
            viewHolder.txtLatitude = convertView.findViewById(R.id.latitude);
            viewHolder.txtLongitude = convertView.findViewById(R.id.longitude);
            viewHolder.txtDistance = convertView.findViewById(R.id.distance);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // populate the item data
        viewHolder.txtPath.setText(data.getPath());
        // Every field is rewritten on each call, since a recycled row still shows the previous
        // item's text.
        viewHolder.txtLatitude.setText(data.getLatitudeStr());
        viewHolder.txtLongitude.setText(data.getLongitudeStr());
        viewHolder.txtDistance.setText(data.getDistance());

        // return the completed view
        return convertView;
    }
}
