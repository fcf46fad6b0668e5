package com.obnelin.flowers1photosEN;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.obnelin.city1photosEN.R;

/**
 * Opened by CheckUpdatesService when the site has new words: keeps the offer in MyPref
 * ("wordsNum", "wordsJSON") and asks whether to download them.
 */
public class UpdatesDialogActivity extends Activity {

	DialogHelper dialogHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String wordsNum = getIntent().getStringExtra("wordsNum");
		String json = getIntent().getStringExtra("json");

		SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
		prefs.edit().putString("wordsNum", wordsNum).putString("wordsJSON", json).commit();

		dialogHelper = new DialogHelper(this);
		dialogHelper.showDialog(R.layout.blue_dialog, "updatesDlg", String.format(getResources().getString(R.string.updatesDlg), wordsNum), json);
	}
}
