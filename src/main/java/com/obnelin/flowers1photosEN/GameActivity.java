/*
 * Runs one round of a picture word-guessing game for the word whose id arrives in the intent extra
 * "WordId". It reads that word's row from WordDatabase and shows four pictures, loaded either from
 * assets or from the site. It then builds one answer space per character and a shuffled grid of
 * the word's letters padded with random alphabet letters. Grid taps move letters into the first
 * open space and record each move in placements; once every non-blank space is filled, checkAnswer
 * compares the spaces with the word and finishRound scores, pays coins and shows a dialog. Paid
 * helps go through onHelpClicked and useHelp, their used flags live in a helps row, and
 * applyLetterHelp, applyHideHelp and applyHelpState replay them on later visits.
 */
package com.obnelin.flowers1photosEN;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameActivity;
import com.obnelin.city1photosEN.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

/**
 * BaseGameActivity supplies the API client that saveScore checks before submitting to a
 * leaderboard; the two sign-in callbacks are left empty. The OnTouchListener implementation at the
 * end returns false, so it never consumes a touch.
 */
public class GameActivity extends BaseGameActivity implements OnTouchListener {

    // Database
    WordDatabase database;
    /**
     * Shared cursor: onCreate fills it with the word row, then getHelpCount and applyHelpState
     * each close it and replace it with the helps row. onDestroy closes whichever cursor it holds
     * last.
     */
    Cursor cursor;

    // GridView
    GridView lettersGrid;
    LetterAdapter letterAdapter;
    /**
     * One TextView per character of the word, blanks included, so index i lines up with
     * answerChars[i] and wordChars[i]. Empty text marks an open space, and "?" marks a space that
     * can be picked while the letter help is active.
     */
    TextView[] spaceViews;
    LinearLayout spacesRow1;
    LinearLayout spacesRow2;
    LinearLayout leftHelpsLayout;
    LinearLayout rightHelpsLayout;
    /**
     * Grid model in shuffled order. Each map holds "letter" (one character) and "is_real", which
     * is "1" for a character of the word and "0" for a random filler. A list index equals the grid
     * child position used by every lookup in this class.
     */
    ArrayList<HashMap<String, String>> letterItems;
    ArrayList<HashMap<String, String>> spaceItems;
    HashMap<String, String> letterItem;
    HashMap<String, String> spaceMap;
    /**
     * Each entry ties a grid tile to a space through the string keys "letter_position" and
     * "space_position". Its size plus spaceCount reaches spaceViews.length exactly when every
     * space is filled, and that is the condition both for blocking further grid taps and for
     * running checkAnswer.
     */
    ArrayList<HashMap<String, String>> placements;
    HashMap<String, String> placement;

    // Word Variables
    char[] answerChars;
    char[] wordChars;
    String wordName;
    String completed;
    /**
     * Word index of the revealed letter, held as a string, or "1000" when none has been revealed.
     * SpaceClickListener refuses to clear the space at this index.
     */
    String letterHint;
    /**
     * "0" means the pictures come from assets; any other number means they are loaded from the
     * site through imageLoader. The value is parsed with Integer.parseInt wherever the choice is
     * made.
     */
    String imageSource;
    int wordOrder;
    int webId;
    /**
     * Count of wrong attempts saved for this word. checkAnswer stops raising it at 4 and uses it
     * to pick the round score.
     */
    int tries;
    /**
     * Number of blank characters in the word. Blank spaces never receive a placement, so this
     * count is added to placements.size() in the fullness checks.
     */
    int spaceCount;
    int roundScore;
    int stars;
    String wordId;
    /**
     * 1 for a correct answer and 0 for a wrong one; checkAnswer sets it and hands it to
     * finishRound.
     */
    int resultCode;

    // Letter Button
    int letterHintActive = 0;

    // Images
    ImageView largeImage;
    ImageView thumbnail1, thumbnail2, thumbnail3, thumbnail4;
    RelativeLayout largeImageLayout;
    private ImageLoader imageLoader;
    String imageBaseUrl;

    // Social Buttons
    ImageButton facebookButton;
    ImageButton twitterButton;
    ImageButton hideButton;
    ImageButton letterButton;
    ImageButton solutionButton;
    String solution;

    // Score System
    TextView scoreTitleView;
    TextView scoreView;
    TextView coinsXView;
    TextView coinsView;

    // Social Sharing
    String wordTitle;
    String siteUrl;
    String shareUrl;
    String storeUrl;

    // Help Variables
    int pendingHelpId;

    // Device
    int screenWidthPx, screenHeightPx;
    /**
     * Screen diagonal in inches, derived in onCreate. It picks the layout file there and the space
     * sizes in setWord.
     */
    double screenInches;

    // Dialogs and Preferences
    SoundPlayer soundPlayer;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    DialogHelper dialogHelper;

    // Activity Title
    RelativeLayout titleBar;

    // Animations
    Animation blinkAnimation;
    Animation shakeAnimation;
    Animation shakeLetterAnimation;
    Animation zoomInAnimation;
    Animation zoomOutAnimation;

    // Interstitial Ad
    private InterstitialAd interstitialAd;

    // Connectivity
    private ConnectionChecker connectivityHelper;

    // Click Fix
    private long lastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Collect Different Screen Properties for Later Use
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidthPx = dm.widthPixels;
        screenHeightPx = dm.heightPixels;
        int dens = dm.densityDpi;
        // Pixel sizes divided by densityDpi give inches. For example, 1080 by 1920 at 480 dpi is
        // 2.25 by 4.0 inches, so the diagonal is sqrt(5.0625 + 16) ≈ 4.59.
        double wi = (double) screenWidthPx / (double) dens;
        double hi = (double) screenHeightPx / (double) dens;
        double x = Math.pow(wi, 2);
        double y = Math.pow(hi, 2);
        screenInches = Math.sqrt(x + y);

        // Set Screen Layout Based on Screen Size
        if (screenWidthPx > 480 && screenInches >= 4.0 && screenInches <= 5.0) {
            setContentView(R.layout.activity_game_4x);
        } else if (screenInches >= 5.0 && screenInches <= 6.5) {
            setContentView(R.layout.activity_game_5x);
        } else if (screenInches > 6.5 && screenInches < 9.0) {
            setContentView(R.layout.activity_game_7x);
        } else {
            setContentView(R.layout.activity_game);
        }

        // Dialogs Helper
        dialogHelper = new DialogHelper(GameActivity.this);

        // Sound Player
        soundPlayer = new SoundPlayer(GameActivity.this);

        // Get Connectivity Status
        connectivityHelper = new ConnectionChecker(GameActivity.this);

        // Load Images from Site
        imageLoader = new ImageLoader(getApplicationContext());

