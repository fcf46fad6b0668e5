package com.obnelin.flowers1photosEN;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The game's SQLite store: the words, the helps bought on each word and the coin balance. Every
 * call takes the database from its SQLiteOpenHelper, so a call made after close() opens it again.
 */
public class WordDatabase {

	private static final String DATABASE_NAME = "words.db";
	private static final int DATABASE_VERSION = 1;

	/**
	 * Words shipped with the app; index + 1 is the web id and names the folder
	 * assets/words/NNNN holding the word's four pictures.
	 */
	private static final String[] BUNDLED_WORDS = {"ROSE", "TULIP", "LILY", "DAISY", "ORCHID"};

	private final SQLiteOpenHelper helper;

	public WordDatabase(Context context)
	{
		helper = new SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE words (_id INTEGER PRIMARY KEY AUTOINCREMENT, wo_name TEXT NOT NULL, "
						+ "wo_web_id INTEGER NOT NULL UNIQUE, wo_order INTEGER NOT NULL, wo_tries INTEGER NOT NULL DEFAULT 0, "
						+ "wo_letter TEXT NOT NULL DEFAULT '', wo_completed INTEGER NOT NULL DEFAULT 0, "
						+ "wo_points INTEGER NOT NULL DEFAULT 0, wo_image_sdcard INTEGER NOT NULL DEFAULT 0)");
				db.execSQL("CREATE TABLE helps (he_word_id TEXT PRIMARY KEY, he_facebook INTEGER NOT NULL DEFAULT 0, "
						+ "he_twitter INTEGER NOT NULL DEFAULT 0, he_hide INTEGER NOT NULL DEFAULT 0, "
						+ "he_letter INTEGER NOT NULL DEFAULT 0, he_solution INTEGER NOT NULL DEFAULT 0)");
				db.execSQL("CREATE TABLE coins (total_coins INTEGER NOT NULL DEFAULT 0, used_coins INTEGER NOT NULL DEFAULT 0)");
				db.execSQL("INSERT INTO coins (total_coins, used_coins) VALUES (0, 0)");
				for (int i = 0; i < BUNDLED_WORDS.length; i++)
				{
					db.execSQL("INSERT INTO words (wo_name, wo_web_id, wo_order, wo_image_sdcard) VALUES (?, ?, ?, 0)",
							new Object[] {BUNDLED_WORDS[i], i + 1, i + 1});
				}
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	private SQLiteDatabase db()
	{
		return helper.getWritableDatabase();
	}

	/**
	 * Opens the database, creating it with the bundled words on first use.
	 */
	public void open()
	{
		db();
	}

	public void close()
	{
		helper.close();
	}

	private int queryInt(String sql, String... args)
	{
		Cursor cursor = db().rawQuery(sql, args);
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	private Cursor queryRow(String sql, String... args)
	{
		Cursor cursor = db().rawQuery(sql, args);
		cursor.moveToFirst();
		return cursor;
	}

	public int getWordsCount()
	{
		return queryInt("SELECT COUNT(*) FROM words");
	}

	/**
	 * The web id of a random word not completed yet, or 0 when every word is completed.
	 */
	public int getRandomWebId()
	{
		return queryInt("SELECT wo_web_id FROM words WHERE wo_completed = 0 ORDER BY RANDOM() LIMIT 1");
	}

	public boolean isWordCompleted(String webId)
	{
		return queryInt("SELECT wo_completed FROM words WHERE wo_web_id = ?", webId) == 1;
	}

	/**
	 * The word's row, with the cursor already on it (empty when no word has this web id).
	 */
	public Cursor getWord(String webId)
	{
		return queryRow("SELECT * FROM words WHERE wo_web_id = ?", webId);
	}

	public int getCompletedNumber()
	{
		return queryInt("SELECT COUNT(*) FROM words WHERE wo_completed = 1");
	}

	/**
	 * The helps bought on the word, cursor on its row; no row means no help was used yet.
	 */
	public Cursor getHelps(String webId)
	{
		return queryRow("SELECT * FROM helps WHERE he_word_id = ?", webId);
	}

	/**
	 * Records that the help in the given column (he_facebook, he_twitter, he_hide, he_letter or
	 * he_solution) was bought on the word.
	 */
	public void markHelpUsed(String webId, String column)
	{
		ContentValues row = new ContentValues();
		row.put("he_word_id", webId);
		db().insertWithOnConflict("helps", null, row, SQLiteDatabase.CONFLICT_IGNORE);
		ContentValues used = new ContentValues();
		used.put(column, 1);
		db().update("helps", used, "he_word_id = ?", new String[] {webId});
	}

	private void updateWord(String webId, String column, Object value)
	{
		db().execSQL("UPDATE words SET " + column + " = ? WHERE wo_web_id = ?", new Object[] {value, webId});
	}

	/**
	 * Saves the space that the letter help revealed.
	 */
	public void setWordLetter(String webId, String letter)
	{
		updateWord(webId, "wo_letter", letter);
	}

	public void setWordTries(String webId, int tries)
	{
		updateWord(webId, "wo_tries", tries);
	}

	public void completeWord(String webId, int points)
	{
		db().execSQL("UPDATE words SET wo_completed = 1, wo_points = ? WHERE wo_web_id = ?", new Object[] {points, webId});
	}

	public void setWordPoints(String webId, int points)
	{
		updateWord(webId, "wo_points", points);
	}

	public void addTotalCoins(int coins)
	{
		db().execSQL("UPDATE coins SET total_coins = total_coins + ?", new Object[] {coins});
	}

	/**
	 * Spends coins: the balance is total_coins less used_coins.
	 */
	public void addUsedCoins(int coins)
	{
		db().execSQL("UPDATE coins SET used_coins = used_coins + ?", new Object[] {coins});
	}

	/**
	 * Cursor on total_score, the points of every word added up.
	 */
	public Cursor getTotalScore()
	{
		return queryRow("SELECT IFNULL(SUM(wo_points), 0) AS total_score FROM words");
	}

	/**
	 * Cursor on total_coins and used_coins.
	 */
	public Cursor getCoins()
	{
		return queryRow("SELECT total_coins, used_coins FROM coins");
	}

	/**
	 * Adds a word from the site; its pictures stay on the site (wo_image_sdcard 1). A word whose
	 * web id is already here is left as it is.
	 */
	public void insertWord(String name, int webId)
	{
		db().execSQL("INSERT OR IGNORE INTO words (wo_name, wo_web_id, wo_order, wo_image_sdcard) "
				+ "VALUES (?, ?, (SELECT IFNULL(MAX(wo_order), 0) + 1 FROM words), 1)", new Object[] {name, webId});
	}
}
