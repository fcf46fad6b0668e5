package com.obnelin.flowers1photosEN;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.obnelin.city1photosEN.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One worker thread handles each start. The fields are filled in onStartCommand, which runs before
 * onHandleIntent for the same start.
 */
public class CheckUpdatesService extends IntentService {
	
	Context context;
	WordDatabase database;
	String siteUrl;
	String updatesUrl;
	
	int wordsNum;
	JSONObject updatesJson;
	
	int savedWordsCount;

	// json
	JSONArray wordsArray = null;
	
	String jsonText = "";
	
	Handler handler = new Handler();
	
	// constructor
	public CheckUpdatesService()
	{
		super("checkUpdatesService");
	}
	
	/**
	 * this service is used to check and parse json updates file
	 * if updates exist then show updates activity dialog that tell the user to update words by showing wordsNum
	 * 
	 * still we need to parse json object here in order to obtain wordsNum
	 */
    public boolean parseUpdates(String url)
    {
    	// make json parser
    	JsonParser jParser = new JsonParser();
    	// get the updates json object from the server
    	updatesJson = jParser.getJSONFromUrl(url);
    	// if the updates exists (updatesArray length > 0)
    	if (updatesJson != null && updatesJson.has("words"))
    	{
    		// then we get wordsNum 
			try {
				wordsArray = updatesJson.getJSONArray("words");
				
				// if 0 
				if (wordsArray.length() == 0)
				{
					// An empty words array counts as no updates.
					return false;
				}
				
				wordsNum = wordsArray.length();
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// then the updates exists
    		return true;
    	}
    	else
    		{
    			// else updates do not exist 
    			return false;
    		}	
    }
    
    @Override	
    public void onDestroy() {
    	// Closes the database opened in onStartCommand.
    	database.close();
    	super.onDestroy();
    }
	
	@Override
	protected void onHandleIntent(Intent intent) 
	{
		// if parseUpdates above return true which mean that updates is exist
		// then we show the updates dialog activity to ask the user to update
		// otherwise we do nothing
		if (parseUpdates(updatesUrl))
		{
			
			// post handler to show updates Dialog
			handler.post(new Runnable() {
				
				// The Handler was created on the thread that built the service, so this runs there
				// and not on the worker thread.
				@Override
				public void run() {
					// Updates activity dialog appear
					Intent updatesActivity = new Intent(context, UpdatesDialogActivity.class);
					// passing parsed network json updates
					updatesActivity.putExtra("wordsNum", String.valueOf(wordsNum));
					updatesActivity.putExtra("json", String.valueOf(updatesJson));
					// NEW_TASK is needed because the activity is started from a service context,
					// not from an activity.
					updatesActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					
					// start UpdatesActivity
					startActivity(updatesActivity);					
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
		
		savedWordsCount = database.getWordsCount();
		
		// The request carries the local word count. For example, 120 saved words gives siteUrl +
		// "site/get_updates/120".
		updatesUrl = siteUrl + "site/get_updates/" + String.valueOf(savedWordsCount);
		
		// The fields above must be set before this call, because it queues the intent for
		// onHandleIntent.
		return super.onStartCommand(intent, flags, startId);
	}
	
}