        // Ad
        AdView adView = this.findViewById(R.id.adView);
        if (adView != null) {
            AdRequest adRequestBanner = new AdRequest.Builder().build();
            adView.loadAd(adRequestBanner);
        }

        // Interstitial Ad
        interstitialAd = new InterstitialAd(this);
        // The interstitial starts loading here so showInterstitialAd can show it at the end of
        // every third round without a wait.
        interstitialAd.setAdUnitId(getResources().getString(R.string.adInterstitialUnitId));
        AdRequest adRequestInterstitial = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequestInterstitial);

        // Setup and Open Database
        database = new WordDatabase(this);
        database.open();

        // Words Website URL
        siteUrl = getResources().getString(R.string.siteUrl);

        // Get ID from the Intent
        wordId = getIntent().getStringExtra("WordId");

        // Store Variable
        storeUrl = "https://play.google.com/store/apps/details?id=" + getPackageName();

        // Defining preferences and its editor
        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        // One editor serves onResume and finishRound, and each change is written with commit(),
        // which stores it synchronously before returning.
        prefsEditor = prefs.edit();

        // Activity Title
        titleBar = findViewById(R.id.titleBar);

        // Flip Activity Title View In RTL Languages
        if (getResources().getString(R.string.langDirection).equals("rtl")) {
            LinearLayout scoreLayout = titleBar.findViewById(R.id.scoreLayout);
            ArrayList<View> scoreViews = new ArrayList<View>();
            for (int i = 0; i < scoreLayout.getChildCount(); i++) {
                scoreViews.add(scoreLayout.getChildAt(i));
            }
            scoreLayout.removeAllViews();
            for (int i = scoreViews.size() - 1; i >= 0; i--) {
                scoreLayout.addView(scoreViews.get(i));
            }
            LinearLayout coinsLayout = titleBar.findViewById(R.id.coinsLayout);
            ArrayList<View> coinsViews = new ArrayList<View>();
            for (int i = 0; i < coinsLayout.getChildCount(); i++) {
                coinsViews.add(coinsLayout.getChildAt(i));
            }
            coinsLayout.removeAllViews();
            for (int i = coinsViews.size() - 1; i >= 0; i--) {
                coinsLayout.addView(coinsViews.get(i));
            }
        }

        // Fonts
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/" + getResources().getString(R.string.main_font));

        // Set Score Values
        scoreTitleView = titleBar.findViewById(R.id.scoreTitle);
        scoreTitleView.setText(getResources().getString(R.string.score));
        scoreTitleView.setTypeface(font);
        if (getResources().getString(R.string.langDirection).equals("rtl")) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The margin is given in raw pixels and replaces the layout parameters the title view
            // had in XML.
            params.setMargins(7, 0, 0, 0);
            scoreTitleView.setLayoutParams(params);
        }

        scoreView = titleBar.findViewById(R.id.scoreValue);
        scoreView.setTypeface(font);
        // Score and coins are read from the database through getTotalScore and getCoins, which
        // open and close their own local cursors and leave the shared field alone.
        scoreView.setText(String.valueOf(getTotalScore()));

        coinsXView = titleBar.findViewById(R.id.coinsX);
        coinsXView.setTypeface(font);

        coinsView = titleBar.findViewById(R.id.coinsValue);
        coinsView.setTypeface(font);
        coinsView.setText(String.valueOf(getCoins()));

        // Find Social Buttons
        facebookButton = findViewById(R.id.facebook);
        twitterButton = findViewById(R.id.twitter);
        hideButton = findViewById(R.id.hide);
        letterButton = findViewById(R.id.letter);
        solutionButton = findViewById(R.id.solution);

        // Spaces Rows
        spacesRow1 = findViewById(R.id.spacesGrid1);
        spacesRow2 = findViewById(R.id.spacesGrid2);

        // Find Letters Grid
        lettersGrid = findViewById(R.id.lettersGrid);

        // Find Thumbnails and Larger Images
        thumbnail1 = findViewById(R.id.woImage1);
        thumbnail2 = findViewById(R.id.woImage2);
        thumbnail3 = findViewById(R.id.woImage3);
        thumbnail4 = findViewById(R.id.woImage4);
        largeImage = findViewById(R.id.woLargeImage);

        // Helps Layouts
        leftHelpsLayout = findViewById(R.id.leftHelps);
        rightHelpsLayout = findViewById(R.id.rightHelps);

        // Get Word Info From Database
        cursor = database.getWord(wordId);
        // The board is only built when the word row exists. Otherwise the back button and
        // thumbnail listeners are still wired and applyHelpState still runs.
        if (cursor.getCount() != 0) {
            tries = cursor.getInt(cursor.getColumnIndex("wo_tries"));
            wordName = cursor.getString(cursor.getColumnIndex("wo_name"));
            // Trimming drops leading and trailing blanks so they never become spaces; inner blanks
            // remain and are handled as invisible blank spaces in setWord.
            wordName = wordName.trim();
            letterHint = cursor.getString(cursor.getColumnIndex("wo_letter"));
            completed = cursor.getString(cursor.getColumnIndex("wo_completed"));
            imageSource = cursor.getString(cursor.getColumnIndex("wo_image_sdcard"));
            wordOrder = cursor.getInt(cursor.getColumnIndex("wo_order"));
            webId = cursor.getInt(cursor.getColumnIndex("wo_web_id"));

            // Show Completed Words Number in Title
            int totalCompleted = database.getCompletedNumber();
            TextView titleView = titleBar.findViewById(R.id.title);
            titleView.setText(String.valueOf(totalCompleted));

            // Get Word Info
            wordTitle = wordName;

            // For Sharing Purposes
            solution = wordTitle;

            // If No Letter Hint in DB, Use 1000 as None
            if (letterHint == null || letterHint.equals("")) {
                letterHint = "1000";
            }

            // Load Images From Assets and View on Screen
            if (Integer.parseInt(imageSource) == 0) {
                // Needed Variables
                AssetManager assetManager = getAssets();
                InputStream image1 = null;
                InputStream image2 = null;
                InputStream image3 = null;
                InputStream image4 = null;
                try {
                    // Images to Be Loaded From assets Folder
                    image1 = assetManager.open("words/" + (String.format(Locale.ENGLISH, "%04d", webId)) + "/1.jpg");
                    image2 = assetManager.open("words/" + (String.format(Locale.ENGLISH, "%04d", webId)) + "/2.jpg");
                    image3 = assetManager.open("words/" + (String.format(Locale.ENGLISH, "%04d", webId)) + "/3.jpg");
                    image4 = assetManager.open("words/" + (String.format(Locale.ENGLISH, "%04d", webId)) + "/4.jpg");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Decode Image Streams Into Bitmaps
                Bitmap largeImage1 = BitmapFactory.decodeStream(image1);
                Bitmap largeImage2 = BitmapFactory.decodeStream(image2);
                Bitmap largeImage3 = BitmapFactory.decodeStream(image3);
                Bitmap largeImage4 = BitmapFactory.decodeStream(image4);
                // Close The Streams Once Decoded
                for (InputStream image : new InputStream[] {image1, image2, image3, image4}) {
                    try {
                        if (image != null) image.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Show Loaded Images In ImageViews
                thumbnail1.setImageBitmap(largeImage1);
                thumbnail2.setImageBitmap(largeImage2);
                thumbnail3.setImageBitmap(largeImage3);
                thumbnail4.setImageBitmap(largeImage4);
                // The zoom view starts with picture 1, so it already has content before any
                // thumbnail has been tapped.
                largeImage.setImageBitmap(largeImage1);
            } else {
                // Load Images From Site
                siteUrl = getResources().getString(R.string.siteUrl);
                // The site path mirrors the asset layout: siteUrl + "global/uploads/words/" +
                // four-digit id + "/n.jpg".
                imageBaseUrl = siteUrl + "global/uploads/words/";
                imageLoader.displayImage(imageBaseUrl + (String.format(Locale.ENGLISH, "%04d", webId)) + "/1.jpg", thumbnail1);
                imageLoader.displayImage(imageBaseUrl + (String.format(Locale.ENGLISH, "%04d", webId)) + "/2.jpg", thumbnail2);
                imageLoader.displayImage(imageBaseUrl + (String.format(Locale.ENGLISH, "%04d", webId)) + "/3.jpg", thumbnail3);
                imageLoader.displayImage(imageBaseUrl + (String.format(Locale.ENGLISH, "%04d", webId)) + "/4.jpg", thumbnail4);
                imageLoader.displayImage(imageBaseUrl + (String.format(Locale.ENGLISH, "%04d", webId)) + "/1.jpg", largeImage);
            }
            // If Not Completed Yet (New Word)
            if (!completed.equals("1")) {
                // The dialog appears only when at least one thumbnail still has no picture and the
                // device reports no connection.
                if ((thumbnail1.getDrawable() == null || thumbnail2.getDrawable() == null || thumbnail3.getDrawable() == null || thumbnail4.getDrawable() == null) && !connectivityHelper.isConnected()) {
                    // If No Connection and No Images For Later Use
                    AlertDialog.Builder builder = new AlertDialog.Builder(GameActivity.this);
                    builder.setTitle(getResources().getString(R.string.connectDlgTitle));
                    builder.setMessage(getResources().getString(R.string.connectDlgMessage));
                    builder.setPositiveButton(getResources().getString(R.string.connectDlgRefreshBtn), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Refresh the Same Activity
                            Intent reloadActivity = getIntent();
                            reloadActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            reloadActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            finish();
                            startActivity(reloadActivity);
                        }
                    });
                    builder.setNegativeButton(getResources().getString(R.string.connectDlgBackBtn), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Back to Main Activity
                            Intent parentActivity = new Intent(GameActivity.this, MainActivity.class);
                            parentActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            finish();
                            startActivity(parentActivity);
                        }
                    });
                    builder.show();
                }
                // Set Word Spaces on Screen
                setWord(wordTitle);

                // Setup Letters Grid
                setupLetters(wordTitle);

                // Reverse Letters and Spaces For languages With Right To Left Direction
                String lang_direction = getResources().getString(R.string.langDirection);
                if (lang_direction.equals("rtl")) {
                    // setWord has already turned every space 180 degrees; rotating the rows by 180
                    // as well keeps each letter upright while the order of the spaces is reversed.
                    rotateSpaceRows();
                }

                // Use Letter and Hide Helps If Previously Used
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        applyLetterHelp();
                        applyHideHelp();
                    }
                }, 0);

                // Show Helps Layouts
                leftHelpsLayout.setVisibility(View.VISIBLE);
                rightHelpsLayout.setVisibility(View.VISIBLE);

                // Social Buttons Functions
                facebookButton.setOnClickListener(helpClickListener);
                twitterButton.setOnClickListener(helpClickListener);
                hideButton.setOnClickListener(helpClickListener);
                letterButton.setOnClickListener(helpClickListener);
                solutionButton.setOnClickListener(helpClickListener);
            }
        }

        // Back Button
        final ImageButton backBtn = findViewById(R.id.back);

        backBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Handle Clicks
                soundPlayer.playRawResource(R.raw.buttons);
                // Only finishes this activity, unlike onBackPressed, which also starts
                // MainActivity.
                finish();
            }
        });

        // View Larger Image By Clicking On Thumbnail
        largeImageLayout = findViewById(R.id.woLargeImageLayout);

        // Each thumbnail's tag becomes the file name in showLargeImage, so a tag of 3 loads 3.jpg.
        thumbnail1.setOnClickListener(thumbnailClickListener);
        thumbnail2.setOnClickListener(thumbnailClickListener);
        thumbnail3.setOnClickListener(thumbnailClickListener);
        thumbnail4.setOnClickListener(thumbnailClickListener);

        largeImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layout is set to GONE right after the zoom-out starts; the listener clears
                // the finished animation so it is not left attached to the view.
                zoomOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_out);
                largeImageLayout.startAnimation(zoomOutAnimation);
                largeImageLayout.setVisibility(View.GONE);
                zoomOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        largeImageLayout.clearAnimation();
                    }
                });
            }
        });

        // Disable or Enable Buttons Depending On Use or Availability
        applyHelpState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Updates Alert Dialog
        if (!dialogHelper.updatesDialogShown) {
            // A "wordsNum" other than "0" means new words were counted elsewhere. It is reset to
            // "0" straight after the dialog is shown, so the same notice appears only once, and
            // updatesDialogShown keeps it from showing twice in one session.
            if (!prefs.getString("wordsNum", "0").equals("0")) {
                String message = String.format(getResources().getString(R.string.updatesDlg), prefs.getString("wordsNum", "0"));
                dialogHelper.showDialog(R.layout.blue_dialog, "updatesDlg", message, prefs.getString("wordsJSON", ""));
                // Reset Updates Number in Preferences
                prefsEditor.putString("wordsNum", "0");
                prefsEditor.commit();
            }
        }
    }

    /**
     * clickedImage is the file number taken from the thumbnail tag. The asset or site choice
     * follows the same imageSource rule as onCreate, and the result always lands in the largeImage
     * view.
     */
    private void showLargeImage(String clickedImage) {
        if (Integer.parseInt(imageSource) == 0) {
            AssetManager assetManager = getAssets();
            InputStream imageStream = null;
            try {
                imageStream = assetManager.open("words/" + (String.format(Locale.ENGLISH, "%04d", webId)) + "/" + clickedImage + ".jpg");
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Decode Image Stream Into Bitmap
            Bitmap largeImage = BitmapFactory.decodeStream(imageStream);
            try {
                if (imageStream != null) imageStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Show Loaded Image In Zoom ImageView
            this.largeImage.setImageBitmap(largeImage);
        } else {
            siteUrl = getResources().getString(R.string.siteUrl);
            imageBaseUrl = siteUrl + "global/uploads/words/";
            imageLoader.displayImage(imageBaseUrl + (String.format(Locale.ENGLISH, "%04d", webId)) + "/" + clickedImage + ".jpg", largeImage);
        }
    }

    /**
     * Sizes the zoom layout to the current pixel size of the picture frame, so the enlarged image
     * covers exactly the thumbnails' area, then loads the tapped picture and plays the zoom-in
     * animation.
     */
    private final OnClickListener thumbnailClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Prevent Multiple Quick Clicks
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();

            soundPlayer.playRawResource(R.raw.buttons);
            // Get Thumbnail View Layout Height and Width
            FrameLayout wordImagesLayout = findViewById(R.id.wordImagesLayout);
            int wordImagesLayoutHeight = wordImagesLayout.getHeight();
            int wordImagesLayoutWidth = wordImagesLayout.getWidth();
            ViewGroup.LayoutParams params = largeImageLayout.getLayoutParams();
            params.height = wordImagesLayoutHeight;
            params.width = wordImagesLayoutWidth;
            largeImageLayout.setLayoutParams(params);
            showLargeImage(v.getTag().toString());
            largeImageLayout.setVisibility(View.VISIBLE);
            zoomInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
            largeImageLayout.setAnimation(zoomInAnimation);
        }
    };

    /**
     * Plays the button sound and forwards the view id, so onHelpClicked decides everything else
     * from that id.
     */
    private OnClickListener helpClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Prevent Multiple Quick Clicks
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();

            soundPlayer.playRawResource(R.raw.buttons);
            onHelpClicked(view.getId());
        }
    };

    /**
     * Prices: the R.id.facebook, R.id.twitter, R.id.hide and R.id.letter helps need 5 coins and
     * R.id.solution needs 10; any other id always passes. With 7 coins, hide passes and solution
     * fails.
     */
    private boolean enough(int buttonId, int coins) {
        boolean noFacebook = buttonId == R.id.facebook && coins < 5;
        boolean noTwitter = buttonId == R.id.twitter && coins < 5;
        boolean noHide = buttonId == R.id.hide && coins < 5;
        boolean noLetter = buttonId == R.id.letter && coins < 5;
        boolean noSolution = buttonId == R.id.solution && coins < 10;

        return !(noFacebook || noTwitter || noHide || noLetter || noSolution);
    }

    /**
     * 1 means the help was already paid for on this word; a missing helps row counts as 0.
     * Closes and reassigns the shared cursor field.
     */
    private int getHelpCount(int buttonId) {
        cursor.close();
        cursor = database.getHelps(wordId);
        if (cursor.getCount() != 0) {
            int helpCount = 0;
            // An id outside these five cases keeps helpCount at 0, so it is treated as not yet
            // paid.
            switch (buttonId) {
                case R.id.facebook:
                    helpCount = cursor.getInt(cursor.getColumnIndex("he_facebook"));
                    break;
                case R.id.twitter:
                    helpCount = cursor.getInt(cursor.getColumnIndex("he_twitter"));
                    break;
                case R.id.hide:
                    helpCount = cursor.getInt(cursor.getColumnIndex("he_hide"));
                    break;
                case R.id.letter:
                    helpCount = cursor.getInt(cursor.getColumnIndex("he_letter"));
                    break;
                case R.id.solution:
                    helpCount = cursor.getInt(cursor.getColumnIndex("he_solution"));
                    break;
            }
            return helpCount;
        }
        return 0;
    }

    /**
     * Encodes the text as UTF-8 form data, so "a b" becomes "a+b"; UTF-8 support is required on
     * every Java platform, so the catch branch only reports.
     */
    private static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.wtf("encoder error", "UTF-8 should always be supported", e);
            throw new RuntimeException("URLEncoder.encode() failed for " + s);
        }
    }

    /**
     * Builds one TextView per character of title and sizes them by screen class. The first 8 go
     * into spacesRow1 and the rest into spacesRow2, so an 11-character word shows 8 spaces and
     * then 3.
     */
    public void setWord(String title) {
        // Split Word Into Characters
        char[] letters = title.toCharArray();
        wordChars = title.toCharArray();
        spaceItems = new ArrayList<>();

        spaceViews = new TextView[title.length()];

        // Add Each Character to Word Spaces Layout
        for (int i = 0; i < title.length(); i++) {
            // Hash Map
            spaceMap = new HashMap<>();
            spaceMap.put("space", Character.toString(letters[i]));
            spaceItems.add(spaceMap);

            // Space View Layout Params
            spaceViews[i] = new TextView(this);

            // The size choice depends only on the screen, so every character of the word gets the
            // same values.
            Configuration configuration = getResources().getConfiguration();
            int screenSize = configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
            int spaceTextSize = 22;
            int spaceWidth = 70;
            int spaceHeight = 60;

            // Example trace: a NORMAL-size screen 1080 pixels wide at 4.59 inches sets the width
            // to 60, then, because width > 480 and 4.0 ≤ inches ≤ 5.0, to 120; the height follows
            // at 120 and the text keeps 22 sp.
            if (screenSize == Configuration.SCREENLAYOUT_SIZE_SMALL) {
                spaceTextSize = 24;
                spaceWidth = 30;
                spaceHeight = spaceWidth;
            } else if (screenSize == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
                if (screenWidthPx <= 320) {
                    spaceWidth = 30;
                    spaceHeight = spaceWidth;
                } else {
                    spaceWidth = 60;
                }
                if (screenWidthPx <= 480) {
                    spaceTextSize = 20;
                } else if (screenInches >= 4.0 && screenInches <= 5.0) {
                    // For 4" Screen Size
                    if (screenWidthPx >= 1080) {
                        spaceWidth = 120;
                    } else {
                        spaceWidth = 80;
                    }
                    spaceHeight = spaceWidth;
                } else {
                    spaceTextSize = 20;
                }
            } else if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                // For 7" Screen Size
                spaceTextSize = 28;
                if (screenInches > 6.5 && screenInches < 9.0) {
                    spaceTextSize = 36;
                } else {
                    spaceWidth = 50;
                }
                spaceHeight = spaceWidth;
                // For 10" Screen Size
            } else if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                spaceTextSize = 56;
                spaceWidth = 100;
                spaceHeight = 96;
                // For Other Devices With Different Screen Size
            } else {
                spaceTextSize = 40;
                spaceWidth = 60;
            }

            spaceViews[i].setLayoutParams(new ViewGroup.LayoutParams(spaceWidth, spaceHeight));
            spaceViews[i].setGravity(Gravity.CENTER);
            spaceViews[i].setTextColor(Color.WHITE);

            // Flip Letter View In RTL Languages
            String lang_direction = getResources().getString(R.string.langDirection);
            if (lang_direction.equals("rtl")) {
                flipView(spaceViews[i]);
            }

            // A blank character gets a third-width invisible view whose text is " ". It is never
            // empty, so no tile can land on it; placeLetter skips it as INVISIBLE; and it still
            // matches the blank in answerChars during checkAnswer.
            if (!Character.toString(letters[i]).equals(" ")) {
                spaceViews[i].setBackgroundResource(R.drawable.letter_space);
                spaceViews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, spaceTextSize);
                spaceViews[i].setTypeface(Typeface.DEFAULT_BOLD);

            } else {
                // Handle Spaces (" ") in The Word if Any
                spaceViews[i].setLayoutParams(new ViewGroup.LayoutParams(spaceWidth / 3, spaceHeight));
                spaceViews[i].setBackgroundColor(Color.TRANSPARENT);
                spaceViews[i].setPadding(0, 0, 0, 0);
                spaceViews[i].setVisibility(View.INVISIBLE);
                spaceViews[i].setText(" ");
            }
            // Add Space View to Spaces Grid
            if (i < 8) {
                spacesRow1.addView(spaceViews[i]);
            } else {
                spacesRow2.addView(spaceViews[i]);
            }

            // Space Click Listener
            spaceViews[i].setOnClickListener(new SpaceClickListener(i));
        }
    }

    /**
     * Tapping a filled space finds the placement for that space, shows its grid tile again and
     * empties the space. In right-to-left mode the index is mirrored, so with 5 spaces index 1
     * becomes |1 − 4| = 3.
     */
    public class SpaceClickListener implements OnClickListener {

        private final int position;

        public SpaceClickListener(int position) {
            if (getResources().getString(R.string.langDirection).equals("rtl")) {
                // Reverse Space Position For Clicks in RTL Languages
                this.position = Math.abs(position - (spaceViews.length - 1));
            } else {
                this.position = position;
            }
        }

        @Override
        public void onClick(View view) {
            TextView spaceView = spaceViews[position];
            // Skip Space if Empty or It's Letter Hint Position
            if (spaceView.getText().equals("") || (position == Integer.parseInt(letterHint))) {
                return;
            }
            for (int i = 0; i < placements.size(); i++) {
                // Only the first placement found for the space is undone, and the return stops the
                // loop right after the removal.
                if (placements.get(i).get("space_position").equals(String.valueOf(position))) {

                    int letter_position = Integer.parseInt(placements.get(i).get("letter_position"));

                    // Bring Letter Back to Letters Grid and Make it Visible
                    View itemView = lettersGrid.getChildAt(letter_position);
                    itemView.setVisibility(View.VISIBLE);

                    // Remove Letter from Word Spaces
                    spaceView.setText("");

                    // Play Remove Sound
                    soundPlayer.playRawResource(R.raw.space);
                    placements.remove(i);
                    return;
                }
            }
        }
    }

    private OnItemClickListener letterClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {

            // No Empty Spaces To Fill, Exit
            if (spaceViews.length <= placements.size() + spaceCount) {
                return;
            }

            View itemView = lettersGrid.getChildAt(position);

            // Hide Letter After Its Click Without Removing Space
            itemView.setVisibility(View.INVISIBLE);

            // Play Test Letter Sound
            soundPlayer.playRawResource(R.raw.buttons);

            placeLetter(position);
        }
    };

    /**
     * Fills the lowest-index visible space whose text is "" or "?" with the tapped letter in upper
     * case, records the placement and runs checkAnswer. If no such space exists, nothing is
     * recorded.
     */
    private void placeLetter(int position) {
        // Add Letter To Next Empty Space
        TextView spaceView;
        for (int i = 0; i < spaceViews.length; i++) {
            spaceView = spaceViews[i];
            // Skip Hidden Space
            if (spaceView.getVisibility() == View.INVISIBLE) {
                continue;
            }
            if (spaceView.getText().equals("") || spaceView.getText().equals("?")) {
                spaceView.setText(letterItems.get(position).get("letter").toUpperCase());
                // Save Placement Letter and Position in Array List for Later Use
                placement = new HashMap<>();
                placement.put("letter_position", String.valueOf(position));
                placement.put("space_position", String.valueOf(i));
                placements.add(placement);
                // Check For Correct Answer
                checkAnswer();

                break;

            }
        }
    }

    /**
     * Finds a grid tile to pair with the revealed space at position and records that placement.
     * The caller writes the correct letter into the space afterwards.
     */
    private void revealLetter(int position) {
        char correct_letter = wordChars[position];
        String correct_letter_up = Character.toString(correct_letter);
        correct_letter_up = correct_letter_up.toUpperCase();
        View itemView;
        int player_letter = 0;
        String correct_real = "1";

        for (int i = 0; i < lettersGrid.getChildCount(); i++) {
            itemView = lettersGrid.getChildAt(i);
            TextView letterView = itemView.findViewById(R.id.letterButton);
            // Only real tiles count, so a filler that happens to show the same letter is never
            // chosen.
            if (letterView.getText().equals(correct_letter_up) && letterItems.get(i).get("is_real").equals(correct_real)) {
                if (itemView.getVisibility() != View.INVISIBLE) {
                    // Save Placement Letter and Position in Array List for Later Use
                    placement = new HashMap<>();
                    placement.put("letter_position", String.valueOf(i));
                    placement.put("space_position", String.valueOf(position));
                    placements.add(placement);

                    itemView.setAnimation(blinkAnimation);
                    itemView.setVisibility(View.INVISIBLE);
                    return;
                } else {
                    // Every matching real tile is already placed; one of them is pulled back below
                    // from a space it does not belong in.
                    player_letter = i;
                }
            }
        }

        // All Matching Letters Already Placed, Take Back One From a Wrong Space
        for (int i = 0; i < placements.size(); i++) {
            int letter_position = Integer.parseInt(placements.get(i).get("letter_position"));
            int space_position = Integer.parseInt(placements.get(i).get("space_position"));

            // A tile is freed only from a space it does not belong in; one always does, as the
            // revealed space is still empty.
            if (letterItems.get(letter_position).get("letter").toUpperCase().equals(correct_letter_up) && letterItems.get(letter_position).get("is_real").equals(correct_real)) {
                String space_correct_letter_up = Character.toString(wordChars[space_position]);
                space_correct_letter_up = space_correct_letter_up.toUpperCase();
                TextView spaceView = spaceViews[space_position];
                if (!spaceView.getText().equals(space_correct_letter_up)) {
                    spaceView.setText("");
                    placements.remove(i);
                    player_letter = letter_position;
                    break;
                }
            }
        }

        // player_letter holds the tile chosen by one of the two loops above and is reused here for
        // the revealed space.
        itemView = lettersGrid.getChildAt(player_letter);

        placement = new HashMap<>();
        placement.put("letter_position", String.valueOf(player_letter));
        placement.put("space_position", String.valueOf(position));
        placements.add(placement);

        itemView.setAnimation(blinkAnimation);
        itemView.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds the grid from the word's non-blank characters plus random fillers. Short words are
     * padded to 16 tiles and words of 16 or more letters get 4 extras: "NEW YORK" has 7 letters
     * plus 9 fillers, and an 18-letter word gets 22 tiles.
     */
    public void setupLetters(String title) {
        String alphabet = getResources().getString(R.string.alphabet);

        // Count Spaces (" ") to Skip Them in the Calculations
        spaceCount = (title.length() - title.replace(" ", "").length());

        answerChars = title.toCharArray();
        letterItems = new ArrayList<>();

        // Prevent Grid Scrolling
        lettersGrid.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true only for ACTION_MOVE consumes drags, so the grid cannot scroll
                // while taps still reach the item listener.
                return (event.getAction() == MotionEvent.ACTION_MOVE);
            }
        });

        // Remove Spaces (" ") from the Word Title if Any En Order to Avoid it's Letter View
        title = title.replace(" ", "");

        int defaultItemsNum = 16;

        // Fill Grid Locations With Letters
        for (int i = 0; i < title.length(); i++) {
            letterItem = new HashMap<>();
            letterItem.put("letter", Character.toString(title.charAt(i)));
            letterItem.put("is_real", "1");
            letterItems.add(letterItem);

            // Add Random Letters - Based on Default Items Number or Actual Items Number
            if (i == title.length() - 1) {
                int added_items;
                if (title.length() >= defaultItemsNum) {
                    added_items = title.length() + 4;
                } else {
                    added_items = defaultItemsNum;
                }
                for (int j = title.length(); j < added_items; j++) {
                    // Random Generator
                    Random rand = new Random();
                    int n = rand.nextInt(alphabet.length());
                    letterItem = new HashMap<>();
                    letterItem.put("letter", Character.toString(alphabet.charAt(n)));
                    letterItem.put("is_real", "0");
                    letterItems.add(letterItem);
                }
            }
        }

        // Shuffle Items For Randomizing Purposes
        Collections.shuffle(letterItems);

        // Create The Adapter
        letterAdapter = new LetterAdapter(this, letterItems);
        lettersGrid.setAdapter(letterAdapter);

        // Save Letters With Positions ArrayList
        placements = new ArrayList<>();

        // Grid Letters Click Listener
        lettersGrid.setOnItemClickListener(letterClickListener);
    }

    /**
     * The coin balance is parsed from the coins view's text rather than read from the database. An
     * already paid help, with a count of 1, goes straight to useHelp with no coin check and no
     * dialog.
     */
    public void onHelpClicked(int button) {
        int coins = Integer.parseInt(coinsView.getText().toString());
        // Check if Available Or Has Coins to Use
        int itemCount = getHelpCount(button);
        if (itemCount != 1) {
            // Check Coins Only if Not Bought Before
            if (!enough(button, coins)) {
                // Not Enough Coins
                dialogHelper.showDialog(R.layout.blue_dialog, "noCoinsDlg", getResources().getString(R.string.noCoinsDlg), null);
                return;
            }
            String message = "";
            switch (button) {
                case R.id.facebook:
                    message = getResources().getString(R.string.facebookHelpDlg);
                    break;
                case R.id.twitter:
                    message = getResources().getString(R.string.twitterHelpDlg);
                    break;
                case R.id.hide:
                    message = getResources().getString(R.string.hideHelpDlg);
                    break;
                case R.id.letter:
                    message = getResources().getString(R.string.letterHelpDlg);
                    break;
                case R.id.solution:
                    message = getResources().getString(R.string.solutionHelpDlg);
                    break;
            }

            // Save Clicked Help ID For Later Use
            pendingHelpId = button;
            // Show Confirmation Dialog
            dialogHelper.showDialog(R.layout.blue_dialog, "helpDlg", message, null);
        } else {
            useHelp(button);
        }
    }

    /**
     * Each case first marks its help as used in the helps row through markHelpUsed, then performs
     * the help.
     */
    public void useHelp(int button) {
        // Handle Clicks
        Intent intent;
        switch (button) {
            case R.id.facebook:
                database.markHelpUsed(wordId, "he_facebook");
                // The page link is siteUrl plus a path and webId, and it becomes the u parameter
                // of the sharer address opened below.
                shareUrl = siteUrl + "site/show_level/" + (String.valueOf(webId));

                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareUrl);

                String facebookPostUrl = "https://www.facebook.com/sharer/sharer.php?u=" + shareUrl;

                // ACTION_VIEW opens the sharer address in whatever app handles web links.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(facebookPostUrl));
                startActivity(intent);
                break;

            case R.id.twitter:
                database.markHelpUsed(wordId, "he_twitter");

                shareUrl = siteUrl + "site/show_word/" + (String.valueOf(webId));

                sharingIntent = new Intent(Intent.ACTION_SEND);

                // The tweet text is the resource message, a space and the page link, encoded
                // together, so "Help me" is sent as "Help+me".
                String twitterPostUrl = String.format(Locale.ENGLISH, "https://twitter.com/intent/tweet?text=%s", urlEncode(getResources().getString(R.string.twitterHelpMessage) + " " + shareUrl));
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(twitterPostUrl));
                startActivity(intent);
                break;

            case R.id.hide:
                database.markHelpUsed(wordId, "he_hide");

                // Play Explosion Sound
                soundPlayer.playRawResource(R.raw.explosion);

                // Clear Spaces Holding Random Letters and Hide Random Letters
                blinkAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
                hideButton.setSelected(true);
                hideButton.setEnabled(false);

                // For each filler tile, the space it occupies (if any) is emptied and its
                // placement dropped, and then the tile is hidden. A tile can be placed at most
                // once, because it is hidden as soon as it is placed.
                for (int i = 0; i < letterItems.size(); i++) {
                    if (letterItems.get(i).get("is_real").equals("0")) {

                        for (int j = 0; j < placements.size(); j++) {
                            if (placements.get(j).get("letter_position").equals(String.valueOf(i))) {
                                // Get Space Number
                                int space_position = Integer.parseInt(placements.get(j).get("space_position"));
                                // Remove Spaces Which Have Random Letters
                                spaceViews[space_position].setText("");
                                // Remove Placement Letter and Position from Array
                                placements.remove(j);
                            }
                        }
                        // Remove Random Letters From Grid
                        lettersGrid.getChildAt(i).setAnimation(blinkAnimation);
                        lettersGrid.getChildAt(i).setVisibility(View.INVISIBLE);
                    }
                }
                break;

            case R.id.letter:
                database.markHelpUsed(wordId, "he_letter");

                blinkAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);

                // Activate Letter Hint Mode
                letterHintActive = 1;

                TextView spaceView;
                int wordPosition;
                String lang_direction;
                // Change Empty Spaces Text
                for (int i = 0; i < spaceViews.length; i++) {
                    lang_direction = getResources().getString(R.string.langDirection);
                    if (lang_direction.equals("rtl")) {
                        wordPosition = Math.abs(i - (spaceViews.length - 1));
                    } else {
                        wordPosition = i;
                    }
                    spaceView = spaceViews[wordPosition];
                    // Skip Hidden Space
                    if (spaceView.getVisibility() == View.INVISIBLE) {
                        continue;
                    } else if (spaceView.getText().equals("")) {
                        final int spacePosition = wordPosition;
                        // Only empty visible spaces become "?" targets; spaces already holding a
                        // player's letter keep it.
                        spaceView.setText("?");
                        spaceView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int wordPosition;
                                String lang_direction = getResources().getString(R.string.langDirection);
                                if (lang_direction.equals("rtl")) {
                                    wordPosition = Math.abs(spacePosition - (spaceViews.length - 1));
                                } else {
                                    wordPosition = spacePosition;
                                }
                                // The reveal runs only while the space still shows "?", so a
                                // second tap after the reveal does nothing.
                                if (spaceViews[wordPosition].getText().equals("?")) {
                                    // Disable Letter Button
                                    letterButton.setSelected(true);
                                    letterButton.setEnabled(false);

                                    // Fill Clicked Space with Correct Letter
                                    revealLetter(wordPosition);
                                    spaceViews[wordPosition].setText(String.valueOf(wordChars[wordPosition]).toUpperCase());
                                    spaceViews[wordPosition].setTextColor(Color.YELLOW);

                                    // Refresh Coins
                                    coinsView.setText(String.valueOf(getCoins()));

                                    // Save and Clear Letter
                                    database.setWordLetter(wordId, String.valueOf(wordPosition));
                                    letterHint = String.valueOf(wordPosition);
                                    clearLetterHint();
                                    // Check for answer after clicking on the space
                                    checkAnswer();

                                }
                            }
                        });

                        // Load Letter Shake Animation
                        shakeLetterAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake_letter);

                        // Prevent Letter Grid Clicks
                        lettersGrid.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Toast.makeText(GameActivity.this, getResources().getString(R.string.stopLetterHelp), Toast.LENGTH_LONG).show();
                                // The "vibrate" preference counts as on when it has never been
                                // set.
                                int vibrate = prefs.getInt("vibrate", 1);
                                if (vibrate == 1) {
                                    Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                                    vibrator.vibrate(500);
                                    shakeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                                    // Shake Grid Letter
                                    lettersGrid.startAnimation(shakeAnimation);
                                }
                            }
                        });
                    }
                }
                break;

            case R.id.solution:
                database.markHelpUsed(wordId, "he_solution");
                // The solution is shown in the red dialog; this help changes nothing on the board.
                dialogHelper.showDialog(R.layout.red_dialog, "solutionDlg", solution, null);
                break;
        }
    }

    /**
     * The 3000 ms delay lets the result dialog appear first. If the ad has not finished loading by
     * then, nothing is shown.
     */
    public void showInterstitialAd() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        }, 3000);
    }

    /**
     * Turns every leftover "?" back into an empty space and gives each visible space a new
     * SpaceClickListener, which replaces the reveal handlers the letter help installed.
     */
    public void clearLetterHint() {
        letterHintActive = 0;
        TextView spaceView;
        // Reset Spaces Text
        for (int i = 0; i < spaceViews.length; i++) {
            spaceView = spaceViews[i];
            // Skip Hidden Space
            if (spaceView.getVisibility() == View.INVISIBLE) {
                continue;
            }
            if (spaceView.getText().equals("?")) {
                spaceView.setText("");
            }
            // Enable Space Click Again
            spaceViews[i].setOnClickListener(new SpaceClickListener(i));
        }
        // Enable Letter Click Again
        lettersGrid.setOnItemClickListener(letterClickListener);
    }

    /**
     * Replays a letter help paid on an earlier visit when a position was saved. The letter is
     * written in yellow right away; after the grid has laid out, the first matching real tile is
     * recorded as placed and set to GONE.
     */
    public void applyLetterHelp() {
        if (getHelpCount(R.id.letter) == 1 && !letterHint.equals("1000")) {
            final int spacePosition = Integer.parseInt(letterHint);
            spaceViews[spacePosition].setText(String.valueOf(wordChars[spacePosition]).toUpperCase());
            spaceViews[spacePosition].setTextColor(Color.YELLOW);

            lettersGrid.post(new Runnable() {
                @Override
                public void run() {
                    View itemView;
                    for (int i = 0; i < lettersGrid.getChildCount(); i++) {
                        itemView = lettersGrid.getChildAt(i);
                        TextView letterView = itemView.findViewById(R.id.letterButton);
                        String correct_letter_up = Character.toString(wordChars[spacePosition]);
                        correct_letter_up = correct_letter_up.toUpperCase();
                        if (letterView.getText().equals(correct_letter_up) && letterItems.get(i).get("is_real").equals("1")) {
                            // Save Used Letter and Position in Array List for Later Use
                            placement = new HashMap<>();
                            placement.put("letter_position", String.valueOf(i));
                            placement.put("space_position", String.valueOf(spacePosition));
                            placements.add(placement);

                            itemView.setVisibility(View.GONE);
                            return;
                        }
                    }
                }
            });
        }
    }

    /**
     * Replays a hide help paid on an earlier visit by hiding every filler tile once the grid has
     * children. Spaces need no clearing here because placements are always empty on a fresh open.
     */
    public void applyHideHelp() {
        if (getHelpCount(R.id.hide) == 1) {
            for (int i = 0; i < letterItems.size(); i++) {
                if (letterItems.get(i).get("is_real").equals("0")) {
                    final int pos = i;
                    lettersGrid.post(new Runnable() {
                        @Override
                        public void run() {
                            // Remove Random Letters From Grid
                            lettersGrid.getChildAt(pos).setVisibility(View.INVISIBLE);
                        }
                    });
                }
            }
        }
    }

    /**
     * A zero-length rotation with fillAfter leaves the view turned 180 degrees around its centre;
     * nothing else about the view changes.
     */
    @SuppressLint("NewApi")
    public void flipView(TextView view) {
        RotateAnimation flipAnimation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipAnimation.setDuration(0);
        flipAnimation.setFillAfter(true);
        view.startAnimation(flipAnimation);
    }

    /**
     * Runs only on a full board and compares the spaces with the word from left to right. The
     * first mismatch records one more try (up to 4) and stops the loop; reaching the last index
     * with every space matching sets resultCode to 1 and the score by tries, so 2 earlier tries
     * give 60.
     */
    private void checkAnswer() {
        // Check For Correct Answer
        if (spaceViews.length == placements.size() + spaceCount) {
            for (int i = 0; i < spaceViews.length; i++) {
                TextView spaceView = spaceViews[i];
                String correct_letter_up = String.valueOf(answerChars[i]);
                correct_letter_up = correct_letter_up.toUpperCase();
                // Blank spaces hold " ", which equals the blank in answerChars, so they pass this
                // test.
                if (spaceView.getText().toString().equals(correct_letter_up)) {
                    if (i == spaceViews.length - 1) {
                        switch (tries) {
                            case 0:
                                roundScore = 100;
                                break;
                            case 1:
                                roundScore = 80;
                                break;
                            case 2:
                                roundScore = 60;
                                break;
                            case 3:
                                roundScore = 40;
                                break;
                            case 4:
                                roundScore = 20;
                                break;
                            default:
                                roundScore = 0;
                        }
                        resultCode = 1;
                    }
                } else {
                    // Save Wrong Try While Below 4 Tries
                    if (tries < 4) {
                        tries++;
                        database.setWordTries(wordId, tries);
                        resultCode = 0;
                    }
                    break;
                }
            }
            // Wrong = 0, Correct = 1
            finishRound(resultCode);
        }
    }

    /**
     * Counts finished rounds in preferences. A wrong round may vibrate and shake the pictures,
     * then shows the red dialog; a correct one completes the word, saves the score, awards coins
     * and shows the correct dialog with the word id. On the third round the counter goes back to 0
     * and the ad is scheduled.
     */
    private void finishRound(int resultCode) {
        // Count Rounds For Interstitial Ad
        int playingNum = prefs.getInt("playingNum", 0);
        playingNum++;
        prefsEditor.putInt("playingNum", playingNum);
        prefsEditor.commit();

        String message;
        String level_number = null;
        if (resultCode == 0) {
            // Vibration
            int vibrate = prefs.getInt("vibrate", 1);
            if (vibrate == 1) {
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(500);
                FrameLayout wordImagesLayout = findViewById(R.id.wordImagesLayout);
                shakeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                // Shake Images
                wordImagesLayout.startAnimation(shakeAnimation);
            }
            // Wrong Letter Sound
            soundPlayer.playRawResource(R.raw.wrong_crowd);
            message = getResources().getString(R.string.wrongDlg);
            // Show Alert - Wrong
            dialogHelper.showDialog(R.layout.red_dialog, "wrongDlg", message, level_number);
        } else {
            // Correct Answer Sound
            soundPlayer.playRawResource(R.raw.right_crowd);
            // Mark Level As Completed In Database
            database.completeWord(wordId, roundScore);
            // Save Score
            saveScore();
            // Coins System
            awardStars();
            message = getResources().getString(R.string.correctDlg);
            level_number = String.valueOf(wordId);
            // Show Alert - Correct
            dialogHelper.showDialog(R.layout.correct_dialog, "correctDlg", message, level_number);
        }
        // Every Third Round, Show Interstitial Ad
        if (prefs.getInt("playingNum", 0) >= 3) {
            showInterstitialAd();
            prefsEditor.putInt("playingNum", 0);
            prefsEditor.commit();
        }
    }

    /**
     * Stores roundScore for this word and refreshes the total. The leaderboard only receives that
     * total when the API client is connected at this moment.
     */
    private void saveScore() {
        database.setWordPoints(wordId, roundScore);
        scoreView.setText(String.valueOf(getTotalScore()));
        if (getApiClient().isConnected()) {
            Games.Leaderboards.submitScore(getApiClient(), getString(R.string.words_score_leaderboard), getTotalScore());
        }
    }

    /**
     * A round of 100 pays 2 coins, 20 to 80 pays 1, and 0 pays nothing; the coin view is then
     * reread from the database.
     */
    private void awardStars() {
        stars = 0;
        if (roundScore == 100) {
            stars = 2;
        } else if (roundScore > 0 && roundScore < 100) {
            stars = 1;
        }
        database.addTotalCoins(stars);
        coinsView.setText(String.valueOf(getCoins()));
    }

    public int getTotalScore() {
        Cursor cursor = database.getTotalScore();
        int totalScore = cursor.getInt(cursor.getColumnIndex("total_score"));
        cursor.close();
        return totalScore;
    }

    /**
     * The spendable balance is total_coins minus used_coins, both read from the same database row.
     */
    public int getCoins() {
        Cursor cursor = database.getCoins();
        int coins = cursor.getInt(cursor.getColumnIndex("total_coins")) - cursor.getInt(cursor.getColumnIndex("used_coins"));
        cursor.close();
        return coins;
    }

    // Disable or Enable Buttons Depending On Use or Availability
    private void applyHelpState() {
        cursor.close();
        cursor = database.getHelps(wordId);
        if (cursor.getCount() != 0) {
            if (cursor.getInt(cursor.getColumnIndex("he_hide")) == 1) {
                hideButton.setSelected(true);
                hideButton.setEnabled(false);
            }
            if (cursor.getInt(cursor.getColumnIndex("he_letter")) == 1 && !letterHint.equals("1000")) {
                letterButton.setSelected(true);
                letterButton.setEnabled(false);
            }
            if (cursor.getInt(cursor.getColumnIndex("he_facebook")) == 1) {
                facebookButton.setAlpha(140);
            }
            if (cursor.getInt(cursor.getColumnIndex("he_twitter")) == 1) {
                twitterButton.setAlpha(140);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    protected void onDestroy() {
        // The shared cursor is closed before the database it came from.
        cursor.close();
        database.close();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The superclass call ends the activity; MainActivity is then started with CLEAR_TOP so
        // the existing main screen comes to the front.
        super.onBackPressed();

        // Back to Main Activity
        Intent parentActivity = new Intent(GameActivity.this, MainActivity.class);
        parentActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        parentActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        startActivity(parentActivity);
    }

    @Override
    public void onSignInFailed() {
    }

    @Override
    public void onSignInSucceeded() {
    }

    // Reverse Space Rows For RTL Using Rotation
    @SuppressLint("NewApi")
    public void rotateSpaceRows() {
        // The same zero-length rotation is posted to spacesRow1, so both rows turn together after
        // layout.
        final RotateAnimation flipAnimation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipAnimation.setDuration(0);
        flipAnimation.setFillAfter(true);
        spacesRow1.post(new Runnable() {
            @Override
            public void run() {
                // Rotate Both Spaces Rows Together
                spacesRow1.startAnimation(flipAnimation);
                spacesRow2.startAnimation(flipAnimation);
            }
        });
    }
}
