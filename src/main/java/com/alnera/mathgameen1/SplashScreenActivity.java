/*
 * Full-screen splash that plays the flag frame animation and, after 1200 ms on a background
 * thread, opens manuPage and finishes itself. Destroying the activity interrupts that thread so
 * the launch is skipped, and onTouchEvent consumes every touch without acting on it.
 */
package com.alnera.mathgameen1;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

public class SplashScreenActivity extends Activity {


    private Thread splashThread;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.screen);

        final ImageView imageView = findViewById(R.id.SplashImageView);
        // This drawable must be an animation-list, or the cast below throws ClassCastException.
        imageView.setBackgroundResource(R.drawable.flag);
        // Get the background, which has been compiled to an AnimationDrawable object.
        final AnimationDrawable frameAnimation =
                (AnimationDrawable) imageView.getBackground();
        // Start the animation
        imageView.post(new Runnable() {
            @Override
            public void run() {
                frameAnimation.start();
            }
        });
        splashThread = new Thread() {
            @Override
            public void run() {
                // Waits 1200 ms on the thread's own monitor. An interrupt, sent when the splash is
                // destroyed, ends the thread without the launch.
                try {
                    synchronized (this) {
                        wait(1200);
                    }
                } catch (InterruptedException ex) {
                    return;
                }
                // The launch and finish are called from this background thread after the wait
                // ends.
                Intent i = new Intent();
                i.setClass(SplashScreenActivity.this, manuPage.class);
                startActivity(i);
                finish();
            }
        };

        splashThread.start();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If the wait has already finished, the interrupt has no effect and the launch still
        // happens.
        splashThread.interrupt();
    }

    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        // Returning true marks every touch as handled, so taps neither skip nor shorten the wait.
        return true;
    }


}
