/*
 * Binds two switches to the MyPref ints "sound" and "vibrate", which SoundPlayer and the round
 * read; an absent value counts as 1, so both start checked, and each change writes 1 or 0 at once.
 */
package com.obnelin.flowers1photosEN;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.obnelin.city1photosEN.R;

/**
 * Settings: switches for MyPref "sound" and "vibrate", 1 on and 0 off.
 */
public class SettingsActivity extends Activity {

	SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
		bind(findViewById(R.id.soundSwitch), "sound");
		bind(findViewById(R.id.vibrateSwitch), "vibrate");
	}

	private void bind(Switch setting, final String key)
	{
		// Checked state is set before the listener is attached, so loading the screen writes
		// nothing back.
		setting.setChecked(prefs.getInt(key, 1) == 1);
		setting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				prefs.edit().putInt(key, isChecked ? 1 : 0).commit();
			}
		});
	}
}
