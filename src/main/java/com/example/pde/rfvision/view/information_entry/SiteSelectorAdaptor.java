package com.example.pde.rfvision.view.information_entry;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.pde.rfvision.R;
import com.example.pde.rfvision.device_link.commands.information.SiteSelectionData;

import java.util.ArrayList;

/**
 * Binds SiteSelectionData items to rows showing site, sector, antenna and distance.
 */
class SiteSelectorAdaptor extends ArrayAdapter<SiteSelectionData> {
    public SiteSelectorAdaptor(Context context, ArrayList<SiteSelectionData> users) {
        super(context, R.layout.listview_site_item, users);
    }

    // view lookup cache stored in tag
    private static class ViewHolder {
        TextView txtSite;
        TextView txtSector;
        TextView txtAntenna;
        TextView txtDistance;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // get the data item for this position
        SiteSelectionData data = getItem(position);

        // check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        // A null convertView means no recycled row is available. A recycled row always carries the
        // ViewHolder set below, so the tag cast holds.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.listview_site_item, parent, false);

            viewHolder.txtSite = convertView.findViewById(R.id.site);
            viewHolder.txtSector = convertView.findViewById(R.id.sector);
            viewHolder.txtAntenna = convertView.findViewById(R.id.antenna);
            viewHolder.txtDistance = convertView.findViewById(R.id.distance);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // populate the item data
        viewHolder.txtSite.setText(data.getSite());
        // Every field is set on each call, because a recycled row still shows the previous item's
        // text.
        viewHolder.txtSector.setText(data.getSector());
        viewHolder.txtAntenna.setText(data.getAntenna());
        viewHolder.txtDistance.setText(data.getDistance());

        // return the completed view
        return convertView;
    }
}
