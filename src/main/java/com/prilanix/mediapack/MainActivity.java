/*
 * Hosts the pager of media tabs and holds state other classes read: static context and activity
 * references, the player service, and parallel lists of titles, cover paths, song links and ads.
 * onCreate sets up the pager, tabs, menu and search buttons, starts and binds PlayerService,
 * schedules a RefreshRunnable after 30 seconds, and finishes the splash activity, so
 * SplashActivity.activity must be set before it runs. The static helpers toggleNotification and
 * stopPlayer use context, playerService and notificationIntent, so they need onCreate to have run
 * and playerService to be assigned.
 */
package com.prilanix.mediapack;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class MainActivity extends android.support.v7.app.AppCompatActivity {
	public static Context context;
	public static Activity activity;
	// contents
	public ViewPager pager;
	/**
	 * stopPlayer and NotificationService call its mediaPlayer, so it must be assigned before
	 * either runs.
	 */
	public static PlayerService playerService;
	public static int albumPage=1;
	// resources
	public static ArrayList<String> titles = new ArrayList<String>();
	public static ArrayList<String> coverPaths = new ArrayList<String>();
	public static ArrayList<String> songLinks = new ArrayList<String>();
	public static ArrayList<String> articleIds = new ArrayList<String>();
	public static ArrayList<Boolean> linksLoaded = new ArrayList<Boolean>();
	/**
	 * Each entry is a link and an image file name separated by a double quote; createAdPopup walks
	 * them round-robin through adIndex.
	 */
	public static ArrayList<String> adPaths = new ArrayList<String>();
	public static ArrayList<MovieInfo> movies = new ArrayList<MovieInfo>();
	//End of resources
	
	public int adIndex;
	/**
	 * Intent of the last notification start; toggleNotification clears it when it stops the
	 * service, and stopPlayer stops the service without clearing it.
	 */
	private static Intent notificationIntent;
	//services
	Intent playerIntent;

	int delay = 40000;

	boolean isBound = false;

	Handler handler;
	/**
	 * Starts the notification service for cItem. If one is already running it is stopped first
	 * and the method calls itself once; clearing the field beforehand makes that second call take
	 * the start branch, so it recurses only one level.
	 */
	public static void toggleNotification(int cItem) {
		if (notificationIntent == null) {
			notificationIntent = new Intent(context, NotificationService.class);
			notificationIntent.putExtra("cItem", cItem);
			// This action must match the string NotificationService.onStartCommand compares to
			// call showNotification.
			notificationIntent.setAction("com.prilanix.mediapack.action.startforeground");
			context.startService(notificationIntent);
		} else {
			notificationIntent.setAction("com.prilanix.mediapack.action.stopforeground");
			context.stopService(notificationIntent);
			notificationIntent = null;
			toggleNotification(cItem);
		}
	}
	public static void stopPlayer()
	{
		// Stops playback, hides the player bar and, if a notification intent is still held, stops
		// NotificationService.
		playerService.mediaPlayer.stop();
		MusicFragment.hidePlayerBar();
		if (notificationIntent != null) 
			context.stopService(notificationIntent);
	}

	Runnable progressUpdater = new PopupRepeater(this);
	void runProgressUpdater() {
		// Calls the runnable directly on the calling thread; stopProgressUpdater only removes
		// posts queued on handler, which onCreate creates.
		progressUpdater.run();
	}
	void stopProgressUpdater() {
		handler.removeCallbacks(progressUpdater);
	}

	/**
	 * The intent is created once and reused; each call both binds and starts the service, so it
	 * keeps running after it is unbound.
	 */
	public void startPlayerService() {
		if (playerIntent == null) {
			playerIntent = new Intent(this, PlayerService.class);
			bindService(playerIntent, serviceConnection, Context.BIND_AUTO_CREATE);
			startService(playerIntent);
			Log.i("ServicePlay", "StartPlayService Servic started");
		} else {
			bindService(playerIntent, serviceConnection, Context.BIND_AUTO_CREATE);
			startService(playerIntent);
			Log.i("ServicePlay", "StartPlayService Servic started2");
		}
	}

	ServiceConnection serviceConnection = new MusicServiceConnection(this);
	public PopupWindow createAdPopup() {
		final PopupWindow pw = new PopupWindow(this);
		View view = LayoutInflater.from(this).inflate(R.layout.popup_ads, null);
		//font
		Typeface font = Typeface.createFromAsset(getAssets(),
				"fonts/byekan.ttf");
		ImageView img=(ImageView)view.findViewById(R.id.imageads1);
		ImageView close=(ImageView)view.findViewById(R.id.imageCloseads);
		// With no ads the popup shows only its layout and the close button.
		if(adPaths.size()>0)
		{
			// The part before the quote is the link and the part after it is the image name, so
			// every entry must contain a quote; adIndex then advances and wraps, e.g. with 3 ads
			// it goes 0, 1, 2, 0.
			String[] parts=adPaths.get(adIndex).split("\"");
		
			if(adIndex<adPaths.size()-1) adIndex++;
			else adIndex=0;
			String ad_path=parts[1];
			String ad_link=parts[0];
			// Links longer than two characters lose their last two, e.g. "abcdef" becomes "abcd",
			// and only then does the image get a click listener.
			if(ad_link.length()>2)
			{
				ad_link=ad_link.substring(0, ad_link.length()-2);
				img.setOnClickListener(new NoOpClickListener(this));
				
			}
			File sdcard=Environment.getExternalStorageDirectory();
			File imgFile = new File(sdcard, "/Android/data/com.prilanix.mediapack/cache/albumimg/" + ad_path);
			// The image is decoded only when the cached file exists and is over five bytes;
			// otherwise the layout's own image stays.
			if(imgFile.exists()&&imgFile.length()>5)
			{
				Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath()); 
				img.setImageBitmap(myBitmap);
			}
		}
		close.setOnClickListener(new DismissPopupClickListener(this, pw));
		pw.setFocusable(true);
		pw.setWidth(LayoutParams.MATCH_PARENT);
		pw.setHeight(LayoutParams.MATCH_PARENT);
		pw.setContentView(view);
		return pw;
	}
	public PopupWindow createMenuPopup() {
		final PopupWindow pw = new PopupWindow(this);
		View view = LayoutInflater.from(this).inflate(R.layout.popup_menu, null);
		//font
		Typeface font = Typeface.createFromAsset(getAssets(),
				"fonts/byekan.ttf");
		TextView about=(TextView)view.findViewById(R.id.menu_0);
		TextView back=(TextView)view.findViewById(R.id.menu_2);
		TextView search=(TextView)view.findViewById(R.id.menu_1);
		TextView contact=(TextView)view.findViewById(R.id.menu_3);
		TextView check=(TextView)view.findViewById(R.id.menu_4);
		CheckBox news=(CheckBox)view.findViewById(R.id.menu_5);
		TextView exit=(TextView)view.findViewById(R.id.menu_6);
		
		about.setTypeface(font,Typeface.BOLD);
		back.setTypeface(font,Typeface.BOLD);
		search.setTypeface(font,Typeface.BOLD);
		contact.setTypeface(font,Typeface.BOLD);
		exit.setTypeface(font,Typeface.BOLD);
		check.setTypeface(font,Typeface.BOLD);
		
		
		about.setOnClickListener(new MainClickListener(this));
		
		back.setOnClickListener(new PopupDismissListener(this, pw));
		search.setOnClickListener(new PopupSearchClickListener(this, pw));
		
		contact.setOnClickListener(new PopupMenuListener2(this, pw));
		news.setOnClickListener(new NewsCheckListener(this));
		exit.setOnClickListener(new ExitClickListener(this,pw));
		//check for saved option
		File sdcard =Environment.getExternalStorageDirectory();
		// The saved news option is read from config.ini in the app's external cache folder.
		File targetFile = new File(sdcard,"/Android/data/com.prilanix.mediapack/cache/config.ini");
		String data = FileUtils.readFile(this,targetFile);
		// Only content that equals "1" exactly checks the box; anything else, including trailing
		// whitespace or a missing file, leaves it unchecked.
		if("1".equals(data))
		{
			news.setChecked(true);
		}
		else
		{
			news.setChecked(false);
		}
		pw.setFocusable(true);
		pw.setWidth(LayoutParams.WRAP_CONTENT);
		pw.setHeight(LayoutParams.WRAP_CONTENT);
		pw.setContentView(view);
		return pw;
	}
	/**
	 * Back sends the whole task to the background instead of finishing this activity.
	 */
	@Override
	public void onBackPressed() {
		moveTaskToBack(true);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().hide();
		activity=this;
		context = this;
		setContentView(R.layout.activity_main);
		pager = (ViewPager) findViewById(R.id.pager);
		// Keeps three pages on each side of the current one alive, so their fragments are not
		// recreated when swiping between nearby tabs.
		pager.setOffscreenPageLimit(3);
		//adapter for pager
		MediaPagerAdapter adapter = new MediaPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);

		SlidingTabLayout tabs = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
		tabs.setDistributeEvenly(true);

		tabs.setSelectedIndicatorColors(Color.parseColor("#ff8034"));
		tabs.setViewPager(pager);
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/byekan.ttf");

		TextView maintitle = (TextView) findViewById(R.id.title_text);
		ImageButton menuButton = (ImageButton) findViewById(R.id.menuButton);

		maintitle.setTypeface(font, Typeface.BOLD);
		// set listeners
		menuButton.setOnClickListener(new MenuClickListener(this));

		ImageButton SearchButton = (ImageButton) findViewById(R.id.SearchButton);

		SearchButton.setOnClickListener(new SearchClickListener2(this));

		startPlayerService();
		handler=new Handler();
		Handler h=new Handler();
		// RefreshRunnable first runs on the main thread 30 seconds after onCreate.
		h.postDelayed(new RefreshRunnable(this), 30000);
		//hide the splash activity
		SplashActivity.activity.finish();
		Log.i("MainActivity", "MainActivity oncreat Finished");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Does the same bind and start as startPlayerService on every resume, including the first
		// one right after onCreate.
		if (playerIntent == null) {
			playerIntent = new Intent(this, PlayerService.class);
			bindService(playerIntent, serviceConnection, Context.BIND_AUTO_CREATE);
			startService(playerIntent);
			Log.i("MainAct", "onResume Function");
		} else {
			bindService(playerIntent, serviceConnection, Context.BIND_AUTO_CREATE);
			startService(playerIntent);
			Log.i("MainAct", "layService bind again");
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

}
