package com.obnelin.flowers1photosEN;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameActivity;
import com.obnelin.city1photosEN.R;

import org.json.JSONArray;

/**
 * Home screen. It picks a layout by screen size, schedules an update check, counts launches for
 * the rate prompt and wires the menu buttons.
 */
public class MainActivity extends BaseGameActivity {
	
	DialogHelper dialogHelper;
	SoundPlayer soundPlayer;
	
	/**
	 * Shared by the share, rate, exit and leaderboard buttons, so a tap on any one of them blocks
	 * all four for one second.
	 */
	private long lastClickTime = 0;
	
	// string array
	JSONArray wordsArray = null;

	WordDatabase database;
	
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	
	private ConnectionChecker connectionChecker;
	
	String pendingWordId = "";
	String siteUrl;
	String updatesUrl;
	String storeUrl;
	
	int savedWordsCount;
	
	/**
	 * Returns false instead of throwing when no app can handle the intent.
	 */
	public boolean startActivitySafely(Intent intent) {
	    try {
	        startActivity(intent);
	        return true;
	    } catch (ActivityNotFoundException e) {
	        return false;
	    }
	}
	
	public void trackUsageAndRate()
	{
		// rate dialog
		prefsEditor.putInt("usingNum", prefs.getInt("usingNum", 0) + 1);
    	prefsEditor.commit();
    	// The counter is incremented and committed before it is read back, so the prompt comes on
    	// even counts (2, 4, 6...) and only when online.
    	if (prefs.getInt("usingNum", 0) % 2 == 0)
    	{
    		connectionChecker = new ConnectionChecker(this);
    		if (connectionChecker.isOnline())
    		{
    			String messageText = getResources().getString(R.string.rateDlg);
    			dialogHelper.showDialog(R.layout.blue_dialog, "rateDlg", messageText, storeUrl);
    		}
    	}
    	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	        Intent intentData) {
	    // forward the result to the helper of the base activity
		  Log.d("tag", "onActivityResult(" + requestCode + "," + resultCode + ","+ intentData);
		  // Request code 2 is the one used to open the leaderboard. For result 10001, the helper
		  // signs out and the result is not forwarded.
		  if (requestCode == 2) {
		    if (resultCode == 10001) {
		      mHelper.signOut();
		      return;
		    }
		  }
	    mHelper.onActivityResult(requestCode, resultCode, intentData);
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getting device size
        DisplayMetrics metrics = new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getMetrics(metrics);
    	int width = metrics.widthPixels;
    	int height = metrics.heightPixels;
    	// then calculate the diagonal in inches
    	double wi = (double) width / (double) metrics.densityDpi;
    	double hi = (double) height / (double) metrics.densityDpi;
    	double x = Math.pow(wi, 2);
    	double y = Math.pow(hi, 2);
    	double screenDiagonal = Math.sqrt(x + y);
    	
    	// setContentView depending on screen size
    	// 4inchTablet
    	if (width > 480 && screenDiagonal >= 4 && screenDiagonal <= 5)
    	{
    		// Used for diagonals from 4 to 5 inches inclusive, and only when the width is over 480
    		// px.
    		setContentView(R.layout.activity_main_4x);
    	}
    	else if (screenDiagonal > 6.5 && screenDiagonal < 9)
    	{
    		// Used only for diagonals strictly between 6.5 and 9 inches. Diagonals from 5 to 6.5,
    		// from 9 up, or under 4 use the default layout.
    		setContentView(R.layout.activity_main_7x);
    	}
    	// phone
    	else
    	{
    		setContentView(R.layout.activity_main);
    	}
		
		dialogHelper = new DialogHelper(this);

		soundPlayer = new SoundPlayer(this);
		
		// Create db object
		database = new WordDatabase(this);
		
		// open the db
		database.open();
        
		connectionChecker = new ConnectionChecker(this);
		
        // updates code
  		savedWordsCount = database.getWordsCount();
  		
  		siteUrl = getResources().getString(R.string.siteUrl);
  		updatesUrl = siteUrl + "site/get_updates/" + String.valueOf(savedWordsCount);
  		
  		// start check updates service after 5 seconds if online
  		if (connectionChecker.isOnline())
  		{
  			Handler handler = new Handler();
  	        // The check starts 5 s later, and only if the device is online now. Nothing cancels it
  	        // if the activity finishes first.
  	        handler.postDelayed(new Runnable() {
  				
  				@Override
  				public void run() {
  					// call updates service to check for updates
  					Intent checkUpdatesService = new Intent(MainActivity.this, CheckUpdatesService.class);
  					startService(checkUpdatesService);					
  				}
  			},5*1000);
  		}		
		
		// Must be set before trackUsageAndRate below, which passes it to the rate dialog. The
		// prefs must also be ready before that call.
		storeUrl = "https://play.google.com/store/apps/details?id=" + getPackageName();
		
		// Create a shared preferences object
		prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		
		// rate me
		// update rate counter
    	if (prefs.getInt("usingNum", 0) != 100 && prefs.getInt("usingNumRate", 0) < 3)
    	{
    		// Tracking stops once usingNum is exactly 100 or usingNumRate reaches 3. usingNumRate
    		// is never written in this class.
    		trackUsageAndRate();
    	}

		// play button at start
		ImageButton play = findViewById(R.id.play);
		play.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

		        	soundPlayer.playRawResource(R.raw.play);
		        	// A returned 0 is taken as no words left, and the finish dialog is shown
		        	// instead.
		        	if (database.getRandomWebId() != 0)
		        	{
		        		Intent gameActivity = new Intent(MainActivity.this, GameActivity.class);
		        		
		        		String randomWordWebId = String.valueOf(database.getRandomWebId());
		        		// if prefs contain last word id
		        		if (prefs.getString("lastWordId", "0").equals("0") == false)
		        		{
		        		
		        			// "0" is the default and means no word is stored. A stored word that
		        			// is completed is replaced by a new random one; an unfinished one is
		        			// resumed.
		        			String lastWordId = prefs.getString("lastWordId", "0");
		        			// Check if that last Word Id is completed or not
		        			// if not completed resume with that word
		        			// else start with new random word
		        			if (lastWordId.equals("0") == false && database.isWordCompleted(lastWordId))
		        			{
		        				// start activity with new word id
		        				gameActivity.putExtra("WordId", randomWordWebId);	        				
		        				// save randomWordId into prefs
		        				prefsEditor.putString("lastWordId", randomWordWebId);
		        				prefsEditor.commit();
		        			}
		        			else
        					{
        						gameActivity.putExtra("WordId", lastWordId);
        					}
		        		
		        		}
		        		else
		        		{
		        			// start activity with new word id
		        			gameActivity.putExtra("WordId", randomWordWebId);	        				
		        			// save randomWordId into prefs
		        			prefsEditor.putString("lastWordId", randomWordWebId);
		        			prefsEditor.commit();
		        		}
		        	
		        	Log.e("first", prefs.getString("lastWordId", "0"));
		        	startActivity(gameActivity);
		        	}
		        	else
            		{
		        		// show congrats dialog
        				dialogHelper.showDialog(R.layout.red_dialog, "finishDlg", getResources().getString(R.string.finishDlg), null);
            		}
			}
		});
		
		final ImageButton soundButton = findViewById(R.id.sound);
    	// set the sound drawable according to the shared value
    	soundButton.setBackgroundResource(prefs.getInt("sound", 1) == 1 ? R.drawable.button_sound_on_main : R.drawable.button_sound_off_main);
	    	// The "sound" pref is 1 for on and anything else for off. It defaults to on.
	    	soundButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
			
			    	// check for current value
					if (prefs.getInt("sound", 1) == 1)
					{
						// turning sound off
						prefsEditor.putInt("sound", 0);
						prefsEditor.commit();
						// set button bg
						soundButton.setBackgroundResource(R.drawable.button_sound_off_main);
					}
					else
					{
						// turning sound on
						prefsEditor.putInt("sound", 1);
						// The click sound plays only after sound is turned back on.
						prefsEditor.commit();
						// set button bg
						soundButton.setBackgroundResource(R.drawable.button_sound_on_main);
			        	// play sound
						soundPlayer.playRawResource(R.raw.buttons);
					}
				}
			});
		  	
  	// share button
  	ImageButton share = findViewById(R.id.share);
  	share.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// This code prevent the user from double clicking
        	if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
        	    return;
        	}
        	// The time is stamped only after the check, so ignored taps do not extend the
        	// one-second window.
        	lastClickTime = SystemClock.elapsedRealtime();
        	// play sound
			soundPlayer.playRawResource(R.raw.buttons);
			
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
	        shareIntent.setType("text/plain");
	        String shareText = getResources().getString(R.string.shareDlgMessage) + storeUrl;
	        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.shareDlgSubject));
	        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
	        startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.shareDlgTitle)));			
		}
  	});
  	
  	// rate button
  	ImageButton rate = findViewById(R.id.rate);
  	rate.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// This code prevent the user from double clicking
        	if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
        	    return;
        	}
        	lastClickTime = SystemClock.elapsedRealtime();
        	// play sound
			soundPlayer.playRawResource(R.raw.buttons);
      	
	      	// open the google play store
    	 	Intent appstoreIntent = new Intent(Intent.ACTION_VIEW);
    	    // The market: scheme opens the store app. If nothing handles it, the web URL is tried,
    	    // then a toast is shown.
    	    appstoreIntent.setData(Uri.parse("market://details?id=" + getPackageName()));
    	    if (!startActivitySafely(appstoreIntent))
    	    {
    	        appstoreIntent.setData(Uri.parse(storeUrl));
    	        if (!startActivitySafely(appstoreIntent))
    	            Toast.makeText(MainActivity.this, getResources().getString(R.string.noGooglePlayMessage), Toast.LENGTH_LONG).show();
    	        
    	    }

		}
	});
  	
  	// settings button
  	ImageButton settings = findViewById(R.id.settings);
    settings.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
        	// play sound
			soundPlayer.playRawResource(R.raw.buttons);
			// open settings activity
			Intent settingsActivity = new Intent(MainActivity.this, SettingsActivity.class);
			startActivity(settingsActivity);
		}
    });
    
	  // exit button
	  ImageButton exit = findViewById(R.id.exit);
	  exit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This code prevent the user from double clicking
	        	if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
	        	    return;
	        	}
	        	lastClickTime = SystemClock.elapsedRealtime();
	        	// play sound
				soundPlayer.playRawResource(R.raw.buttons);
				// show exit dialog
				dialogHelper.showDialog(R.layout.blue_dialog, "exitDlg", getResources().getString(R.string.exitDlg), null);
			}
	  });
	  
	  // leaderboard button
	  ImageButton leaderboard = findViewById(R.id.leaderboard);
	  leaderboard.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This code prevent the user from double clicking
	        	if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
	        	    return;
	        	}
	        	lastClickTime = SystemClock.elapsedRealtime();
	        	// play sound
				soundPlayer.playRawResource(R.raw.buttons);
				// not signed in yet: start sign-in instead
	      	  if (!isSignedIn()) {
	      	      beginUserInitiatedSignIn();
	      	        	    return;
	      	  }
	      	  // Request code 2 is the one matched in onActivityResult.
	      	  startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), getString(R.string.words_score_leaderboard)),2);
			}
	  });
	  
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	protected void onDestroy() {
		database.close();
		super.onDestroy();
	}
	

	@Override
	public void onSignInFailed() {
		
	}

	@Override
	public void onSignInSucceeded() {
		
	}
 
}
