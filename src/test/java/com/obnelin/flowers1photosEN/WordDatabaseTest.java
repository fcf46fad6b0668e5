/*
 * Tests WordDatabase on the fresh application that Robolectric gives each test: which word is
 * picked at random, completion counts and scores, the help flags, and adding site words. column
 * reads an int by name from a cursor's current row.
 */
package com.obnelin.flowers1photosEN;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WordDatabaseTest {

    final WordDatabase database = new WordDatabase(RuntimeEnvironment.getApplication());

    static int column(Cursor row, String name) {
        return row.getInt(row.getColumnIndex(name));
    }

    @Test
    public void randomWordSkipsCompletedOnesAndIsZeroWhenAllAreDone() {
        for (int webId = 1; webId <= 4; webId++) {
            database.completeWord(String.valueOf(webId), 100);
        }
        for (int i = 0; i < 10; i++) {
            // Ten tries show the pick is not luck: with 1 to 4 completed, 5 is the only word left.
            assertEquals(5, database.getRandomWebId());
        }
        database.completeWord("5", 20);
        assertEquals(0, database.getRandomWebId());
        assertEquals(5, database.getCompletedNumber());
        // Worked total: four scores of 100 plus 20 give 420.
        assertEquals(420, column(database.getTotalScore(), "total_score"));
    }

    @Test
    public void helpsStartUnusedAndEachBoughtHelpIsKept() {
        // A word has no help row until a help is first used.
        assertEquals(0, database.getHelps("2").getCount());
        database.markHelpUsed("2", "he_hide");
        database.markHelpUsed("2", "he_letter");
        Cursor helps = database.getHelps("2");
        assertEquals(1, column(helps, "he_hide"));
        assertEquals(1, column(helps, "he_letter"));
        assertEquals(0, column(helps, "he_solution"));
        assertEquals(0, database.getHelps("3").getCount());
    }

    @Test
    public void siteWordsAreAddedOnceAfterTheBundledOnesEvenAfterClose() {
        // Opening and closing first shows that insertWord still works after close.
        database.open();
        database.close();
        database.insertWord("LOTUS", 6);
        database.insertWord("LOTUS", 6);
        // The duplicate insert is ignored: 5 bundled words plus LOTUS give 6.
        assertEquals(6, database.getWordsCount());
        Cursor word = database.getWord("6");
        // Site words are flagged wo_image_sdcard 1 and ordered after the bundled ones, which keep
        // 0.
        assertEquals(1, column(word, "wo_image_sdcard"));
        assertEquals(6, column(word, "wo_order"));
        assertTrue(column(database.getWord("1"), "wo_image_sdcard") == 0);
    }
}
