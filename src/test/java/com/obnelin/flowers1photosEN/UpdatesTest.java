package com.obnelin.flowers1photosEN;

import static com.obnelin.flowers1photosEN.HomeScreenTest.click;
import static com.obnelin.flowers1photosEN.HomeScreenTest.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.obnelin.city1photosEN.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import site.GameSite;

@RunWith(RobolectricTestRunner.class)
public class UpdatesTest {

    final Context app = RuntimeEnvironment.getApplication();
    /**
     * The "MyPref" file is where the dialog keeps the offered json under wordsJSON and the offered
     * count under wordsNum, as the assertions below read them.
     */
    final SharedPreferences prefs = app.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    final String siteUrl = app.getString(R.string.siteUrl);

    @Before
    public void startSite() {
        // The site must listen where the app's siteUrl points, so its port is parsed from that
        // resource rather than fixed in the test.
        GameSite.start(Uri.parse(siteUrl).getPort());
    }

    /** Runs the main looper until the condition holds, while the services' threads work. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // The condition is checked once before any wait, so one that already holds returns without
        // pausing.
        boolean ok = done.getAsBoolean();
        // At most 200 rounds of about 25 ms give a condition roughly 5 s of real time before the
        // assertion below fails.
        for (int i = 0; i < 200 && !ok; i++) {
            // a real pause: Robolectric turns Thread.sleep into a step of its own clock
            new CountDownLatch(1).await(25, TimeUnit.MILLISECONDS);
            // Idling runs what the services' threads posted to the main looper, such as activity
            // starts, toasts or image loads.
            shadowOf(Looper.getMainLooper()).idle();
            ok = done.getAsBoolean();
        }
        assertTrue(ok);
    }

    /** The update check that the home screen starts 5 s after launch. */
    static Intent checkFromHomeScreen() throws Exception {
        return checkFrom(HomeScreenTest.home());
    }

    static Intent checkFrom(MainActivity main) throws Exception {
        // Advancing the looper's clock by 5 s fires the delayed update check without any real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The started service is only recorded, so its Intent is taken and the service is built
        // and started here.
        Intent check = shadowOf(main.getApplication()).getNextStartedService();
        ServiceController<CheckUpdatesService> service = Robolectric.buildService(CheckUpdatesService.class, check).create().startCommand(0, 1);
        // A one-element array lets the lambda keep the first non-null start, since each
        // getNextStartedActivity call takes the next recorded start off the queue.
        Intent[] offer = new Intent[1];
        await(() -> (offer[0] = shadowOf(main.getApplication()).getNextStartedActivity()) != null);
        // the host ends the IntentService once its stopSelf() has run, closing its database
        service.destroy();
        return offer[0];
    }

    /** Runs GetUpdatesService with the offer's json until its success notification. */
    Notification download(String json) throws Exception {
        Intent intent = new Intent(app, GetUpdatesService.class).putExtra("json", json);
        ServiceController<GetUpdatesService> service = Robolectric.buildService(GetUpdatesService.class, intent).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // the host ends the service (closing its database) once it has stopped itself: the words are in by then
        await(() -> shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        // Notification id 1 must carry the success text, not just exist, so a failed download is
        // caught here.
        assertEquals(app.getString(R.string.updateSuccess), shadowOf(shadowOf(notifications).getNotification(1)).getContentText());
        return shadowOf(notifications).getNotification(1);
    }

    @Test
    public void checkAsksSiteAndOffersTheNewWords() throws Exception {
        Intent offer = checkFromHomeScreen();
        assertEquals(UpdatesDialogActivity.class.getName(), offer.getComponent().getClassName());
        // The count arrives as a string extra; the database starts with 5 bundled words and ends
        // with 8 after the download, so 3 is the number of site words offered.
        assertEquals("3", offer.getStringExtra("wordsNum"));

        UpdatesDialogActivity dialog = Robolectric.buildActivity(UpdatesDialogActivity.class, offer).setup().get();
        // Setting up the dialog already stores the offered json, before any button is pressed.
        assertEquals(offer.getStringExtra("json"), prefs.getString("wordsJSON", ""));
        assertEquals(String.format(app.getString(R.string.updatesDlg), "3"), dialogText(ShadowDialog.getLatestDialog()));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogOk).performClick();
        // The OK click posts its work to the main looper, so idling here runs it before the prefs
        // and the started service are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", prefs.getString("wordsNum", ""));
        assertEquals(offer.getStringExtra("json"), shadowOf(dialog.getApplication()).getNextStartedService().getStringExtra("json"));
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void downloadInsertsWordsAndRoundShowsSitePictures() throws Exception {
        String json = checkFromHomeScreen().getStringExtra("json");
        // A second WordDatabase on the same application context reads what the services wrote.
        WordDatabase database = new WordDatabase(app);
        download(json);
        // Worked count: 5 bundled words plus the 3 site words give 8.
        assertEquals(8, database.getWordsCount());
        // A download with an empty word list must leave the count at 8.
        download("{\"words\":[]}");
        assertEquals(8, database.getWordsCount());

        // Completing web ids 1 to 7 leaves only the site word 8, so the round has to use it.
        for (int webId = 1; webId <= 7; webId++) {
            database.completeWord(String.valueOf(webId), 100);
        }
        MainActivity main = HomeScreenTest.home();
        click(main, R.id.play);
        GameActivity game = RoundTest.reopen(shadowOf(main).getNextStartedActivity());
        assertEquals("SWEET PEA", game.wordName);
        ImageView picture = game.findViewById(R.id.woImage4);
        // Site pictures load off the main thread, so await polls until woImage4 has a drawable.
        await(() -> picture.getDrawable() != null);
        // the zoomed picture comes from the site's folder too
        game.largeImage.setImageDrawable(null);
        click(game, R.id.woImage2);
        await(() -> game.largeImage.getDrawable() != null);
        // The two-word name gives a space count of 1.
        assertEquals(1, game.spaceCount);
        RoundTest.spell(game, game.wordName);
        assertTrue(database.isWordCompleted("8"));
    }

    @Test
    public void downloadWhileOfflineShowsInternetError() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the service takes its error path instead of downloading.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Intent intent = new Intent(app, GetUpdatesService.class).putExtra("json", "{\"words\":[]}");
        Robolectric.buildService(GetUpdatesService.class, intent).create().startCommand(0, 1);
        // a service has no window for a dialog: the error is told in a toast
        await(() -> app.getString(R.string.internetErrorDlgMessage).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void noNewWordsOrNoSiteMeansNoOffer() throws Exception {
        WordDatabase database = new WordDatabase(app);
        // Once web ids 6 to 8 are in, the site has nothing new for this database.
        for (int webId = 6; webId <= 8; webId++) {
            database.insertWord("WORD" + webId, webId);
        }
        CheckUpdatesService check = Robolectric.buildService(CheckUpdatesService.class).create().get();
        // The service is driven by hand here, so parseUpdates can be called directly and its
        // result read.
        check.onStartCommand(new Intent(), 0, 1);
        assertFalse(check.parseUpdates(check.updatesUrl));

        GameSite.stop();
        // With the site stopped, the fetch gives null and parseUpdates returns false without
        // throwing.
        assertNull(new JsonParser().getJSONFromUrl(siteUrl + "site/get_updates/0"));
        assertFalse(check.parseUpdates(siteUrl + "site/get_updates/0"));
    }
}
