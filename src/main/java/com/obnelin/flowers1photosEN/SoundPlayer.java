package com.obnelin.flowers1photosEN;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;

/**
 * Plays the game's short sounds while MyPref "sound" is 1 (the default).
 */
public class SoundPlayer {

	Context context;
	SharedPreferences prefs;
	/**
	 * The sound playing now, released when it ends or the next one starts.
	 */
	MediaPlayer player;

	public SoundPlayer(Context context)
	{
		this.context = context;
		prefs = context.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
	}

	public void playRawResource(int resId)
	{
		if (prefs.getInt("sound", 1) != 1)
		{
			return;
		}
		if (player != null)
		{
			player.release();
		}
		player = MediaPlayer.create(context, resId);
		if (player == null)
		{
			// the device could not prepare the sound
			return;
		}
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
				if (player == mp)
				{
					player = null;
				}
			}
		});
		player.start();
	}
}
