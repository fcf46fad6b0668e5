package com.obnelin.flowers1photosEN;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnelin.city1photosEN.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import site.GameSite;

/**
 * The README's start: the app under Robolectric, launched as the launcher does, with the site
 * stand-in running; prints what the home screen shows, then the update offer it brings up.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        GameSite.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.siteUrl)).getPort());
        MainActivity home = HomeScreenTest.launch().get();
        System.out.println("Application: " + home.getApplication().getClass().getName());
        System.out.println("Home screen (" + home.getClass().getSimpleName() + "), words: " + home.database.getWordsCount());
        print(home.getWindow().getDecorView());

        // the home screen asks the site for new words 5 s after launch
        Robolectric.buildActivity(UpdatesDialogActivity.class, UpdatesTest.checkFrom(home)).setup();
        System.out.println("Dialog: " + HomeScreenTest.dialogText(ShadowDialog.getLatestDialog()));
        GameSite.stop();
    }

    static void print(View view) {
        if (view.getId() != View.NO_ID && view.getContentDescription() != null) {
            System.out.println("  [" + view.getContentDescription() + "] button");
        } else if (view instanceof TextView) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
