/*
 * Checks that the R.id.menu container holds five buttons, the first labelled Esiest, and that
 * clicking one starts HomeActivity with its level and label.
 */
package com.alnera.mathgameen1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class manuPageTest {

    @Test
    public void eachSeriesButtonOpensItsLevelList() {
        manuPage menu = Robolectric.buildActivity(manuPage.class).setup().get();
        LinearLayout buttons = menu.findViewById(R.id.menu);
        assertEquals(5, buttons.getChildCount());
        assertEquals("Esiest", ((Button) buttons.getChildAt(0)).getText().toString());

        Button third = (Button) buttons.getChildAt(2);
        third.performClick();
        // Robolectric records the intent the click started without actually launching
        // HomeActivity, so the test can read its extras here.
        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
        // The button at child index 2 must send level "3", one above its index, and its own label
        // as the "text" extra.
        assertEquals("3", started.getStringExtra("level"));
        assertEquals(third.getText().toString(), started.getStringExtra("text"));
    }
}
