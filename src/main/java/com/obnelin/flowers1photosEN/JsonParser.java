package com.obnelin.flowers1photosEN;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Fetches a JSON object from the game's site.
 */
public class JsonParser {

	/**
	 * The JSON object the url answers with, or null when it can't be had.
	 */
	public JSONObject getJSONFromUrl(String url)
	{
		try (InputStream in = new URL(url).openStream()) {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1; )
			{
				body.write(buffer, 0, n);
			}
			return new JSONObject(body.toString("UTF-8"));
		} catch (IOException | JSONException e) {
			Log.e("JsonParser", "no json from " + url, e);
			return null;
		}
	}
}
