/*
 * Shows a level-selection grid of 200 numbered stages for one difficulty, taken from the "level"
 * and "text" extras, with a banner ad when the device is online. Each resume rebuilds the stage
 * list, seeds lock states in shared preferences the first time a difficulty is seen, and binds an
 * imageAdapter. Tapping an unlocked stage opens MainActivity, sometimes after an interstitial ad.
 * The first resume for each difficulty title loads the list one second late, behind a busy dialog.
 */
package com.alnera.mathgameen1;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.alnera.adapter.imageAdapter;
import com.alnera.sqldb.PMSharedPrefUtil;
import com.alnera.utils.BusyDialog;
import com.alnera.utils.NetInfo;
import com.alnera.utils.print;

import java.util.ArrayList;

public class HomeActivity extends AppCompatActivity {
    private MyApplication apps;
    private Context con;
    private GridView gridview;
    private ArrayList<String> levelAry;
    private LinearLayout add_lay;
    /**
     * These defaults hold when the Intent has no extras; level becomes part of preference keys,
     * and levelText is both a key suffix and the toolbar title.
     */
    private String level = "level1", levelText = "Esiest";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        print.message("TTonCreate()");
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // permitAll lifts StrictMode checks for this thread, so disk or network calls made on the
        // main thread are not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        setContentView(R.layout.content_main);
        con = this;
        apps = (MyApplication)getApplication();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar's navigation button acts as back
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        levelAry = new ArrayList<>();
        gridview = findViewById(R.id.gridView);
        add_lay = findViewById(R.id.layout_adview);
        // The banner view is built and loaded only when online; otherwise its container is hidden.
        if (NetInfo.isOnline(con)) {
            add_lay.setVisibility(View.VISIBLE);

            AdView mAdView = new AdView(this);
            mAdView.setAdUnitId(getString(R.string.add_banner));
            add_lay.addView(mAdView);
            // addTestDevice marks requests from the device id held in resources as test requests.
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(getString(R.string.testdeviceID))
                    .build();
            mAdView.setAdSize(AdSize.SMART_BANNER);
            mAdView.loadAd(adRequest);
        } else {
            add_lay.setVisibility(View.GONE);
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Bundle.getString returns null for a missing key, and that value then flows into
            // preference keys and the title.
            level = extras.getString("level");
            levelText = extras.getString("text");
            getSupportActionBar().setTitle(levelText);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        print.message("TTonPause()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        print.message("TTonResume()");

        // The ResumefirstTime flag is keyed by the title text, not the level id. It is cleared
        // right away, before the delayed load runs, so every later resume calls dataAccess
        // directly.
        if (PMSharedPrefUtil.getBooleanSetting(getApplicationContext(), "ResumefirstTime" + levelText, true)) {
            final BusyDialog busy = new BusyDialog(con, true);
            busy.show();
            // onResume already runs on the UI thread, so this runs at once; the inner Handler then
            // delays dataAccess by 1000 ms on the main looper.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            dataAccess();
                            if (busy != null) {
                                busy.dismiss();
                            }
                        }
                    }, 1000);
                }
            });
            PMSharedPrefUtil.setSetting(getApplicationContext(), "ResumefirstTime" + levelText, false);
        } else {
            dataAccess();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // System.gc only requests a collection; the runtime may ignore it.
        System.gc();
    }

    /**
     * Rebuilds levelAry as "1".."200" on each call, so positions 0..199 map to stages 1..200, and
     * the adapter and the click handler read the same list.
     */
    private void dataAccess() {
        levelAry.clear();

        for(int i=1;i<=200;i++){
            levelAry.add(""+i);
        }
        // Runs before the click listener is set, so the lock entries exist before any tap reads
        // them.
        firstTimeCheck("level"+ level);
        showData_listView();
    }

    public void showData_listView() {
        imageAdapter myadapter = new imageAdapter(HomeActivity.this, levelAry,1,"level"+ level);
        gridview.setAdapter(myadapter);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {

                // Reads the key firstTimeCheck writes: with level "1" and stage "5", both build
                // "lock_level1_5". A missing key reads as "unlock".
                if (PMSharedPrefUtil.getSetting(getApplicationContext(), "lock_level" + level + "_" + levelAry.get(position), "unlock").equalsIgnoreCase("unlock")) {

                    // The interstitial is shown only if it has loaded and only at even positions,
                    // which are stages 1, 3, 5 and so on; otherwise the stage opens at once.
                    if (apps.isAdLoaded() && position % 2 == 0) {
                        apps.displayLoadedAd();
                        // Each tap replaces the listener, so closing the ad requests the next
                        // interstitial and opens the stage that was tapped last.
                        apps.mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                apps.requestNewInterstitial();
                                intentActivity(levelAry.get(position), level);
                            }
                        });
                    } else {
                        intentActivity(levelAry.get(position), level);
                    }
                } else {
                    apps.showToast(con, "Sorry , Please Complete Previous Level");

                }

            }
        });
    }

    private void firstTimeCheck(String level) {
        // Runs once per difficulty: stage 1 is unlocked and stages 2..200 are locked, then the
        // firstTime flag is cleared so later calls keep the saved unlock progress.
        if (PMSharedPrefUtil.getBooleanSetting(getApplicationContext(), "firstTime" + level, true)) {
            for (int i = 0; i < levelAry.size(); i++) {
                if (i == 0) {
                    PMSharedPrefUtil.setSetting(getApplicationContext(), "lock_" + level + "_" + levelAry.get(i), "unlock");
                } else {
                    PMSharedPrefUtil.setSetting(getApplicationContext(), "lock_" + level + "_" + levelAry.get(i), "lock");
                }

            }
            PMSharedPrefUtil.setSetting(getApplicationContext(), "firstTime" + level, false);
        }
    }



    /**
     * MainActivity gets the stage name as "pos" and the raw level string, without the "level"
     * prefix, as "level".
     */
    private void intentActivity(String name, String level) {
        Intent in = new Intent(con, MainActivity.class);
        in.putExtra("pos", name);
        in.putExtra("level", level);
        startActivity(in);
    }
    public void exit() {
        this.finish();
    }

    /**
     * The dialog cannot be cancelled by back or by an outside tap; "Yes" finishes the activity and
     * "Not Yet" only closes the dialog.
     */
    public void alertBoxBackBtn(String title, String msg) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setCancelable(false);
        builder.setMessage(msg);
        builder.setIcon(R.drawable.icon);
        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        exit();
                    }
                });
        builder.setNegativeButton("Not Yet",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        builder.show();
    }
}
