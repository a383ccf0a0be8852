/*
 * Builds the menu at runtime: for each string in the series array resource it adds a button to the
 * menu layout. A click starts HomeActivity with the series' 1-based position as the "level" extra
 * and the string itself as "text".
 */
package com.alnera.mathgameen1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The menu: one button per series, "1" to "5", each opening that series' level list.
 */
public class manuPage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.manu_page);

        LinearLayout menu = findViewById(R.id.menu);
        String[] series = getResources().getStringArray(R.array.series);
        for (int i = 0; i < series.length; i++) {
            // Final copies let the anonymous listener capture this iteration's values; for index 0
            // the "level" extra is "1".
            final String level = "" + (i + 1);
            final String text = series[i];
            Button button = new Button(this);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(manuPage.this, HomeActivity.class);
                    in.putExtra("level", level);
                    in.putExtra("text", text);
                    startActivity(in);
                }
            });
            menu.addView(button);
        }
    }
}
