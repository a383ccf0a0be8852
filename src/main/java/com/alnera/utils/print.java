package com.alnera.utils;

import android.util.Log;

public class print {

    /**
     * Writes one debug line to the log.
     */
    public static void message(String msg) {
        Log.d("MathGame", msg);
    }
}
