/*
 * Application-wide helper. On process start it creates the interstitial ad and starts loading it,
 * and activities reach it through getApplication() to check, show and reload that ad. It also
 * fetches text from a URL through asynTask behind a busy dialog and hands the body to a
 * PromptRunnable by calling setStringdata, setValue(true) and then run. It also reads one line
 * from an asset file, filters maps by category and shows long toasts.
 */
package com.alnera.mathgameen1;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.alnera.asyntask.AsyncResponse;
import com.alnera.asyntask.asynTask;
import com.alnera.utils.BusyDialog;
import com.alnera.utils.NetInfo;
import com.alnera.utils.PromptRunnable;
import com.alnera.utils.print;
import com.alnera.view.AlertMessage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyApplication extends Application {
    public InterstitialAd mInterstitialAd;


    @Override
    public void onCreate() {
        super.onCreate();
        // createWallAd must run first, since requestNewInterstitial loads into the mInterstitialAd
        // it creates.
        createWallAd();
        requestNewInterstitial();
    }

    public void createWallAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.addmob_fullscreen_id));
    }

    public void requestNewInterstitial() {
        AdRequest adRequestFull = new AdRequest.Builder().addTestDevice(getString(R.string.testdeviceID)).build();
        mInterstitialAd.loadAd(adRequestFull);
    }

    public boolean isAdLoaded() {
        return mInterstitialAd.isLoaded();
    }

    public void displayLoadedAd() {
        mInterstitialAd.show();
    }

    public ArrayList<HashMap<String, String>> filter(String cat, ArrayList<HashMap<String, String>> arraylist) {
        ArrayList<HashMap<String, String>> new_arraylist = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < arraylist.size(); i++) {
            // Only the stored side is lowercased, so cat must already be lowercase to match; every
            // map needs a "category" entry.
            if (arraylist.get(i).get("category").toLowerCase().contains(cat)) {
                new_arraylist.add(arraylist.get(i));
            }
        }
        return new_arraylist;
    }

    public static boolean isEmptyString(String text) {
        return (text == null || text.trim().equals("null") || text.trim().length() <= 0);
    }




    public void getallChanel(String url, final Context con, final int key_Id, final PromptRunnable cda) {
        if (NetInfo.isOnline(con)) {
            final BusyDialog busy = new BusyDialog(con, true);

            // Any exception from showing the dialog is ignored, so the request still goes ahead.
            try {
                busy.show();
            } catch (Exception e) {
            }
            try {
                print.message("video list URL: " + url.trim());
                new asynTask(new AsyncResponse() {

                    @Override
                    public void processFinish(String output) {
                        if (busy != null) {
                            busy.dismiss();
                        }
                        // A null result means the request failed; a body goes on to the caller.
                        if (output == null) {
                            showToast(con, "Please Try Again Later.");
                        } else {
                            data_load(con, output, key_Id, cda);
                        }
                    }
                }).execute(url);

            } catch (Exception error) {
                error.printStackTrace();
            }
        } else {
            AlertMessage.showMessage(con, con.getString(R.string.app_name),
                    "Sorry no internet connection available!");
        }
    }

    public void data_load(Context con, String response, int key_Id, PromptRunnable cda) {
        dataAdd(response, con, cda);
    }
    /**
     * Returns the lineNo-th line, counting from 1: lineNo 3 gives the third line. The result is
     * null when the file has fewer lines, and "" when the asset cannot be opened or read.
     */
    public String loadJSONFromAsset(String assetFileName, int lineNo) {
        String TextData = null;
        StringBuilder text = new StringBuilder();

        try {
            InputStream is = getAssets().open(assetFileName);
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String line;
            int i = 0;
            while ((line = br.readLine()) != null) {
                i++;
                if (i == lineNo){
                    TextData = line;
                    break;
                }
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return TextData;
    }

    public void dataAdd(String stringdata,Context con, PromptRunnable cda) {
        // The data and the flag are stored before run, so run sees them.
        cda.setStringdata(stringdata);
        cda.setValue(true);
        cda.run();
    }

    public boolean isRunning(Context ctx) {
        //using android.app.ActivityManager
        ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(Integer.MAX_VALUE);
        for (ActivityManager.RunningTaskInfo task : tasks) {
            // Returns true as soon as any listed task's base activity belongs to this package.
            if (ctx.getPackageName().equalsIgnoreCase(task.baseActivity.getPackageName()))
                return true;
        }
        return false;
    }

    public void showToast(Context con, String message) {
        final Toast mToastToShow = Toast.makeText(con, message, Toast.LENGTH_LONG);
        int toastDurationInMilliSeconds = 5000;
        // Set the countdown to display the toast
        CountDownTimer toastCountDown = new CountDownTimer(toastDurationInMilliSeconds, 1000 /*Tick duration*/) {
            public void onTick(long millisUntilFinished) {
                mToastToShow.show();
            }

            public void onFinish() {
                mToastToShow.cancel();
            }
        };
        // Show the toast
        mToastToShow.show();
        toastCountDown.start();
    }

}
