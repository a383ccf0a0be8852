/*
 * Drives HomeActivity under Robolectric, opened with the same extras manuPage sends. The tests
 * advance the main looper so the first visit's wait can finish. They then check the level grid,
 * the lock settings saved through PMSharedPrefUtil, and the toast and intent that item clicks
 * produce. A last test checks that the banner area is visible online and gone offline.
 */
package com.alnera.mathgameen1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.alnera.sqldb.PMSharedPrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /** Opens the level list of series "2" as the menu does. */
    private HomeActivity open() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        in.putExtra("level", "2");
        in.putExtra("text", "Easy");
        // setup runs create, start, postCreate, resume and visible, so onCreate's work is done on
        // return, while anything it posts with a delay still waits for the looper.
        return Robolectric.buildActivity(HomeActivity.class, in).setup().get();
    }

    private static int colour(ListAdapter adapter, int position) {
        // Builds a fresh cell with no parent and reads its background colour; the cast requires
        // the adapter's view to have a ColorDrawable background.
        return ((ColorDrawable) adapter.getView(position, null, null).getBackground()).getColor();
    }

    @Test
    public void firstVisitWaitsThenListsLevelsWithOnlyTheFirstUnlocked() {
        HomeActivity home = open();
        assertEquals("Easy", home.getSupportActionBar().getTitle().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_adview).getVisibility());
        GridView grid = home.findViewById(R.id.gridView);
        // The newest dialog at this point must be the busy indicator, and until it closes the grid
        // has no adapter.
        Dialog busy = ShadowDialog.getLatestDialog();
        assertTrue(busy.isShowing());
        assertNull(grid.getAdapter());

        // One second of looper time lets the delayed work that closes the dialog and fills the
        // list run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(false, busy.isShowing());
        ListAdapter adapter = grid.getAdapter();
        assertEquals(200, adapter.getCount());
        assertEquals("200", adapter.getItem(199));
        Context con = home.getApplicationContext();
        // Keys are "lock_level" + series + "_" + number; only level 1 of series 2 is saved as
        // "unlock", and levels 2 to 200 as "lock".
        assertEquals("unlock", PMSharedPrefUtil.getSetting(con, "lock_level2_1", null));
        assertEquals("lock", PMSharedPrefUtil.getSetting(con, "lock_level2_2", null));
        assertEquals("lock", PMSharedPrefUtil.getSetting(con, "lock_level2_200", null));
        // Position 0, level 1, is unlocked and must colour differently from the locked positions 1
        // and 199, which share one colour.
        assertNotEquals(colour(adapter, 0), colour(adapter, 1));
        assertEquals(colour(adapter, 1), colour(adapter, 199));

        // a later visit fills the list at once
        GridView again = open().findViewById(R.id.gridView);
        // No looper time here: the adapter must already be set by setup alone.
        assertEquals(200, again.getAdapter().getCount());
    }

    @Test
    public void aLockedLevelIsRefusedAndAnUnlockedOneOpens() {
        HomeActivity home = open();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        GridView grid = home.findViewById(R.id.gridView);

        // Position 1 is level 2, still locked after the first visit's settings.
        grid.performItemClick(null, 1, 1);
        assertEquals("Sorry , Please Complete Previous Level", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        // Position 0 opens MainActivity with "pos" as the 1-based level number and "level" as the
        // series.
        grid.performItemClick(null, 0, 0);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra("pos"));
        assertEquals("2", started.getStringExtra("level"));
    }

    @Test
    public void offlineTheBannerAreaIsGone() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what NetInfo.isOnline reads as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(View.GONE, open().findViewById(R.id.layout_adview).getVisibility());
    }
}
