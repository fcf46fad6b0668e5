package com.obnelin.flowers1photosEN;

import android.content.Context;

/**
 * Made by GetUpdatesService for the updates; the new words' pictures stay on the site and are
 * shown through ImageLoader, so it downloads nothing itself.
 */
public class FileDownloader {

	Context context;

	public FileDownloader(Context context)
	{
		this.context = context;
	}
}
