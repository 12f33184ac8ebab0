/*
 * Background task that collects download links for every article in MainActivity.articleIds not
 * yet marked in MainActivity.linksLoaded. For each such article it fetches the page HTML and picks
 * out the links to the download host, joining them into one quote-terminated string. It appends
 * that string to MainActivity.songLinks, flags the article as loaded and checks its grid item. It
 * then asks the UI thread to redraw the music grid and writes the string to a per-article text
 * file in the external cache folder. It must be started with an Activity[] as its parameter.
 */
package com.prilanix.mediapack;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.widget.GridView;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;

public class DownloadLinksTask extends AsyncTask{

	String titleText = "";
	String subtitleText = "";
	public ArrayList albumNames=new ArrayList();
	public ArrayList downloadLinks = new ArrayList();
	public String baseUrl="http://www.musicsite.example";
	public String pageHtml;
	int downloadedCount=0;
	private Activity activity;
	private Context context;
	
	 public DownloadLinksTask(Activity activity,Context context) {
				this.activity=activity;
				this.context=context;		
		}
	 /**
	  * Creates the directory and any missing parents. It does nothing when the path already
	  * exists, and it throws IllegalStateException with a manifest permission hint when mkdirs
	  * fails.
	  */
	 public static void ensureDirectory(File dir) {
	        if (!dir.exists()) {
	            if (!dir.mkdirs()) {
	                throw new IllegalStateException(
	                        "Check if you've added permissions in AndroidManifest.xml: \n"
	                                +
	                                "<uses-permission android:name=\"android.permission.WRITE_EXTERNAL_STORAGE\"/> \n"
	                                
	                		);
	            }
	        }
	    }
	  /**
	   * Resolves /Android/data/<pkgName>/cache/albumdl/ under the external storage root and makes
	   * sure the folder exists.
	   */
	  public static void ensureCacheDir(String pkgName){
		  File extStore = Environment.getExternalStorageDirectory();
			String pathCreate="/Android/data/"+pkgName+"/cache/albumdl/";
      File cacheDir = new File(extStore,pathCreate);
      ensureDirectory(cacheDir);      
		  
	  }
	
	/**
	 * Runs on the worker thread and always returns null. IOException, including its subclass
	 * ClientProtocolException, is printed and swallowed, so a failed fetch only cuts the loop
	 * short. Any refreshGrid call made during the fetch uses the activity given to the
	 * constructor.
	 */
	protected String loadLinks(Activity... activities) {
		try {
			Log.i("StoreDLink", "doinBackground Started");
			albumNames=MainActivity.articleIds;
            fetchDownloadLinks();
			activity=activities[0];	
			Log.i("StoreDLink", "doinBackground Complted");
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	protected void onPostResult(String result) {
		
		
	}
	
	public void fetchDownloadLinks() throws IOException
	{		
		
		// Lifts all StrictMode checks for the worker thread this loop runs on.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		// MainActivity.linksLoaded is read at the same index as articleIds, so it needs at least
		// as many entries.
		for (int i = 0; i < MainActivity.articleIds.size(); i++) {	
			if(!MainActivity.linksLoaded.get(i)){
				albumNames=MainActivity.articleIds;
				String cardName=(String)albumNames.get(i);
			
				pageHtml=HtmlFetchTask.fetchHtml(baseUrl+"/"+cardName+".html");
				// A null page leaves the loaded flag false, so a later run of the task tries this
				// article again.
				if (pageHtml==null)
					continue;
				
				// Normalising quotes lets href='...' attributes match the same split pattern as
				// href="...".
				pageHtml=pageHtml.replace("'", "\"");
			    // Each piece after a match starts with the path that followed the host. Example:
			    // '/a/b.mp3">Song</a>' is cut at '>' to '/a/b.mp3"'. Its last character, the
			    // quote, is dropped, and the result is appended as host + '/a/b.mp3' followed by
			    // '"'. Pieces that don't start with '/', such as the text before the first match,
			    // are skipped.
			    String links[] = pageHtml.split("href=\"http://www.dl.musicsite.example");
			    String dlLinks="";
			    for (String link : links) {
			    	link=link.split(">")[0];
			    	int linkLength=link.length();
			    	if (link.startsWith("/"))
			    		dlLinks=(dlLinks+"http://www.dl.musicsite.example"+link.substring(0,linkLength-1))+"\"";
			    }
			    downloadLinks.add(dlLinks);
			    // The string is appended rather than stored at index i, so its place in songLinks
			    // equals how many entries were already there.
			    MainActivity.songLinks.add(dlLinks);
			    
			    MainActivity.linksLoaded.set(i, true);
			    DownloadItemAdapter.setChecked(true,i);
			    
			    refreshGrid(downloadedCount);
			    downloadedCount++;
			    ensureCacheDir("com.prilanix.mediapack");
			    File extStore = Environment.getExternalStorageDirectory();
			    File cacheDir = new File(extStore,"/Android/data/com.prilanix.mediapack/cache/albumdl/");
			    File linksFile = new File(cacheDir,cardName+".txt");
			    // A card name holding '../' would resolve outside albumdl/, and the file is then
			    // skipped. The links have already been recorded in memory at this point.
			    if (!linksFile.getCanonicalPath().startsWith(cacheDir.getCanonicalPath() + File.separator))
			    	continue;
			    // FileWriter replaces any existing file for the same card.
			    BufferedWriter writer = new BufferedWriter(new FileWriter(linksFile));
			 	  try {
			 	      writer.write(dlLinks);
			 	     
			 		  } catch (Exception e) {
			 			e.printStackTrace();
			 		  } finally {
			 			writer.flush();
			 			writer.close();
			 		  }
			}
			else {
				// Articles loaded earlier only trigger a redraw.
				refreshGrid(0);
			}
				
				
		}
	}
	
	public void refreshGrid(int index){
		// the music tab's view as it is now; a screen turned since the task began has lost its own
		GridView gridView=(GridView)MusicFragment.rootView.findViewById(R.id.gridViewMusic);
		// Views can only be touched on the UI thread, so the redraw is posted there.
		activity.runOnUiThread(new InvalidateViewsRunnable(this,gridView));
		
		
	}
	
	
	@Override
	protected Object doInBackground(Object... params) {
		
		// The cast works because execute is called with an Activity[], which Java passes as the
		// Object... array itself, as LoadAlbumsRunnable does.
		return loadLinks((Activity[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		
		
		// loadLinks always returns null, so onPostResult receives null.
		onPostResult((String) result);
	}

	@Override
	protected void onPreExecute() {
		
	}
}
