/*
 * Robolectric tests that start the app through its manifest launcher entry and drive the home
 * screen's buttons, checking the results through the shared MyPref preferences, the words
 * database, started intents and the latest dialog or toast. launch() and home() build a fully
 * set-up MainActivity; click() waits out the buttons' one-second tap guard before each tap and
 * then runs the main looper so posted work finishes. RoundTest reuses home(), click() and
 * dialogText(). Each test relies on Robolectric's fresh application, so prefs and words.db start
 * empty.
 */
package com.obnelin.flowers1photosEN;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Switch;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.games.Games;
import com.obnelin.city1photosEN.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    final Context app = RuntimeEnvironment.getApplication();
    /**
     * The same MyPref file the app opens, so a test can seed counters before launch and read them
     * after.
     */
    final SharedPreferences prefs = app.getSharedPreferences("MyPref", Context.MODE_PRIVATE);

    /** Launches the home screen as the launcher does, through the manifest's launcher entry. */
    @SuppressWarnings("unchecked")
    static ActivityController<MainActivity> launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Class.forName yields Class<?>, hence the unchecked cast; this way the test follows
        // whatever activity the manifest marks as launcher.
        Class<MainActivity> home = (Class<MainActivity>) Class.forName(launcher.getComponent().getClassName());
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // onCreate work such as the rate prompt has already run.
        return Robolectric.buildActivity(home, launcher).setup();
    }

    static MainActivity home() throws Exception {
        return launch().get();
    }

    static void click(Activity activity, int id) {
        // the buttons ignore a tap within a second of the last one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        activity.findViewById(id).performClick();
        // Runs the work the tap posted to the main looper before the caller inspects results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String dialogText(Dialog dialog) {
        // Every dialog the app shows through DialogHelper puts its text in dialogMessage.
        return ((TextView) dialog.findViewById(R.id.dialogMessage)).getText().toString();
    }

    @Test
    public void launchOpensHomeScreenWithFilledDatabase() throws Exception {
        MainActivity main = launch().get();
        assertTrue(main.getApplication() instanceof MyApp);
        for (int id : new int[] {R.id.play, R.id.sound, R.id.share, R.id.rate, R.id.settings, R.id.exit, R.id.leaderboard}) {
            assertNotNull(main.findViewById(id));
        }
        // Five bundled words exist on first launch, none completed.
        assertEquals(5, main.database.getWordsCount());
        assertEquals(0, main.database.getCompletedNumber());
    }

    @Test
    public void ratePromptComesOnEverySecondLaunchUntilAccepted() throws Exception {
        // First launch: no prompt. Second launch: the rate prompt, whose OK opens the store page
        // over ACTION_VIEW and stores 100 in usingNum.
        home();
        assertNull(ShadowDialog.getLatestDialog());
        MainActivity second = home();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.rateDlg), dialogText(prompt));
        prompt.findViewById(R.id.dialogOk).performClick();
        Intent store = shadowOf(second).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), store.getDataString());
        assertEquals(100, prefs.getInt("usingNum", 0));
    }

    @Test
    public void ratePromptStopsAfterThreeDismissalsAndWaitsWhileOffline() throws Exception {
        // With usingNum 1 and usingNumRate 2 this launch shows the prompt; cancelling adds one to
        // usingNumRate, giving 3.
        prefs.edit().putInt("usingNum", 1).putInt("usingNumRate", 2).commit();
        home();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogCancel).performClick();
        assertEquals(3, prefs.getInt("usingNumRate", 0));
        ShadowDialog.reset();
        prefs.edit().putInt("usingNum", 3).commit();
        // After three dismissals a launch shows nothing and leaves usingNum at 3.
        home();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(3, prefs.getInt("usingNum", 0));

        prefs.edit().putInt("usingNumRate", 0).commit();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network no prompt appears although dismissals are reset to 0, while
        // usingNum still rises from 3 to 4.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        home();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(4, prefs.getInt("usingNum", 0));
    }

    @Test
    public void playStartsRandomWordThenResumesItUntilCompleted() throws Exception {
        MainActivity main = home();
        click(main, R.id.play);
        // The chosen word is saved as lastWordId; a second tap resumes that same word.
        String first = shadowOf(main).getNextStartedActivity().getStringExtra("WordId");
        assertEquals(first, prefs.getString("lastWordId", "0"));
        click(main, R.id.play);
        assertEquals(first, shadowOf(main).getNextStartedActivity().getStringExtra("WordId"));

        // Once the saved word is completed, play picks another word that is still open and saves
        // it instead.
        main.database.completeWord(first, 100);
        click(main, R.id.play);
        String next = shadowOf(main).getNextStartedActivity().getStringExtra("WordId");
        assertFalse(next.equals(first));
        assertFalse(main.database.isWordCompleted(next));
        assertEquals(next, prefs.getString("lastWordId", "0"));
    }

    @Test
    public void playShowsFinishDialogWhenEveryWordIsDone() throws Exception {
        MainActivity main = home();
        // Web ids 1 to 5 are the bundled words, so completing them leaves getRandomWebId at 0: no
        // round starts and finishDlg shows.
        for (int webId = 1; webId <= 5; webId++) {
            main.database.completeWord(String.valueOf(webId), 100);
        }
        click(main, R.id.play);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(app.getString(R.string.finishDlg), dialogText(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void soundButtonSwitchesPrefAndPicture() throws Exception {
        MainActivity main = home();
        click(main, R.id.sound);
        assertEquals(0, prefs.getInt("sound", 1));
        assertEquals(R.drawable.button_sound_off_main, shadowOf(main.findViewById(R.id.sound).getBackground()).getCreatedFromResId());
        // With sound off, playRawResource returns before creating a player.
        main.soundPlayer.playRawResource(R.raw.buttons);
        assertNull(main.soundPlayer.player);
        // ShadowMediaPlayer can prepare a resource only when it has media info for it, here 100 ms
        // long with no preparation delay; after switching back on, the tap sound is playing.
        ShadowMediaPlayer.setMediaInfoProvider(sound -> new ShadowMediaPlayer.MediaInfo(100, 0));
        click(main, R.id.sound);
        assertEquals(1, prefs.getInt("sound", 0));
        assertEquals(R.drawable.button_sound_on_main, shadowOf(main.findViewById(R.id.sound).getBackground()).getCreatedFromResId());
        assertTrue(main.soundPlayer.player.isPlaying());
    }

    @Test
    public void shareOpensChooserWithStoreLink() throws Exception {
        MainActivity main = home();
        click(main, R.id.share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, whose text is shareDlgMessage followed directly by
        // the store link.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app.getString(R.string.shareDlgMessage) + "https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateButtonTriesMarketThenWebThenToast() throws Exception {
        MainActivity main = home();
        click(main, R.id.rate);
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());

        // From here startActivity throws ActivityNotFoundException for intents nothing resolves,
        // so no activity starts and only the noGooglePlayMessage toast remains.
        shadowOf(main.getApplication()).checkActivities(true);
        click(main, R.id.rate);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(app.getString(R.string.noGooglePlayMessage), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsScreenWritesSoundAndVibrate() throws Exception {
        MainActivity main = home();
        click(main, R.id.settings);
        Intent opened = shadowOf(main).getNextStartedActivity();
        // The settings screen is built from the intent the home screen started; both switches
        // begin checked because the prefs are unset, and each tap stores 0.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, opened).setup().get();
        Switch vibrate = settings.findViewById(R.id.vibrateSwitch);
        assertTrue(vibrate.isChecked());
        vibrate.performClick();
        assertEquals(0, prefs.getInt("vibrate", 1));
        ((Switch) settings.findViewById(R.id.soundSwitch)).performClick();
        assertEquals(0, prefs.getInt("sound", 1));
    }

    @Test
    public void exitDialogClosesTheApp() throws Exception {
        MainActivity main = home();
        click(main, R.id.exit);
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.exitDlg), dialogText(exit));
        // Accepting exitDlg finishes the home screen.
        exit.findViewById(R.id.dialogOk).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void leaderboardSignsInFirstThenOpensBoardAndSignsOutOn10001() throws Exception {
        MainActivity main = home();
        assertFalse(main.isSignedIn());
        // The first tap only signs in; nothing is started for a result.
        click(main, R.id.leaderboard);
        assertTrue(main.isSignedIn());
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        click(main, R.id.leaderboard);
        org.robolectric.shadows.ShadowActivity.IntentForResult board = shadowOf(main).getNextStartedActivityForResult();
        // The second tap opens the board for request code 2, carrying the words_score_leaderboard
        // id.
        assertEquals(2, board.requestCode);
        assertEquals(app.getString(R.string.words_score_leaderboard), board.intent.getStringExtra("com.google.android.gms.games.LEADERBOARD_ID"));

        // Returning result code 10001 from the board signs out and drops the games client.
        shadowOf(main).receiveResult(board.intent, 10001, null);
        assertFalse(main.isSignedIn());
        assertNull(Games.getClientImpl(main.getApiClient(), false));
    }
}
