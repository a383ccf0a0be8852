/*
 * Runs one level of a number-placement puzzle. dataArrange loads the level description from assets
 * through Gson, and mainGridLayout turns it into a grid of cells that are fixed, destination or
 * empty; the destination answers are then scattered as draggable tiles onto random empty cells.
 * Each drop goes through MyDragListener, which updates the cell lock states, re-checks rows and
 * columns for highlighting, counts a move and schedules the win check. A Timer counts down once a
 * second on the UI thread and opens the loss dialog at zero. Cell ids are "row digit + column
 * digit" strings that returnNumByID turns into array slots, so columnCount must be set before any
 * lookup.
 */
package com.alnera.mathgameen1;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.gridlayout.widget.GridLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.alnera.EventListener.Event;
import com.alnera.EventListener.OnEventListener;
import com.alnera.jsonData.Grid;
import com.alnera.jsonData.Level;
import com.alnera.sqldb.PMSharedPrefUtil;
import com.alnera.utils.GenerateRandom;
import com.alnera.utils.NetInfo;
import com.alnera.utils.print;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity {
    /**
     * Both arrays are indexed row * columnCount + column, the order mainGridLayout fills them in,
     * so returnNumByID maps a cell id to the same slot in each. myAllTextViews keeps each cell's
     * original TextView even after dataArrange detaches it from a destination cell, so that view's
     * text acts as the cell's answer.
     */
    private LinearLayout[] myAllLinearLayout;
    private TextView[] myAllTextViews;
    /**
     * Cell ids are the row digit followed by the column digit, e.g. "23". randomNumber starts as
     * the list of empty cells and loses one entry per scattered tile. AllBlockContainData holds
     * the fixed and destination cells, which are the only cells the row and column checks look at.
     */
    private ArrayList<String> allDataKeys, randomNumber, fixedDataID, destinationDataID, emptyDataID, AllBlockContainData;
    private Context con;
    /**
     * Holds the droppable cells (destination and empty) with "unblock" at start, "lock" once a
     * tile sits there, and "unlock" after the cell is emptied again.
     */
    private Map<String, String> destinationOrBlankDataBlock;
    private MediaPlayer mediaPlayer;
    private LinearLayout add_lay;
    private MyApplication apps;
    GridLayout grid_layoutMain;
    private int cellSize = 0, columnCount = 0, rowCount = 0;
    /**
     * Marks fixed and destination cells "column", or "row" while they belong to a solved row;
     * colID reads this to avoid clearing that row's highlight.
     */
    private Map<String, String> destinationDataContain;
    /**
     * Keyed by cell id; only the first map of each list is read, for its "content" and "Move"
     * values.
     */
    private HashMap<String, ArrayList<HashMap<String, String>>> AllData;
    private int level = 1;
    private String series_level = "";

    private TextView timerText, moveText;
    private Timer timer;
    private TimerTask timeTask;
    /**
     * timeCount is the number of seconds left and fixedTime is the level's limit, so fixedTime -
     * timeCount gives the seconds used.
     */
    private int moveCount, timeCount;
    private int fixedTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is added, so this has to
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // permitAll lifts every StrictMode thread-policy check for the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        setContentView(R.layout.activity_main);
        con = this;
        apps = (MyApplication) getApplication();
        add_lay = findViewById(R.id.layout_adview);
        timerText = findViewById(R.id.timer);
        moveText = findViewById(R.id.move);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar's up arrow opens the same exit dialog as the back key.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertBoxBackBtn("Math Game ", "Are You Want To Exit?");
            }
        });

        allDataKeys = new ArrayList<String>();
        fixedDataID = new ArrayList<String>();
        destinationDataID = new ArrayList<String>();
        emptyDataID = new ArrayList<String>();
        AllBlockContainData = new ArrayList<String>();
        destinationOrBlankDataBlock = new HashMap<String, String>();
        destinationDataContain = new HashMap<String, String>();
        randomNumber = new ArrayList<String>();
        grid_layoutMain = findViewById(R.id.gridlayout);
        mediaPlayer = new MediaPlayer();

        // The extras carry the level number as a string under "pos" and the series under "level".
        // Without extras no grid is built and the timer never starts. parseInt throws if "pos" is
        // missing or not a number.
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            level = Integer.parseInt(bd.getString("pos"));
            series_level = bd.getString("level");
            getSupportActionBar().setTitle("level " + level);
            dataArrange(series_level, level);
            // Each series gets its own limit in seconds; series "3" gives 350, and any series
            // other than "1" to "5" falls through to 500.
            if (series_level.equalsIgnoreCase("1")) {
                fixedTime = 200;
                timeCount = 200;
            } else if (series_level.equalsIgnoreCase("2")) {
                fixedTime = 300;
                timeCount = 300;
            } else if (series_level.equalsIgnoreCase("3")) {
                fixedTime = 350;
                timeCount = 350;
            } else if (series_level.equalsIgnoreCase("4")) {
                fixedTime = 400;
                timeCount = 400;
            } else if (series_level.equalsIgnoreCase("5")) {
                fixedTime = 450;
                timeCount = 450;
            } else {
                fixedTime = 500;
                timeCount = 500;
            }
            // Started after dataArrange, so the countdown begins once the board is built.
            startTimer();
        }
        // The banner is created in code and added only when NetInfo reports a connection;
        // otherwise the ad container is hidden.
        if (NetInfo.isOnline(con)) {
            add_lay.setVisibility(View.VISIBLE);
            final AdView mAdView = new AdView(this);
            mAdView.setAdUnitId(getString(R.string.add_banner));
            add_lay.addView(mAdView);

            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(getString(R.string.testdeviceID))
                    .build();

            mAdView.setAdSize(AdSize.SMART_BANNER);
            mAdView.loadAd(adRequest);
        } else {
            add_lay.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The field is null once the last sound has finished and freed itself, so this check skips
        // a released player.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
        } catch (Exception r) {
        }
        // Cancelling stops further ticks from posting countdown updates or the loss dialog to a
        // finished activity.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        System.gc();
    }

    public void exit() {
        finish();
    }

    /**
     * Builds the board, then fills in the scattered tiles. For each destination cell it removes a
     * random id from randomNumber, so two tiles never land on the same empty cell. nextInt throws
     * if the level has fewer empty cells than destinations. The chosen cell gets the destination's
     * answer text, the tile background and a touch listener, and is locked as occupied.
     */
    private void dataArrange(String series, int pos) {
        Level pm = new Gson().fromJson(apps.loadJSONFromAsset("levels/level" + series + ".dat", pos), Level.class);
        Grid grid = new Grid(pm.getWidth(), pm.getHeight());
        pm.dataToGrid(grid);
        // The cells share the screen width minus 200 pixels; on a 1080-pixel screen with a
        // 5-column level, (1080 - 200) / 5 gives 176.
        cellSize = (getwidth() - 200) / pm.getWidth();
        AllData = pm.getHashData();
        for (String key : AllData.keySet()) {
            allDataKeys.add(key);
        }
        // mainGridLayout must run before the loop because it fills destinationDataID, randomNumber
        // and both view arrays.
        mainGridLayout(pm);
        int descSize = destinationDataID.size();
        for (int i = 0; i < descSize; i++) {
            Random random = new Random();
            int target = random.nextInt(randomNumber.size());
            String idStr = randomNumber.remove(target);
            print.message("DescSize..." + destinationDataID.size() + ".." + idStr + ".." + target + ".." + AllData.get(destinationDataID.get(i)).get(0).get("content"));
            myAllTextViews[returnNumByID(idStr)].setText(AllData.get(destinationDataID.get(i)).get(0).get("content"));
            myAllTextViews[returnNumByID(idStr)].setBackground(ContextCompat.getDrawable(this, R.drawable.btn_border2));
            // set on touchlistner for button
            myAllTextViews[returnNumByID(idStr)].setOnTouchListener(new MyTouchListener());
            layoutDisable(idStr);
        }
        // Removing the destination cells' TextViews leaves those cells empty for the player, while
        // myAllTextViews still holds the views so their text can be compared with what gets
        // dropped.
        for (int i = 0; i < destinationDataID.size(); i++) {
            myAllLinearLayout[returnNumByID(destinationDataID.get(i))].removeAllViews();
        }

    }

    /**
     * Builds one LinearLayout holding one TextView per cell, in row-major order, and classifies
     * each cell through matchData, filling the id lists and state maps that every later check
     * reads. It also sets rowCount and columnCount, which returnNumByID depends on.
     */
    private void mainGridLayout(Level pm) {
        int column_count = pm.getWidth();
        int row_count = pm.getHeight();
        rowCount = pm.getHeight();
        columnCount = pm.getWidth();

        int btn_count = row_count * column_count;
        myAllTextViews = new TextView[btn_count];
        myAllLinearLayout = new LinearLayout[btn_count];

        grid_layoutMain.setRowCount(row_count);
        grid_layoutMain.setColumnCount(column_count);
        // With cellSize 176 and 5 columns the minimum width is 176 * 5 + 5 * 25 = 1005 pixels; the
        // height adds 50 per row instead of 25.
        grid_layoutMain.setMinimumWidth(cellSize * column_count + column_count * 25);
        grid_layoutMain.setMinimumHeight(cellSize * row_count + row_count * 50);
        int countc = 0;

        for (int row = 0; row < row_count; row++) {
            GridLayout.Spec rowSpan = GridLayout.spec(row, 1, GridLayout.FILL, 1f);
            for (int column = 0; column < column_count; column++) {
                GridLayout.Spec colspan = GridLayout.spec(column, 1, GridLayout.FILL, 1f);
                final LinearLayout layoutInsideGrid = new LinearLayout(this);
                layoutInsideGrid.setOrientation(LinearLayout.VERTICAL);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(0, 0);
                layoutInsideGrid.setLayoutParams(params);
                layoutInsideGrid.setGravity(Gravity.CENTER);


                TextView loadedQBtn = new TextView(this);
                LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(cellSize - 2, cellSize - 2);
                loadedQBtn.setLayoutParams(textParam);
                // Concatenating the digits turns row 2, column 3 into "23". returnNumByID reads
                // one character per coordinate, so an id stays valid only while both indexes are
                // single digits.
                String cellId = "" + row + "" + column;
                int data_status = matchData(cellId);
                // Fixed cells get neither a drag nor a touch listener, so they can neither receive
                // nor give up a tile. They never enter destinationOrBlankDataBlock.
                if (data_status == 1) {
                    fixedDataID.add(cellId);
                    AllBlockContainData.add(cellId);
                    destinationDataContain.put(cellId, "column");
                    loadedQBtn.setText(AllData.get(cellId).get(0).get("content"));
                    loadedQBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_border1));
                    layoutInsideGrid.setBackground(ContextCompat.getDrawable(this, R.drawable.layout_border1));
                } else if (data_status == 2) {
                    destinationDataID.add(cellId);
                    AllBlockContainData.add(cellId);
                    destinationOrBlankDataBlock.put(cellId, "unblock");
                    destinationDataContain.put(cellId, "column");
                    loadedQBtn.setText(AllData.get(cellId).get(0).get("content"));
                    loadedQBtn.setVisibility(View.INVISIBLE);
                    layoutInsideGrid.setBackground(ContextCompat.getDrawable(this, R.drawable.layout_border1));
                    layoutInsideGrid.setOnDragListener(new MyDragListener());
                } else {
                    emptyDataID.add(cellId);
                    randomNumber.add(cellId);
                    loadedQBtn.setVisibility(View.VISIBLE);
                    destinationOrBlankDataBlock.put(cellId, "unblock");
                    layoutInsideGrid.setBackground(ContextCompat.getDrawable(this, R.drawable.layout_border2));
                    layoutInsideGrid.setOnDragListener(new MyDragListener());
                }
                // The view id is the numeric form of the cell id, so "03" becomes 3.
                loadedQBtn.setId(Integer.parseInt(cellId));
                loadedQBtn.setTag(cellId);
                loadedQBtn.setTypeface(loadedQBtn.getTypeface(), Typeface.BOLD);
                loadedQBtn.setGravity(Gravity.CENTER);
                loadedQBtn.setTextColor(Color.WHITE);
                layoutInsideGrid.addView(loadedQBtn);
                // The drop handler strips this leading "L" to recover the cell id.
                layoutInsideGrid.setTag("L" + cellId);
                myAllTextViews[countc] = loadedQBtn;
                myAllLinearLayout[countc] = layoutInsideGrid;
                ++countc;
                GridLayout.LayoutParams layoutParam = new GridLayout.LayoutParams();
                layoutParam.rowSpec = rowSpan;
                layoutParam.columnSpec = colspan;
                layoutParam.setMargins(3, 3, 3, 3);
                grid_layoutMain.addView(layoutInsideGrid, layoutParam);
            }
        }
    }

    /**
     * Returns 1 for a listed cell whose first map has "Move" equal to "1" ignoring case (fixed), 2
     * for any other cell listed in the level data (destination), and 3 for a cell with no data
     * (empty). A listed cell without "Move" makes equalsIgnoreCase run on null and throw.
     */
    private int matchData(String keyData) {
        int reVal = 0;
        if (allDataKeys.contains(keyData)) {
            if (AllData.get(keyData).get(0).get("Move").equalsIgnoreCase("1")) {
                reVal = 1;
            } else {
                reVal = 2;
            }
        } else {
            reVal = 3;
        }
        return reVal;
    }

    /**
     * Re-checks the row of every destination cell; a row with several destinations is checked once
     * per destination and gets the same result each time.
     */
    private void allRowMatch() {
        int descSize = destinationDataID.size();
        for (int i = 0; i < descSize; i++) {
            rowID(destinationDataID.get(i));
        }
    }

    /**
     * Must run after allRowMatch, because colID leaves cells marked "row" highlighted when their
     * column fails.
     */
    private void allColMatch() {
        int descSize = destinationDataID.size();
        for (int i = 0; i < descSize; i++) {
            colID(destinationDataID.get(i));
        }
    }

    /**
     * Gathers every fixed and destination cell whose row digit matches. When rowColMatch passes,
     * it colours them layout_border3 and marks them "row"; otherwise it restores layout_border1
     * and marks them "column". Empty cells in the row take no part in the check.
     */
    private void rowID(String keyData) {
        ArrayList<String> resultData = new ArrayList<String>();
        int row = Character.getNumericValue(keyData.charAt(0));
        for (int i = 0; i < AllBlockContainData.size(); i++) {
            if (row == Character.getNumericValue(AllBlockContainData.get(i).charAt(0))) {
                resultData.add(AllBlockContainData.get(i));
            }
        }
        if (rowColMatch(resultData)) {
            for (int i = 0; i < resultData.size(); i++) {
                myAllLinearLayout[returnNumByID(resultData.get(i))].setBackground(ContextCompat.getDrawable(this,
                        R.drawable.layout_border3));
                destinationDataContain.put(resultData.get(i), "row");
            }
        } else {
            for (int i = 0; i < resultData.size(); i++) {
                myAllLinearLayout[returnNumByID(resultData.get(i))].setBackground(ContextCompat.getDrawable(this,
                        R.drawable.layout_border1));
                destinationDataContain.put(resultData.get(i), "column");
            }
        }

    }

    /**
     * Works like rowID but by column digit, and it never writes destinationDataContain. On failure
     * it resets only the cells not marked "row", so a solved row keeps its highlight across an
     * unsolved column.
     */
    private void colID(String keyData) {
        ArrayList<String> resultData = new ArrayList<String>();
        int column = Character.getNumericValue(keyData.charAt(1));
        for (int i = 0; i < AllBlockContainData.size(); i++) {
            if (column == Character.getNumericValue(AllBlockContainData.get(i).charAt(1))) {
                resultData.add(AllBlockContainData.get(i));
            }
        }
        if (rowColMatch(resultData)) {
            for (int i = 0; i < resultData.size(); i++) {
                myAllLinearLayout[returnNumByID(resultData.get(i))].setBackground(ContextCompat.getDrawable(this,
                        R.drawable.layout_border3));
            }
        } else {
            for (int i = 0; i < resultData.size(); i++) {
                if (!destinationDataContain.get(resultData.get(i)).equalsIgnoreCase("row")) {
                    myAllLinearLayout[returnNumByID(resultData.get(i))].setBackground(ContextCompat.getDrawable(this,
                            R.drawable.layout_border1));
                }
            }
        }

    }

    /**
     * A line counts as solved only when it has more than two cells and each one holds a TextView
     * whose trimmed text equals, ignoring case, the text of that cell's original TextView. For a
     * fixed cell both views are the same object, so it always agrees; an empty destination cell
     * fails at once. Lines of two or fewer cells return false and never highlight.
     */
    private boolean rowColMatch(ArrayList<String> listData) {
        String placedText, answerText;
        boolean reVal = false;
        if (listData.size() > 2) {
            for (int i = 0; i < listData.size(); i++) {
                if (myAllLinearLayout[returnNumByID(listData.get(i))].getChildCount() > 0) {
                    placedText = ((TextView) myAllLinearLayout[returnNumByID(listData.get(i))].getChildAt(0)).getText().toString().trim();
                } else {
                    reVal = false;
                    return reVal;
                }
                answerText = myAllTextViews[returnNumByID(listData.get(i))].getText().toString().trim();
                if (!answerText.equalsIgnoreCase(placedText)) {
                    reVal = false;
                    return reVal;
                }
                print.message("dataarray" + answerText + "..." + placedText);
            }
            reVal = true;
        } else {
            reVal = false;
        }
        return reVal;
    }

    /**
     * Uses the same comparison as rowColMatch over all destination cells. It returns true only if
     * every one holds the right text, and also returns true when the level has no destination
     * cells.
     */
    private boolean matchEnd() {
        boolean reVal = true;
        String placedText, answerText;

        for (int i = 0; i < destinationDataID.size(); i++) {
            String key = destinationDataID.get(i);
            if (myAllLinearLayout[returnNumByID(key)].getChildCount() > 0) {
                placedText = ((TextView) myAllLinearLayout[returnNumByID(key)].getChildAt(0)).getText().toString().trim();
            } else {
                reVal = false;
                return reVal;
            }
            answerText = myAllTextViews[returnNumByID(key)].getText().toString().trim();
            if (!answerText.equalsIgnoreCase(placedText)) {
                reVal = false;
                return reVal;
            }
            print.message("dataarray" + answerText + "..." + placedText);
        }
        return reVal;
    }

    /**
     * A "lock" entry means the cell holds a tile; the sweep in MyDragListener turns emptied locked
     * cells back to "unlock".
     */
    private void layoutDisable(String id) {
        destinationOrBlankDataBlock.put(id, "lock");
        myAllLinearLayout[returnNumByID(id)].setEnabled(false);
    }

    private void layoutEnable(String id) {
        destinationOrBlankDataBlock.put(id, "unlock");
        myAllLinearLayout[returnNumByID(id)].setEnabled(true);
    }

    /**
     * Maps an id back to its array slot: "23" with 5 columns gives 2 * 5 + 3 = 13, the position
     * mainGridLayout stored it at.
     */
    private int returnNumByID(String str) {
        int r = Character.getNumericValue(str.charAt(0));
        int c = Character.getNumericValue(str.charAt(1));
        return (r * columnCount) + c;
    }

    /**
     * Called after each drop; the 100 ms delay lets the drop finish before matchEnd reads the
     * cells. When the board is solved it plays the win sound, cancels the timer and, for a next
     * level up to 200, shows the result dialog. Only a "success" callback from that dialog stores
     * "unlock" under "lock_level" + series + "_" + next level, e.g. "lock_level2_8" after level 7
     * of series 2, and then leaves.
     */
    private void successForNextLevel() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (matchEnd()) {
                            playMedia("win");
                            final int level_ = level + 1;
                            if (timer != null) {
                                timer.cancel();
                                timer.purge();
                            }
                            if (level_ <= 200) {
                                Event event = new Event();
                                event.setOnEventListener(new OnEventListener() {
                                    @Override
                                    public void callback_(String result) {
                                        if (result.equalsIgnoreCase("success")) {
                                            PMSharedPrefUtil.setSetting(getApplicationContext(), "lock_level" + series_level + "_" + level_, "unlock");
                                            // When an interstitial is loaded and
                                            // GenerateRandom.getRandom(3) returns 2, the activity
                                            // finishes only after the ad closes and a fresh
                                            // interstitial has been requested; otherwise it
                                            // finishes at once.
                                            if (apps.isAdLoaded() && GenerateRandom.getRandom(3) == 2) {
                                                apps.displayLoadedAd();
                                                apps.mInterstitialAd.setAdListener(new AdListener() {

                                                    @Override
                                                    public void onAdClosed() {
                                                        apps.requestNewInterstitial();
                                                        exit();
                                                    }
                                                });
                                            } else {
                                                exit();
                                            }
                                        }
                                    }
                                });
                                // With a 300-second limit and 180 seconds left, the dialog reports
                                // 300 - 180 = 120 as the time used.
                                String clueLi = "<font color=#000000> Total Time : </font>"
                                        + " <font color=#FFFFFF>" + (fixedTime - timeCount) + " </font> ";
                                clueLi += "<font color=#000000> Move : </font>"
                                        + " <font color=#FFFFFF>" + moveCount + "</font><br/><br/>";
                                clueLi += "<font color=#FFFFFF>Congratulations You Completed This Level.<br/>Now You Can Play Next Level.</font>";

                                event.alertBox(getApplicationContext(), con, " Level " + level + " Complete", clueLi, "Ok", true, getwidth(), getHeight());
                            }

                        }
                    }
                }, 100);
            }
        });
    }

    /**
     * Runs when the countdown reaches zero. Unlike the win path it checks nothing and stores
     * nothing; it always shows the dialog and then leaves the same way on "success".
     */
    private void sorryForThisLevel() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playMedia("loose");
                        // Cancelling here stops the ticks that keep calling this method while
                        // timeCount stays at zero.
                        if (timer != null) {
                            timer.cancel();
                            timer.purge();
                        }

                        Event event = new Event();
                        event.setOnEventListener(new OnEventListener() {
                            @Override
                            public void callback_(String result) {
                                if (result.equalsIgnoreCase("success")) {
                                    if (apps.isAdLoaded() && GenerateRandom.getRandom(3) == 2) {
                                        apps.displayLoadedAd();
                                        apps.mInterstitialAd.setAdListener(new AdListener() {

                                            @Override
                                            public void onAdClosed() {
                                                apps.requestNewInterstitial();
                                                exit();
                                            }
                                        });
                                    } else {
                                        exit();
                                    }
                                }
                            }
                        });
                        String clueLi = "<font color=#000000> Total Time : </font>"
                                + " <font color=#FFFFFF>" + (fixedTime - timeCount) + " </font> ";
                        clueLi += "<font color=#000000> Move : </font>"
                                + " <font color=#FFFFFF>" + moveCount + "</font><br/><br/>";
                        clueLi += "<font color=#FFFFFF>Sorry You Cann't Complete This Level In Time.<br/>Please Try Again</font>";
                        event.alertBox(getApplicationContext(), con, " Level " + level + " Complete", clueLi, "Ok", true, getwidth(), getHeight());
                    }
                }, 100);
            }
        });
    }

    public void playMedia(String str) {
        // sounds are looked up by name in res/raw
        int location = getResources().getIdentifier(str, "raw", getPackageName());
        initializeMediaPlayer(location);
    }

    /**
     * Each call replaces the field with a new player and leaves the previous one alone; every
     * player frees itself in its own completion listener.
     */
    public void initializeMediaPlayer(int location) {
        try {
            mediaPlayer = MediaPlayer.create(con, location);
            mediaPlayer
                    .setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.start();
                        }
                    });
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        mediaPlayer
                .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // A finished sound frees its player; onPause and onDestroy skip a freed one.
                        mp.release();
                        // Only the current player is cleared, so a newer sound started in the
                        // meantime stays reachable.
                        if (mp == mediaPlayer) {
                            mediaPlayer = null;
                        }
                    }
                });
    }

    /**
     * The first tick runs immediately (delay 0), so a 200-second limit shows 199 at once and then
     * one less each second. Ticks fire on the Timer's thread but post to the UI thread, so
     * timeCount and the text views are touched only there. At zero, each tick calls
     * sorryForThisLevel until that method cancels the timer.
     */
    public void startTimer() {
        timer = new Timer();

        timeTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (timeCount > 0) {
                            timeCount -= 1;
                            String clueLi = "<font color=#A52A2A> Time : </font>"
                                    + " <font color=#FFFFFF>" + timeCount + "</font>";
                            timerText.setText(Html.fromHtml(clueLi));
                        } else {
                            sorryForThisLevel();
                        }
                    }
                });
            }
        };
        timer.scheduleAtFixedRate(timeTask, 0, 1000);
    }

    /**
     * Called once per drop from MyDragListener, so the count is the number of completed drops.
     */
    private void moveCalculate() {
        ++moveCount;
        String clueLi = "<font color=#A52A2A> Move : </font>"
                + " <font color=#FFFFFF>" + moveCount + "</font>";
        moveText.setText(Html.fromHtml(clueLi));
    }

    /**
     * ACTION_DOWN starts a drag carrying the touched tile as local state, which MyDragListener
     * reads back on drop; other actions are not consumed.
     */
    public class MyTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
                view.startDrag(null, shadowBuilder, view, 0);
                view.setVisibility(View.VISIBLE);
                return true;
            } else {
                return false;
            }

        }
    }

    /**
     * Attached only to destination and empty cells. Returning true for every event, including
     * ACTION_DRAG_STARTED, keeps the cell receiving the later drop event; only ACTION_DROP does
     * any work.
     */
    public class MyDragListener implements View.OnDragListener {
        @Override
        public boolean onDrag(View v, DragEvent event) {
            int action = event.getAction();
            String id;
            switch (action) {
                case DragEvent.ACTION_DROP:
                    // Dropped, reassign View to ViewGroup
                    View view = (View) event.getLocalState();
                    // The tile leaves its old cell and replaces whatever the target held, so the
                    // target ends up holding just the dropped tile.
                    ViewGroup owner = (ViewGroup) view.getParent();
                    owner.removeView(view);
                    LinearLayout container = (LinearLayout) v;
                    container.removeAllViews();
                    container.addView(view);
                    view.setVisibility(View.VISIBLE);
                    id = container.getTag().toString().replace("L", "");
                    int childCount = container.getChildCount();
                    playMedia("found");
                    // After the swap the container has exactly one child, so this body runs once
                    // per drop: lock the target, recheck rows before columns, count the move and
                    // schedule the win check.
                    for (int i = 0; i < childCount; i++) {
                        TextView childView = (TextView) container.getChildAt(i);
                        print.message("alneraDrop " + childView.getText().toString());
                        layoutDisable(id);
                        allRowMatch();
                        allColMatch();
                        moveCalculate();
                        successForNextLevel();
                    }
                    // free up locked cells that have been emptied
                    for (String key : destinationOrBlankDataBlock.keySet()) {
                        if (destinationOrBlankDataBlock.get(key).equalsIgnoreCase("lock")) {
                            if (myAllLinearLayout[returnNumByID(key)].getChildCount() == 0) {
                                layoutEnable(key);
                            }
                        }
                    }

                    break;
                default:
                    break;
            }
            return true;
        }
    }

    /**
     * Full display size in pixels, used for the cell size and passed to the end-of-level dialogs.
     */
    public int getwidth() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.widthPixels;
    }

    public int getHeight() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.heightPixels;
    }

    /**
     * Not cancelable, so only the two buttons close it; "Yes" leaves through the same ad-or-finish
     * path as the level dialogs.
     */
    public void alertBoxBackBtn(String title, String mymessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setCancelable(false);
        builder.setMessage(mymessage);
        builder.setIcon(R.drawable.icon);
        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (apps.isAdLoaded() && GenerateRandom.getRandom(3) == 2) {
                            apps.displayLoadedAd();
                            apps.mInterstitialAd.setAdListener(new AdListener() {

                                @Override
                                public void onAdClosed() {
                                    apps.requestNewInterstitial();
                                    exit();
                                }
                            });
                        } else {
                            exit();
                        }

                    }
                });

        builder.setNegativeButton("Not Yet",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The repeat-count check keeps a held back key from opening one dialog per repeat;
        // returning true stops the default back behaviour.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            alertBoxBackBtn("Math Game ", "Are You Want To Exit?");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
