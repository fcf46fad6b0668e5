package com.obnelin.flowers1photosEN;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a network.
 */
public class ConnectionChecker {

	Context context;

	public ConnectionChecker(Context context)
	{
		this.context = context;
	}

	private NetworkInfo activeNetwork()
	{
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager == null ? null : manager.getActiveNetworkInfo();
	}

	/**
	 * True while a network is connected or connecting.
	 */
	public boolean isOnline()
	{
		NetworkInfo network = activeNetwork();
		return network != null && network.isConnectedOrConnecting();
	}

	/**
	 * True only while a network is connected.
	 */
	public boolean isConnected()
	{
		NetworkInfo network = activeNetwork();
		return network != null && network.isConnected();
	}
}
