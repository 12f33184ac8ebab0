/*
 * Fragment for the music tab that builds the album grid and offers static helpers for the mini
 * player bar. onCreateView publishes its root view and context into static fields.
 * DownloadLinksTask, LoadMoreScrollListener and the bar helpers read those fields, so they depend
 * on a view having been created. showPlayerBar reads the parallel MainActivity lists (coverPaths,
 * titles, songLinks) at one position. It fills both the bar and PlayerFragment's views, then plays
 * the first mp3 link it finds. setPlayState and hidePlayerBar switch the bar's controls and its
 * visibility.
 */
package com.prilanix.mediapack;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;

public class MusicFragment extends Fragment {
		/**
		 * Each onCreateView replaces this field, so the static helpers always work on the most
		 * recently created view.
		 */
		public static View rootView;
	    GridView gridView;
	    public boolean loaded=false;
	    public static Context appContext; 
	    
		
		
		/**
		 * The position must be valid in coverPaths, titles and songLinks; those lists are indexed
		 * together here.
		 */
		public static void showPlayerBar(int position){
			final View hiddenInfo=rootView.findViewById(R.id.includedLayout);
			final ImageView albumcover=(ImageView)rootView.findViewById(R.id.bar_album_cover);
			TextView trackText=(TextView)rootView.findViewById(R.id.bar_track_name);
			final ImageView closeimage=(ImageView)rootView.findViewById(R.id.imageClosebar);
			final ImageView imageplay=(ImageView)rootView.findViewById(R.id.imageplay2);
			final ImageView imagepause=(ImageView)rootView.findViewById(R.id.imagepause2);
		
			File extStore = Environment.getExternalStorageDirectory();
			// Cover paths are stored relative to the external storage root.
			File file = new File(extStore,MainActivity.coverPaths.get(position));
			
			// BitmapFactory.decodeFile returns null when the file is missing or can't be decoded,
			// and the image views then show no bitmap.
			Bitmap coverBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			
			
			albumcover.setImageBitmap(coverBitmap);
			trackText.setText(MainActivity.titles.get(position));
			// The title is split on '-': "Artist-Song" gives artist "Artist" and song "Song".
			// "Song" with no dash gives artist "Song" and song "Playing...". "Artist-" also yields
			// one part, because split drops trailing empty strings.
			String titleParts[] =MainActivity.titles.get(position).split("-");
			String artist="";
			String song="";
			if (titleParts[0].length()>0){
				artist=titleParts[0];
			}
			if (titleParts.length>1){
				song=titleParts[1];
			}
			else {song="Playing...";}
			PlayerFragment.artistText.setText(artist);
			PlayerFragment.titleText.setText(song);
			PlayerFragment.titleOnImageText.setText(song);
			PlayerFragment.coverImage.setImageBitmap(coverBitmap);
			// The typeface is loaded from the assets on every call.
			Typeface typeFace= Typeface.createFromAsset(appContext.getAssets(),"fonts/mtcorsva.ttf");
			PlayerFragment.titleOnImageText.setTypeface(typeFace, Typeface.BOLD);
			
			// Each songLinks entry is a run of quote-terminated URLs built by DownloadLinksTask,
			// so splitting on the quote separates the URLs.
			String links[] = MainActivity.songLinks.get(position).split("\"");
			for (String newLink : links) {
				Log.i("ShowPlayer",newLink);
				newLink.replace("\"", "");
			// Only the first piece longer than 3 characters that ends in "mp3" is played, because
			// the loop breaks after starting it. If nothing matches, the bar is not made visible
			// and the play and pause listeners are not set.
			if (newLink.length()>3 && newLink.substring(newLink.length()-3).equals("mp3")){
				Log.i("ShowPlayer",newLink);
				
				MainActivity.playerService.playUrl(newLink);
				MainActivity.toggleNotification(position);
				hiddenInfo.setVisibility(View.VISIBLE);
				PlayerFragment.showPlayState(1);
				setPlayState(1);
				
			
				imageplay.setOnClickListener(new PlayClickListener2());
				imagepause.setOnClickListener(new PauseClickListener2());
				break;
				
			}
			
			}
			
			// The close listener is attached whether or not a track started.
			closeimage.setOnClickListener(new HideBarClickListener());
			
			
		}
		/**
		 * State 1 shows the pause button and state 0 shows the play button; any other value leaves
		 * both unchanged.
		 */
		public static void setPlayState(int state){
			final ImageView imageplay=(ImageView)rootView.findViewById(R.id.imageplay2);
			final ImageView imagepause=(ImageView)rootView.findViewById(R.id.imagepause2);
			if (state==1){
				imagepause.setVisibility(View.VISIBLE);
				imageplay.setVisibility(View.GONE);
				
			}
			else if (state==0){
				imagepause.setVisibility(View.GONE);
				imageplay.setVisibility(View.VISIBLE);
			}
		
		}
		public static void hidePlayerBar(){
		    final View hiddenInfo=rootView.findViewById(R.id.includedLayout);
			hiddenInfo.setVisibility(View.GONE);
	    }
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		
		// The hosting activity is stored as the shared context that showPlayerBar uses for its
		// assets.
		appContext=this.getActivity();
        rootView = inflater.inflate(R.layout.start, container, false);
        // This publishes the mini seek bar to PlayerService through its static field.
        PlayerService.miniSeekBar =(SeekBar)rootView.findViewById(R.id.seekBar2);
        gridView=(GridView)rootView.findViewById(R.id.gridViewMusic);
        // The adapter is built over the shared MainActivity lists that DownloadLinksTask updates
        // before it asks for a redraw.
        DownloadItemAdapter adapter = new DownloadItemAdapter(rootView.getContext(), MainActivity.titles, MainActivity.coverPaths,MainActivity.linksLoaded);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new GridItemClickListener(this));
    	gridView.setOnScrollListener(new LoadMoreScrollListener(this));
    	// The Handler is created here on the UI thread. The link loading therefore starts there
    	// about 1000 ms after the view is built, and the task moves the work to its own worker
    	// thread.
    	Handler h = new Handler(); 
		h.postDelayed(new LoadAlbumsRunnable(this), 1000);
       Log.i("StartActivity", "StartActivity return rowView");
        return rootView;
    }
	
	
}
