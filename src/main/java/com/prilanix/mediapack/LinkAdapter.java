/*
 * Array adapter that shows one download_item row for each link string in the list it is given,
 * reusing recycled rows when the list view offers them.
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

public class LinkAdapter extends ArrayAdapter{
    private LayoutInflater inflater;
	public ArrayList links;
	
    public LinkAdapter(Context context, ArrayList links) {
    	super(context, 0,links);
    	this.links=links;
    	// The context must be an Activity, otherwise this cast throws ClassCastException.
    	inflater = ((Activity)context).getLayoutInflater();
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	// A new row is inflated only when no recycled view is offered; otherwise the old row is
    	// refilled.
    	if (convertView == null)
    		convertView = inflater.inflate(R.layout.download_item,
	    		null, true);
        ImageView view = (ImageView) convertView.findViewById(R.id.Dlitemimg);
        TextView text=(TextView)convertView.findViewById(R.id.DlitemTXT);
        String titleSplit[]=((String) links.get(position)).split("/");
        String title=titleSplit[titleSplit.length-1];
           
        	// Every row gets the same fixed Persian caption, whatever link sits at that position.
        	text.setText("لینک دانلود ها با کیفیت های مختلف از سایت شما");
        
        return convertView;
    }
    
}
