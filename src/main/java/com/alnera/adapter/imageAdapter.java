/*
 * Adapts a list of level numbers to grid cells, building or reusing one TextView per position in
 * getView. The lock look is read from PMSharedPrefUtil on every getView call rather than cached,
 * so a lock setting changed in another screen shows as soon as the grid redraws its cells.
 */
package com.alnera.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alnera.mathgameen1.R;
import com.alnera.sqldb.PMSharedPrefUtil;

import java.util.ArrayList;

/**
 * One cell per level, showing its number. A level whose setting "lock_" + levelKey + "_" + number
 * is "lock" looks locked; any other looks unlocked.
 */
public class imageAdapter extends BaseAdapter {
    private final Context con;
    private final ArrayList<String> levels;
    private final String levelKey;

    /**
     * levels holds the shown strings, and getView also uses each one as the number part of the
     * setting key, so they must match the numbers under which locks are stored.
     */
    public imageAdapter(Context con, ArrayList<String> levels, int type, String levelKey) {
        this.con = con;
        this.levels = levels;
        this.levelKey = levelKey;
    }

    @Override
    public int getCount() {
        return levels.size();
    }

    @Override
    public Object getItem(int position) {
        return levels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is a TextView; padding, gravity, typeface, text
        // colour, text and background are all set again below, so nothing from its former position
        // remains.
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(con);
        cell.setPadding(0, 32, 0, 32);
        cell.setGravity(Gravity.CENTER);
        cell.setTypeface(Typeface.DEFAULT_BOLD);
        cell.setTextColor(Color.WHITE);
        String number = levels.get(position);
        cell.setText(number);
        // With no stored value the default "unlock" applies, so a level counts as unlocked until a
        // lock is saved; the comparison ignores case.
        boolean locked = PMSharedPrefUtil.getSetting(con, "lock_" + levelKey + "_" + number, "unlock").equalsIgnoreCase("lock");
        cell.setBackgroundColor(ContextCompat.getColor(con, locked ? R.color.level_locked : R.color.level_unlocked));
        return cell;
    }
}
