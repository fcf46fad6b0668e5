/*
 * Robolectric tests of a game round: each opens GameActivity from the intent the home screen's
 * play button starts, then taps letter tiles, spaces and help buttons and checks the views, the
 * words database and MyPref. Helpers share one flow: round() or reopen() builds a set-up activity
 * and idles the main looper, tap() and spell() press grid items as a player would, and buy()
 * accepts a help's helpDlg. Reopening the same intent shows what the round restores from the
 * database, such as tries, bought helps and revealed letters.
 */
package com.obnelin.flowers1photosEN;

import static com.obnelin.flowers1photosEN.HomeScreenTest.click;
import static com.obnelin.flowers1photosEN.HomeScreenTest.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.games.internal.GamesClientImpl;
import com.obnelin.city1photosEN.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RoundTest {

    final Context app = RuntimeEnvironment.getApplication();
    /**
     * Shared MyPref file; tests set vibrate and read playingNum and lastWordId here.
     */
    final SharedPreferences prefs = app.getSharedPreferences("MyPref", Context.MODE_PRIVATE);

    static void idle() {
        // Runs posted main-looper work, so results of clicks and loads posted there are visible.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a round as the home screen's play button does. */
    static GameActivity round() throws Exception {
        MainActivity main = HomeScreenTest.home();
        click(main, R.id.play);
        return reopen(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Building from a round's own intent reopens the same word with a new activity.
     */
    static GameActivity reopen(Intent intent) {
        GameActivity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        // Idling lets work the activity posted during setup finish before assertions.
        idle();
        return game;
    }

    static String text(GameActivity game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    /** Taps the first visible tile showing the letter. */
    static void tap(GameActivity game, char letter) {
        for (int i = 0; i < game.lettersGrid.getChildCount(); i++) {
            View tile = game.lettersGrid.getChildAt(i);
            // Tapped tiles turn invisible, so repeated letters go to the next matching tile each
            // time; a letter with no visible tile fails the test.
            if (tile.getVisibility() == View.VISIBLE
                    && ((TextView) tile.findViewById(R.id.letterButton)).getText().toString().equals(String.valueOf(letter))) {
                // Goes through the grid's item click listener, as a touch on the tile would.
                game.lettersGrid.performItemClick(tile, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no tile " + letter);
    }

    static void spell(GameActivity game, String word) {
        // Spaces between words are dropped since they have no tiles; e.g. "LILY OF THE VALLEY"
        // becomes 15 taps.
        for (char letter : word.replace(" ", "").toUpperCase().toCharArray()) {
            tap(game, letter);
        }
    }

    /** A wrong answer: a first letter that is not the word's. */
    static void spellWrong(GameActivity game) {
        StringBuilder wrong = new StringBuilder();
        // Takes tile letters in grid order until it has as many as wordName has characters,
        // skipping leading tiles that match the word's first letter; since the answer then starts
        // with another letter it cannot spell the word.
        for (int i = 0; i < game.lettersGrid.getChildCount() && wrong.length() < game.wordName.length(); i++) {
            String letter = ((TextView) game.lettersGrid.getChildAt(i).findViewById(R.id.letterButton)).getText().toString();
            if (wrong.length() > 0 || !letter.equals(String.valueOf(game.wordName.charAt(0)))) {
                wrong.append(letter);
            }
        }
        spell(game, wrong.toString());
    }

    @Test
    public void roundShowsWordSpacesTilesPicturesScoreAndCoins() throws Exception {
        GameActivity game = round();
        // A fresh round shows 0 in title, score and coins, one space per character of the word, 16
        // tiles and all four bundled pictures.
        assertEquals("0", text(game, R.id.title));
        assertEquals("0", text(game, R.id.scoreValue));
        assertEquals("0", text(game, R.id.coinsValue));
        assertEquals(game.wordName.length(), game.spaceViews.length);
        assertEquals(16, game.lettersGrid.getChildCount());
        for (int id : new int[] {R.id.woImage1, R.id.woImage2, R.id.woImage3, R.id.woImage4}) {
            assertNotNull(((ImageView) game.findViewById(id)).getDrawable());
        }
        assertEquals(View.VISIBLE, game.findViewById(R.id.rightHelps).getVisibility());

        // A second WordDatabase on the same words.db adds an 18-character site word; each of its
        // spaces still gets attached to the layout.
        new WordDatabase(app).insertWord("LILY OF THE VALLEY", 9);
        GameActivity longWord = reopen(new Intent(app, GameActivity.class).putExtra("WordId", "9"));
        for (TextView space : longWord.spaceViews) {
            assertNotNull(space.getParent());
        }
    }

    @Test
    public void offlineRoundWithoutPicturesAsksToConnect() throws Exception {
        MainActivity main = HomeScreenTest.home();
        // LOTUS is a site word whose pictures are not stored locally; with the bundled five
        // completed it is the only word play can pick, so offline the round asks to connect.
        main.database.insertWord("LOTUS", 6);
        for (int webId = 1; webId <= 5; webId++) {
            main.database.completeWord(String.valueOf(webId), 100);
        }
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(main, R.id.play);
        reopen(shadowOf(main).getNextStartedActivity());
        AlertDialog connect = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.connectDlgMessage), shadowOf(connect).getMessage());
    }

    @Test
    public void tileFillsNextSpaceAndSpaceGivesItBack() throws Exception {
        GameActivity game = round();
        char first = game.wordName.charAt(0);
        tap(game, first);
        assertEquals(String.valueOf(first), game.spaceViews[0].getText().toString());
        // letter_position records which grid tile filled the space, so tapping the space can make
        // that tile visible again.
        int tile = Integer.parseInt(game.placements.get(0).get("letter_position"));
        assertEquals(View.INVISIBLE, game.lettersGrid.getChildAt(tile).getVisibility());

        game.spaceViews[0].performClick();
        assertEquals("", game.spaceViews[0].getText().toString());
        assertEquals(View.VISIBLE, game.lettersGrid.getChildAt(tile).getVisibility());
        assertTrue(game.placements.isEmpty());
    }

    @Test
    public void rightAnswerCompletesWordScoresAndGoesToNextWord() throws Exception {
        GameActivity game = round();
        spell(game, game.wordName);
        assertTrue(game.database.isWordCompleted(game.wordId));
        assertEquals("100", text(game, R.id.scoreValue));
        // A first-try answer is worth 100 points and 2 coins.
        assertEquals("2", text(game, R.id.coinsValue));
        Dialog correct = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.correctDlg), dialogText(correct));

        correct.findViewById(R.id.dialogNext).performClick();
        Intent next = shadowOf(game).getNextStartedActivity();
        // The finished word is completed, so the next random word differs from it; the round
        // screen finishes once that word is started.
        assertFalse(next.getStringExtra("WordId").equals(game.wordId));
        assertEquals(next.getStringExtra("WordId"), prefs.getString("lastWordId", ""));
        assertTrue(game.isFinishing());
    }

    @Test
    public void pointsAndCoinsFallWithEarlierWrongTries() throws Exception {
        GameActivity game = round();
        // Tries are read when the round opens, so the activity is rebuilt: two earlier wrong tries
        // leave 60 points and 1 coin.
        game.database.setWordTries(game.wordId, 2);
        game = reopen(game.getIntent());
        spell(game, game.wordName);
        assertEquals("60", text(game, R.id.scoreValue));
        assertEquals("1", text(game, R.id.coinsValue));
    }

    @Test
    public void wrongAnswerCountsTriesUpToFourVibratesAndTells() throws Exception {
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        prefs.edit().putInt("vibrate", 0).commit();
        GameActivity game = round();
        // At 4 tries a wrong answer leaves the count at 4, and with vibrate at 0 the vibrator
        // stays untouched.
        game.database.setWordTries(game.wordId, 4);
        game = reopen(game.getIntent());
        spellWrong(game);
        assertEquals(4, game.tries);
        assertEquals(0, shadowOf(vibrator).getMilliseconds());

        prefs.edit().putInt("vibrate", 1).commit();
        game.database.setWordTries(game.wordId, 0);
        game = reopen(game.getIntent());
        // From 0 tries a wrong answer stores 1 in wo_tries, shows wrongDlg and vibrates for 500
        // ms.
        spellWrong(game);
        Cursor word = game.database.getWord(game.wordId);
        assertEquals(1, word.getInt(word.getColumnIndex("wo_tries")));
        assertEquals(app.getString(R.string.wrongDlg), dialogText(ShadowDialog.getLatestDialog()));
        assertEquals(500, shadowOf(vibrator).getMilliseconds());
    }

    static GameActivity roundWithCoins(int coins) throws Exception {
        GameActivity game = round();
        game.database.addTotalCoins(coins);
        // Balances are read when the round opens, hence the reopen after adding coins.
        return reopen(game.getIntent());
    }

    /** Taps a help button and accepts its helpDlg. */
    static void buy(GameActivity game, int help) {
        click(game, help);
        // Accepting helpDlg spends the help's price and applies it; idling lets what it posted
        // run.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogOk).performClick();
        idle();
    }

    @Test
    public void helpNeedsCoinsAndItsPriceIsSpentOnce() throws Exception {
        GameActivity game = round();
        click(game, R.id.hide);
        assertEquals(app.getString(R.string.noCoinsDlg), dialogText(ShadowDialog.getLatestDialog()));

        // 14 coins buy the solution for 10, leaving 4; that is below the 5 another help costs, yet
        // the bought solution shows again for free.
        game.database.addTotalCoins(14);
        game = reopen(game.getIntent());
        click(game, R.id.solution);
        assertEquals(app.getString(R.string.solutionHelpDlg), dialogText(ShadowDialog.getLatestDialog()));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogOk).performClick();
        assertEquals("4", text(game, R.id.coinsValue));
        assertEquals(game.wordName, dialogText(ShadowDialog.getLatestDialog()));

        click(game, R.id.facebook);
        assertEquals(app.getString(R.string.noCoinsDlg), dialogText(ShadowDialog.getLatestDialog()));
        click(game, R.id.solution);
        assertEquals(game.wordName, dialogText(ShadowDialog.getLatestDialog()));
        assertEquals("4", text(game, R.id.coinsValue));
    }

    @Test
    public void shareHelpsOpenFacebookAndTwitter() throws Exception {
        GameActivity game = roundWithCoins(10);
        buy(game, R.id.facebook);
        // Each share help costs 5, so 10 coins cover both and leave 0; the Facebook link shares
        // the word's page on the site.
        String page = app.getString(R.string.siteUrl) + "site/show_level/" + game.webId;
        assertEquals("https://www.facebook.com/sharer/sharer.php?u=" + page, shadowOf(game).getNextStartedActivity().getDataString());
        buy(game, R.id.twitter);
        assertTrue(shadowOf(game).getNextStartedActivity().getDataString().startsWith("https://twitter.com/intent/tweet?text="));
        assertEquals("0", text(game, R.id.coinsValue));
    }

    @Test
    public void hideHelpClearsDecoysAndStaysOnReopening() throws Exception {
        GameActivity game = roundWithCoins(5);
        // Places one real tile, then one decoy, in grid order; hiding the decoys takes the decoy
        // back out of space 1 and keeps the real letter.
        for (String kind : new String[] {"1", "0"}) {
            for (int i = 0; i < game.letterItems.size(); i++) {
                if (game.letterItems.get(i).get("is_real").equals(kind)) {
                    game.lettersGrid.performItemClick(game.lettersGrid.getChildAt(i), i, i);
                    break;
                }
            }
        }
        buy(game, R.id.hide);
        assertEquals(1, game.placements.size());
        assertEquals("", game.spaceViews[1].getText().toString());
        assertFalse(game.findViewById(R.id.hide).isEnabled());

        game = reopen(game.getIntent());
        // After reopening, exactly the decoy tiles stay invisible and the hide button stays
        // disabled, so the purchase is read back from storage.
        for (int i = 0; i < game.letterItems.size(); i++) {
            boolean decoy = game.letterItems.get(i).get("is_real").equals("0");
            assertEquals(decoy, game.lettersGrid.getChildAt(i).getVisibility() == View.INVISIBLE);
        }
        assertFalse(game.findViewById(R.id.hide).isEnabled());
    }

    @Test
    public void letterHelpRevealsChosenSpaceAndStaysOnReopening() throws Exception {
        GameActivity game = roundWithCoins(5);
        buy(game, R.id.letter);
        // After the letter help the last space shows "?"; tapping it reveals the word's letter
        // there, leaves other spaces empty and disables the letter button.
        int last = game.spaceViews.length - 1;
        assertEquals("?", game.spaceViews[last].getText().toString());
        game.spaceViews[last].performClick();
        String letter = String.valueOf(game.wordName.charAt(last));
        assertEquals(letter, game.spaceViews[last].getText().toString());
        assertEquals("", game.spaceViews[0].getText().toString());
        assertFalse(game.letterButton.isEnabled());

        game = reopen(game.getIntent());
        assertEquals(letter, game.spaceViews[last].getText().toString());
        // The revealed letter is restored as one placement, so spelling only the characters before
        // it completes the word.
        assertEquals(1, game.placements.size());
        spell(game, game.wordName.substring(0, last));
        assertTrue(game.database.isWordCompleted(game.wordId));
    }

    @Test
    public void thumbnailZoomsAndLargePictureCloses() throws Exception {
        GameActivity game = round();
        click(game, R.id.woImage3);
        // Tapping a thumbnail shows its large view; tapping that view hides it (GONE).
        View large = game.findViewById(R.id.woLargeImageLayout);
        assertEquals(View.VISIBLE, large.getVisibility());
        assertNotNull(game.largeImage.getDrawable());
        large.performClick();
        assertEquals(View.GONE, large.getVisibility());
    }

    @Test
    public void backButtonAndSystemBackReturnHome() throws Exception {
        GameActivity game = round();
        click(game, R.id.back);
        assertTrue(game.isFinishing());

        game = reopen(game.getIntent());
        game.onBackPressed();
        assertTrue(game.isFinishing());
        // System back finishes the round and starts the home screen.
        assertEquals(MainActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bannerLoadsAndInterstitialShowsEveryThirdRound() throws Exception {
        GameActivity game = round();
        assertNotNull(((AdView) game.findViewById(R.id.adView)).request);
        // After the first two rounds no "Ad" toast appears within 4 s; the third sets playingNum
        // to 0 and the interstitial's "Ad" toast then appears.
        spellWrong(game);
        game = reopen(game.getIntent());
        spellWrong(game);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(ShadowToast.getTextOfLatestToast());
        game = reopen(game.getIntent());
        spellWrong(game);
        assertEquals(0, prefs.getInt("playingNum", -1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("Ad", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rightAnswerSendsTotalScoreWhileSignedIn() throws Exception {
        GamesClientImpl.clearScores();
        MainActivity main = HomeScreenTest.home();
        click(main, R.id.leaderboard);
        click(main, R.id.play);
        GameActivity game = reopen(shadowOf(main).getNextStartedActivity());
        // Gives 40 points to a bundled word other than the current one, so solving this word for
        // 100 makes a submitted total of 140.
        game.database.setWordPoints("5".equals(game.wordId) ? "4" : "5", 40);
        spell(game, game.wordName);
        assertEquals(140, GamesClientImpl.bestScore(app.getString(R.string.words_score_leaderboard)));
    }

    @Test
    public void storedUpdateIsOfferedOnceOnTheRoundScreen() throws Exception {
        // A stored offer of 3 words is shown when the round opens, with wordsNum already set to
        // "0" before any answer; accepting starts GetUpdatesService with the stored json.
        prefs.edit().putString("wordsNum", "3").putString("wordsJSON", "{\"words\":[]}").commit();
        GameActivity game = round();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals(String.format(app.getString(R.string.updatesDlg), "3"), dialogText(offer));
        assertEquals("0", prefs.getString("wordsNum", ""));
        offer.findViewById(R.id.dialogOk).performClick();
        Intent service = shadowOf(game.getApplication()).getNextStartedService();
        assertEquals(GetUpdatesService.class.getName(), service.getComponent().getClassName());
        assertEquals("{\"words\":[]}", service.getStringExtra("json"));
    }
}
