/*
 * Plays levels of MainActivity under Robolectric. Each test opens a level through the pos and
 * level extras, finds board cells by their view tags and answer tiles by text and background, and
 * drives the board with synthetic drag events, key events and dialog clicks. Sounds are read from
 * the private mediaPlayer field and the countdown is shortened through the private timeCount
 * field, both by reflection, so renaming either field breaks these tests. The main looper is idled
 * between steps because media preparation, dialog clicks and timer work arrive through it.
 */
package com.alnera.mathgameen1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.alnera.sqldb.PMSharedPrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ViewGroup grid;

    @Before
    public void registerSounds() {
        // MediaPlayer.create reads res/raw by uri; Robolectric's player needs to know each sound.
        for (int raw : new int[]{R.raw.win, R.raw.loose, R.raw.found}) {
            // Each sound gets a 200 ms duration and no preparation delay, so playback of the three
            // raw files can start in the shadow player.
            ShadowMediaPlayer.addMediaInfo(
                    DataSource.toDataSource("android.resource://com.alnera.mathgameen1/" + raw),
                    new ShadowMediaPlayer.MediaInfo(200, 0));
        }
    }

    @After
    public void closeBoard() {
        controller.pause().stop().destroy();
    }

    /** Opens a level as the level list does: pos is the level number, level the series. */
    private void open(String series, String pos) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        in.putExtra("pos", pos);
        in.putExtra("level", series);
        controller = Robolectric.buildActivity(MainActivity.class, in).setup();
        activity = controller.get();
        grid = activity.findViewById(R.id.gridlayout);
    }

    /** The cell with id row-from-top followed by column. */
    private ViewGroup cell(String id) {
        // Tags are "L" plus row-from-top and column, so the third cell of the top row is "L02".
        return grid.findViewWithTag("L" + id);
    }

    private String text(ViewGroup cell) {
        // An empty cell has no child and gives null; a filled one holds its tile TextView as its
        // first child.
        return cell.getChildCount() == 0 ? null : ((TextView) cell.getChildAt(0)).getText().toString();
    }

    private boolean looks(View view, int drawable) {
        Drawable expected = ContextCompat.getDrawable(activity, drawable);
        // Drawables loaded from one resource share a ConstantState, so comparing states identifies
        // the resource without checking pixels.
        return view.getBackground().getConstantState() == expected.getConstantState();
    }

    /** The answer tile with this text, lying on a free cell. */
    private TextView tile(String text) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            ViewGroup cell = (ViewGroup) grid.getChildAt(i);
            if (text.equals(text(cell)) && looks(cell, R.drawable.layout_border2)) {
                return (TextView) cell.getChildAt(0);
            }
        }
        return null;
    }

    /** A drag of the tile that ends in a drop on the cell, as the window hands it out. */
    private boolean drag(View tile, ViewGroup target) {
        // Dispatched in the order the window uses: the start goes to the whole grid so every cell
        // sees it, the drop only to the target, and the end to the whole grid again; the drop's
        // return value tells whether the cell accepted it.
        grid.dispatchDragEvent(event(DragEvent.ACTION_DRAG_STARTED, tile));
        boolean dropped = target.dispatchDragEvent(event(DragEvent.ACTION_DROP, tile));
        grid.dispatchDragEvent(event(DragEvent.ACTION_DRAG_ENDED, tile));
        return dropped;
    }

    private static DragEvent event(int action, View tile) {
        // The tile is passed in the local-state slot, where a drag listener can read the moving
        // view through getLocalState.
        return DragEvent.obtain(action, 0, 0, 0, 0, 0, tile, null, null, null, null, false);
    }

    /** The sound the board plays now; the player reports itself prepared through the main looper. */
    private int lastSound() {
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the private mediaPlayer field, so the board must keep its current player there.
        MediaPlayer player = ReflectionHelpers.getField(activity, "mediaPlayer");
        assertTrue(player.isPlaying());
        // The resource id the shadow recorded tells which of the three sounds is playing.
        return shadowOf(player).getSourceResId();
    }

    private int moves() {
        TextView move = activity.findViewById(R.id.move);
        // Every non-digit is stripped, so any label around the count is ignored, as long as it
        // holds no other digits.
        return Integer.parseInt(move.getText().toString().replaceAll("\\D", ""));
    }

    /** Presses a dialog button; the dialog hands the click on through the main looper. */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void clickToolbarArrow() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Clicks every ImageButton child, which reaches the toolbar's navigation arrow without
        // needing its id.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void buildsTheBoardOfALevelAndStartsTheCountdown() {
        // Level 3 of series 1: "4 - 1 = 3" across the top row, "4 + 2 = 6" down the first column.
        open("1", "3");
        assertEquals("level 3", activity.getSupportActionBar().getTitle().toString());
        // A 5 x 5 board, since the cell ids run from 0 to 4 in rows and columns.
        assertEquals(25, grid.getChildCount());
        assertEquals("-", text(cell("01")));
        assertEquals("1", text(cell("02")));
        assertEquals("2", text(cell("20")));
        // Fixed cells hold their tile with the btn_border1 look, unlike the btn_border2 answer
        // tiles.
        assertTrue(looks(cell("01").getChildAt(0), R.drawable.btn_border1));
        // the cells to fill are empty, their answers lie as tiles on free cells
        for (String id : new String[]{"00", "04", "40"}) {
            assertEquals(0, cell(id).getChildCount());
            assertTrue(looks(cell(id), R.drawable.layout_border1));
        }
        for (String answer : new String[]{"4", "3", "6"}) {
            assertTrue(looks(tile(answer), R.drawable.btn_border2));
        }

        shadowOf(Looper.getMainLooper()).idle();
        TextView timer = activity.findViewById(R.id.timer);
        int left = Integer.parseInt(timer.getText().toString().replaceAll("\\D", ""));
        assertTrue(left > 190 && left < 200);
    }

    @Test
    public void dropsMoveTilesCountMovesAndHighlightRightLines() {
        // Level 2 of series 1: "2 + ? = ?" in the top row, the answers 3 and 5.
        open("1", "2");
        TextView three = tile("3");
        TextView five = tile("5");
        // Kept to check that a refused drop leaves the tile where it was.
        ViewGroup threeHome = (ViewGroup) three.getParent();

        // the wrong answer goes in: it moves, sounds, counts, but the row stays unsolved
        assertTrue(drag(five, cell("02")));
        assertSame(cell("02"), five.getParent());
        assertEquals(R.raw.found, lastSound());
        assertEquals(1, moves());
        // The row's first cell keeps the plain layout_border1 look, so a wrong line gets no
        // highlight.
        assertTrue(looks(cell("00"), R.drawable.layout_border1));

        // a filled cell takes no drop
        assertFalse(drag(three, cell("02")));
        assertSame(threeHome, three.getParent());
        assertEquals(1, moves());

        // an emptied cell takes drops again, and the right answers light the row
        assertTrue(drag(three, cell("04")));
        // Five moves from 02 down to cell 14, freeing 02; then three goes from 04 to 02 and five
        // to 04, giving 2 + 3 = 5 after four more moves, five in all.
        assertTrue(drag(five, cell("14")));
        assertTrue(drag(three, cell("02")));
        assertTrue(drag(five, cell("04")));
        assertEquals(5, moves());
        // Every cell of the row, the operator and equals sign included, takes the layout_border3
        // highlight.
        for (String id : new String[]{"00", "01", "02", "03", "04"}) {
            assertTrue(id, looks(cell(id), R.drawable.layout_border3));
        }
    }

    @Test
    public void fillingEveryCellWinsAndTheLevelListOpensTheNextLevel() {
        // The level list of series 1 is opened and idled first, so its lock settings exist before
        // the level is won.
        Intent list = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        list.putExtra("level", "1");
        list.putExtra("text", "Esiest");
        ActivityController<HomeActivity> levels = Robolectric.buildActivity(HomeActivity.class, list).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        levels.pause();

        open("1", "1");
        // In level 1 a single drop of the 3 into cell 04 completes the board.
        drag(tile("3"), cell("04"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(R.raw.win, lastSound());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(" Level 1 Complete", shadowOf(dialog).getTitle().toString());
        // Level 2 is still stored as locked while the dialog shows; the click after pressing its
        // button shows it opens by then.
        assertEquals("lock", PMSharedPrefUtil.getSetting(activity, "lock_level1_2", null));

        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        levels.resume();
        GridView grid = levels.get().findViewById(R.id.gridView);
        // Position 1 is level 2, which is refused while locked, so an intent with pos "2" shows
        // the unlock took effect.
        grid.performItemClick(null, 1, 1);
        assertEquals("2", shadowOf(levels.get()).getNextStartedActivity().getStringExtra("pos"));
    }

    @Test
    public void runningOutOfTimeEndsTheLevel() throws Exception {
        open("1", "1");
        // skip to the last second of the countdown
        ReflectionHelpers.setField(activity, "timeCount", 1);
        // Real sleeps alternate with looper idling, so the countdown can reach zero whether it
        // ticks on another thread or is posted to the looper; the five-second deadline makes a
        // stuck timer fail at assertNotNull instead of hanging.
        long deadline = System.currentTimeMillis() + 5000;
        AlertDialog dialog = null;
        while (dialog == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            dialog = ShadowAlertDialog.getLatestAlertDialog();
        }
        assertNotNull(dialog);
        assertEquals(R.raw.loose, lastSound());
        // The time-out dialog shows its message as a custom TextView view rather than through
        // setMessage.
        TextView message = (TextView) shadowOf(dialog).getView();
        assertTrue(message.getText().toString().contains("Sorry You Cann't Complete This Level In Time"));

        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        // With "lock" as the default, this passes whether level 2 is stored as locked or not
        // stored at all; either way it was not unlocked.
        assertEquals("lock", PMSharedPrefUtil.getSetting(activity, "lock_level1_2", "lock"));
    }

    @Test
    public void leavingAsksFirst() {
        open("1", "1");
        // Returning true means the back key is consumed, and the activity stays open until the
        // dialog is answered.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are You Want To Exit?", shadowOf(dialog).getMessage().toString());
        // No keeps the level open; the toolbar arrow then asks the same question, and Yes finishes
        // the activity.
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());

        clickToolbarArrow();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are You Want To Exit?", shadowOf(dialog).getMessage().toString());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }
}
