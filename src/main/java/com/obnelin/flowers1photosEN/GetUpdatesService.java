package com.obnelin.flowers1photosEN;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.obnelin.city1photosEN.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inserts the words from the "json" extra into the local database and shows the progress in
 * notification 1.
 */
public class GetUpdatesService extends IntentService {
	
	Context context;
	WordDatabase database;
	
	String siteUrl;
	String wordsUrl;
	
	String json;
	JSONObject wordsJson;
	
	JSONArray words = null;
	
	// progress notification
	private NotificationManager notificationManager;
	RemoteViews progressView;
	Notification notification;
	
	// json
	JSONArray wordsArray = null;
	
	/**
	 * Evaluated once, when the service object is created.
	 */
	Boolean storageMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	
	public FileDownloader downloader;
	
	private ConnectionChecker connectionChecker;
	
	// download progress
	int downloadedCount;
	int totalCount;
	Handler handler = new Handler();
	
	// constructor
	public GetUpdatesService()
	{
		super("getUpdatesService");
	}
	
    /**
     * The parsing and inserts run on the service's worker thread, so onHandleIntent returns, and
     * the service stops, only after they finish.
     */
    public void downloadWords(final String jsonText)
    {
    	
    	new Runnable() {
			
			@Override
			public void run() {
				
				// set downloadedCount
				downloadedCount = 0;
				
				// try to create json object
		    	try 
		    	{
					wordsJson = new JSONObject(jsonText);
				
					// get words array object
		    		wordsArray = wordsJson.getJSONArray("words");
				
		    		// totalCount
		    		totalCount = wordsArray.length();
		    	
		    	// iterate over words array
		    	// get each word from it
		    	// and insert it into the database
		    	for (int index = 0; index < wordsArray.length(); index++)
		    	{

		    		JSONObject word = wordsArray.getJSONObject(index);
		    	
		    		// Each word needs "_woid" and "wo_name". A missing key throws JSONException,
		    		// which ends the loop and keeps the words inserted so far.
		    		String woid = word.getString("_woid");
		    		String wo_name = word.getString("wo_name");
		    		
		    		// A non-numeric id makes parseInt throw NumberFormatException, which the
		    		// JSONException catch does not handle.
		    		database.insertWord(wo_name, Integer.parseInt(woid));

		
		    			// increment downloadedCount
		    			downloadedCount++;
		    		
		    			// calculate percentage
			    		String downloadingText = context.getResources().getString(R.string.downloadingProgressBar) + " " + (int) ((double) downloadedCount/totalCount * 100) +  "%";
				    	// now show this text
				    	progressView.setTextViewText(R.id.status_text, downloadingText);
				    	// The text percentage is truncated, so 1 of 3 words shows 33%. The bar
				    	// uses raw counts with totalCount as its maximum.
				    	progressView.setProgressBar(R.id.status_progress, totalCount, downloadedCount, false);
				    	notification.contentView = progressView;
				    	// Reusing ID 1 replaces the progress notification instead of adding
				    	// another.
				    	notificationManager.notify(1, notification);
		    		
		    	}
		    	
		    	// After a full loop downloadedCount equals totalCount, also for an empty array.
		    	if (downloadedCount == totalCount)
		    	{
		    		// download completed
		    		notificationManager.cancelAll();
		    		// show a new notification when is finished
		    		Bitmap appIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon_medium); 
		    		
	        		  // build notification
	        	      NotificationCompat.Builder n  = new NotificationCompat.Builder(context)
	        	              .setTicker(context.getResources().getString(R.string.updateSuccess))
	        	              .setLargeIcon(appIcon)
	        	              .setSmallIcon(R.drawable.app_icon_sml)
	        	              .setContentTitle(context.getResources().getString(R.string.app_name))
	        	              .setContentText(context.getResources().getString(R.string.updateSuccess))
	        	              .setAutoCancel(true);
	        		  
	        		  n.setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT));
	        		  
	        		  ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, n.build()); 
		    		
		    	}
		    	
		    	} catch (JSONException e) {

					e.printStackTrace();
		    	}
			}
		}.run();
		

	}


	@Override
	public void onDestroy() {
		database.close();
		super.onDestroy();
	}

	
	@Override
	protected void onHandleIntent(Intent intent) 
	{
		// intent extras
		Bundle extras = intent.getExtras();
		// Without extras, json keeps whatever an earlier start on this instance left in it.
		if (extras != null)
		{
			json = extras.getString("json");
		}
		
		// checking connection
		connectionChecker = new ConnectionChecker(context);
		
		if (connectionChecker.isOnline())
		{
			String initializing = context.getResources().getString(R.string.downloadingInitializing);
		
			// progress view of the notification with ID = 1
			progressView = new RemoteViews(getPackageName(), R.layout.download_progress);
			progressView.setImageViewResource(R.id.status_icon, R.drawable.app_icon_medium);
			progressView.setTextViewText(R.id.status_text, initializing);
			progressView.setProgressBar(R.id.status_progress, 100, 0, false);
		
			NotificationCompat.Builder n  = new NotificationCompat.Builder(context)
		        .setTicker(context.getResources().getString(R.string.downloadingInitializing))
		        .setSmallIcon(R.drawable.app_icon_sml);

			Intent notificationIntent = new Intent(context, SettingsActivity.class);
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			n.setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT));
			
			notification = n.build();
			// Replaces the builder's layout with the progress view, whose bar starts at 0 of 100.
			notification.contentView = progressView;
			// Assigned here, before downloadWords uses it.
			notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.notify(1, notification);
		
			// start refreshing database
			downloadWords(json);
		}
		else
		{
			// it means it is offline
			// we tell it in a toast on the main thread: a service has no window for a dialog
			handler.post(new Runnable() {

                    @Override
                    public void run() {
                    	Toast.makeText(context, R.string.internetErrorDlgMessage, Toast.LENGTH_LONG).show();
                    }
            });
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		context = getApplicationContext();
		
		// one database for all starts, closed in onDestroy
		if (database == null)
		{
			database = new WordDatabase(context);
		}
		database.open();
		
		siteUrl = context.getResources().getString(R.string.siteUrl);
		
		wordsUrl = siteUrl + "global/uploads/words/";
		
		// create downloader
		downloader = new FileDownloader(context);
		
		// The fields above must be set before this call, because it queues the intent for
		// onHandleIntent.
		return super.onStartCommand(intent, flags, startId);
	}
	
}
