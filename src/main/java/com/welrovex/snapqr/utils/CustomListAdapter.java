/*
 * Adapts two parallel arrays, names and icon resource ids, for a list of types; the names array
 * given to ArrayAdapter sets the row count, and getView reads both arrays at the row's position.
 */
package com.welrovex.snapqr.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovex.snapqr.R;

/**
 * Each row shows the icon and the name at the same index of the two parallel arrays.
 */
public class CustomListAdapter extends ArrayAdapter<String> {

    private final Activity context;
    private final String[] itemname;
    private final Integer[] imgid;

    public CustomListAdapter(Activity context, String[] itemname, Integer[] imgid) {
        // The count comes from itemname, so imgid must be at least as long, or getView throws
        // ArrayIndexOutOfBoundsException.
        super(context, R.layout.list_item_type, itemname);
        this.context = context;
        this.itemname = itemname;
        this.imgid = imgid;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Inflating with the parent but with attachToRoot false gives the row its layout params
        // and leaves adding the row to the list.
        View rowView = context.getLayoutInflater().inflate(R.layout.list_item_type, parent, false);
        ((TextView) rowView.findViewById(R.id.item)).setText(itemname[position]);
        ((ImageView) rowView.findViewById(R.id.icon)).setImageResource(imgid[position]);
        return rowView;
    }
}
