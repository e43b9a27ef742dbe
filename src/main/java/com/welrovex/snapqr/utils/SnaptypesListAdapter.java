/*
 * Follows the same pattern as CustomListAdapter with a third parallel array for descriptions;
 * snaptypes sets the row count, and getView reads all three arrays at the row's position.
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
 * Each row shows the icon, the title and the description at the same index of the parallel arrays.
 */
public class SnaptypesListAdapter extends ArrayAdapter<String> {

    private final Activity context;
    private final String[] snaptypes;
    private final String[] snapDesc;
    private final Integer[] imgid;

    public SnaptypesListAdapter(Activity context, String[] snaptypes, String[] snapDesc, Integer[] imgid) {
        // snapDesc and imgid must be at least as long as snaptypes, or getView throws
        // ArrayIndexOutOfBoundsException.
        super(context, R.layout.list_item_snaptype, snaptypes);
        this.context = context;
        this.snaptypes = snaptypes;
        this.snapDesc = snapDesc;
        this.imgid = imgid;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new row is inflated on every call and is attached later by the list, not here.
        View rowView = context.getLayoutInflater().inflate(R.layout.list_item_snaptype, parent, false);
        ((TextView) rowView.findViewById(R.id.item)).setText(snaptypes[position]);
        ((TextView) rowView.findViewById(R.id.description)).setText(snapDesc[position]);
        ((ImageView) rowView.findViewById(R.id.icon)).setImageResource(imgid[position]);
        return rowView;
    }
}
