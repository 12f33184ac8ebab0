/*
 * Shows the download links, cover and title of one album, chosen by the "cItem" index in the
 * launching intent (0 when the extra is absent). onCreate splits the entry at that index in
 * MainActivity.songLinks into links. A LinkAdapter shows them in the list, and a
 * DownloadItemClickListener handles taps. The same index picks the cover path, resolved against
 * external storage, and the title from MainActivity's static lists, so those lists must already
 * hold that index.
 */
package com.prilanix.mediapack;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class DownloadListActivity extends Activity {
	public ArrayList<String> links=new ArrayList<String>();
	public Context context;
	/**
	 * Splits paths at double quotes and appends each non-empty piece in order, so x"y""z adds x, y
	 * and z; it adds to whatever links already holds.
	 */
	public void parseLinks(String paths)
	{
		String[] parts=paths.split("\"");
		for(String part:parts)
		{
			String link=part.replace("\"", "");
			if(!link.equals(""))
			{
				links.add(link);
				Log.i("LINKDL", link);
			}
		}
	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_list);
		context=this;
		//get the current item
		Intent intent=getIntent();
		int cItem=intent.getIntExtra("cItem", 0);
		
		parseLinks(MainActivity.songLinks.get(cItem));
		LinkAdapter linkAdapter=new LinkAdapter(context, links);
		ListView downloadList=(ListView) findViewById(R.id.listViewDL);
		//set the adapter
		downloadList.setAdapter(linkAdapter);
		downloadList.setOnItemClickListener(new DownloadItemClickListener(this));
		
		//app public folder
		ImageView imageCover=(ImageView) findViewById(R.id.ListDl_cover);
		File sdcard=Environment.getExternalStorageDirectory();
		File imgFile = new File(sdcard, MainActivity.coverPaths.get(cItem));
		Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath()); 
		//show the album coer
		imageCover.setImageBitmap(myBitmap);
		
		//show the title in textview
		TextView title=(TextView) findViewById(R.id.ListDl_title);
		title.setText(MainActivity.titles.get(cItem));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.download_list, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
