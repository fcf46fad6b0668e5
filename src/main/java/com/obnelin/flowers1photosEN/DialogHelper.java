package com.obnelin.flowers1photosEN;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.obnelin.city1photosEN.R;

/**
 * Shows the game's dialogs (blue_dialog, red_dialog, correct_dialog) and runs their buttons. The
 * type names what the dialog is for and so what accepting it does; extra carries its data (the
 * store page, the updates json).
 */
public class DialogHelper {

	Activity activity;
	SharedPreferences prefs;

	/**
	 * Set once the updates offer was shown on this screen, so it is offered only once.
	 */
	public boolean updatesDialogShown = false;

	public DialogHelper(Activity activity)
	{
		this.activity = activity;
		prefs = activity.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
	}

	public void showDialog(int layout, final String type, String message, final String extra)
	{
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		((TextView) dialog.findViewById(R.id.dialogMessage)).setText(message);

		if (type.equals("updatesDlg"))
		{
			updatesDialogShown = true;
		}
		// the updates offer has a screen of its own, which goes with its dialog
		if (activity instanceof UpdatesDialogActivity)
		{
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface d) {
					activity.finish();
				}
			});
		}

		if (type.equals("correctDlg"))
		{
			dialog.findViewById(R.id.dialogNext).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					nextWord();
				}
			});
			dialog.show();
			return;
		}

		final boolean asks = type.equals("rateDlg") || type.equals("exitDlg") || type.equals("helpDlg") || type.equals("updatesDlg");
		View cancel = dialog.findViewById(R.id.dialogCancel);
		cancel.setVisibility(asks ? View.VISIBLE : View.GONE);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (type.equals("rateDlg"))
				{
					// asked again on a later launch, until dismissed three times
					prefs.edit().putInt("usingNumRate", prefs.getInt("usingNumRate", 0) + 1).commit();
				}
			}
		});
		dialog.findViewById(R.id.dialogOk).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (asks)
				{
					accept(type, extra);
				}
			}
		});
		dialog.show();
	}

	private void accept(String type, String extra)
	{
		if (type.equals("rateDlg"))
		{
			// 100 stops the prompt for good
			prefs.edit().putInt("usingNum", 100).commit();
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(extra)));
		}
		else if (type.equals("exitDlg"))
		{
			activity.finish();
		}
		else if (type.equals("helpDlg"))
		{
			GameActivity game = (GameActivity) activity;
			// priced as GameActivity.enough() checks: the solution 10 coins, the others 5
			game.database.addUsedCoins(game.pendingHelpId == R.id.solution ? 10 : 5);
			game.useHelp(game.pendingHelpId);
			game.coinsView.setText(String.valueOf(game.getCoins()));
		}
		else if (type.equals("updatesDlg"))
		{
			prefs.edit().putString("wordsNum", "0").commit();
			Intent getUpdatesService = new Intent(activity, GetUpdatesService.class);
			getUpdatesService.putExtra("json", extra);
			activity.startService(getUpdatesService);
		}
	}

	/**
	 * Goes on to a new random unfinished word, or shows finishDlg when none is left.
	 */
	private void nextWord()
	{
		int webId = ((GameActivity) activity).database.getRandomWebId();
		if (webId == 0)
		{
			showDialog(R.layout.red_dialog, "finishDlg", activity.getResources().getString(R.string.finishDlg), null);
			return;
		}
		prefs.edit().putString("lastWordId", String.valueOf(webId)).commit();
		Intent gameActivity = new Intent(activity, GameActivity.class);
		gameActivity.putExtra("WordId", String.valueOf(webId));
		activity.startActivity(gameActivity);
		activity.finish();
	}
}
