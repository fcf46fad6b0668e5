/*
 * Loads a picture from a URL on a background pool thread, decodes it with BitmapFactory and posts
 * the Bitmap to the main looper, which sets it on the given ImageView; a failed load leaves the
 * view as it was.
 */
package com.obnelin.flowers1photosEN;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows the site's word pictures: each is downloaded off the main thread, then set on its view.
 */
public class ImageLoader {

	Context context;
	/**
	 * Two threads, so at most two downloads run at once and later calls wait in the queue.
	 */
	private final ExecutorService downloads = Executors.newFixedThreadPool(2);
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context)
	{
		this.context = context;
	}

	public void displayImage(final String url, final ImageView imageView)
	{
		downloads.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url);
				if (bitmap == null)
				{
					return;
				}
				// Views may only be changed on the main thread, hence the post.
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						imageView.setImageBitmap(bitmap);
					}
				});
			}
		});
	}

	private Bitmap download(String url)
	{
		try (InputStream in = new URL(url).openStream()) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			Log.e("ImageLoader", "no picture at " + url, e);
			return null;
		}
	}
}
