/*
 * Lists search results as rows that show each item's text in a title view, inflating the
 * search_item layout and reusing recycled rows.
 */
package com.prilanix.mediapack;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class SearchResultAdapter extends ArrayAdapter {
    public ArrayList items;
    private LayoutInflater inflater;

    public SearchResultAdapter(Context context, ArrayList itemArray) {
        // A resource id of 0 is passed because getView inflates its own layout and never uses the
        // base class's default row view.
        super(context, 0, itemArray);
        this.items = itemArray;
        // The cast requires an Activity context; any other Context throws ClassCastException.
        inflater = ((Activity) context).getLayoutInflater();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with no parent, so the root's layout parameters from XML are not applied.
            convertView = inflater.inflate(R.layout.search_item, null, true);
        }

        ImageView itemImage = (ImageView) convertView.findViewById(R.id.Search_Cover_Img);
        TextView itemTextView = (TextView) convertView.findViewById(R.id.Search_Title);
        // Each item must be a CharSequence; the cover image view is looked up but left unchanged.
        itemTextView.setText((CharSequence) items.get(position));

        return convertView;

    }
}
