/*
 * Checks Level's decoding under Robolectric: before each test, a small level is parsed from JSON
 * with Gson and dataToGrid fills a Grid of the level's width and height. The tests then read back
 * the fields and their blocks, the getHashData map, and the Grid's neighbour and bounds lookups.
 */
package com.alnera.jsonData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class LevelTest {
    private Level level;
    private Grid grid;

    /**
     * 3 x 2 cells, row 0 at the bottom: a fixed "7" at column 0, row 0, and at column 1, row 0 a
     * "+" to be moved to column 2, row 1, and at column 2, row 0 a "/" to be moved to column 1,
     * row 1; the other fields are empty.
     */
    @Before
    public void decode() {
        String empty = "000    0000";
        // Six eleven-character cell records, three given and three empty, one for each cell of the
        // 3 x 2 board.
        String gridData = "1117   0000" + "001+   0201" + "001/   0101" + empty + empty + empty;
        // The JSON is built by concatenation, which works only because gridData holds no quotes or
        // backslashes.
        level = new Gson().fromJson("{\"number\":4,\"width\":3,\"height\":2,\"gridData\":\"" + gridData + "\"}", Level.class);
        grid = new Grid(level.getWidth(), level.getHeight());
        level.dataToGrid(grid);
    }

    @Test
    public void decodesFieldsBlocksAndTheBoardData() {
        Field seven = grid.getField(0, 0);
        assertTrue(seven.onEquation);
        assertTrue(seven.lockedBlock);
        assertEquals("7", seven.block.content);
        assertTrue(seven.block.isNumber);

        // The plus keeps its starting cell as origin and the cell it belongs in as destination,
        // and its field points back to the Field that holds it.
        Field plus = grid.getField(1, 0);
        assertFalse(plus.onEquation);
        assertTrue(plus.block.isOperator);
        assertEquals(2, plus.block.destinationCol);
        assertEquals(1, plus.block.destinationRow);
        assertEquals(1, plus.block.originCol);
        assertEquals(0, plus.block.originRow);
        assertSame(plus, plus.block.field);
        assertTrue(grid.getField(2, 0).block.isOperator);
        assertFalse(grid.getField(2, 0).block.isNumber);
        // Column 2, row 1 is where the plus goes, yet it starts with no block.
        assertNull(grid.getField(2, 1).block);

        // keyed by destination row counted from the top, then column
        HashMap<String, String> fixed = level.getHashData().get("10").get(0);
        // The seven sits on row 0 from the bottom of a 2-row board, which is row 1 from the top,
        // column 0, so its key is "10"; the plus's destination row 1 becomes row 0 from the top,
        // column 2, giving "02".
        assertEquals("7", fixed.get("content"));
        assertEquals("1", fixed.get("Move"));
        HashMap<String, String> toFill = level.getHashData().get("02").get(0);
        assertEquals("+", toFill.get("content"));
        assertEquals("0", toFill.get("Move"));
        // Three keys, "10", "02" and "01", one per given cell; the empty records add none.
        assertEquals(3, level.getHashData().size());
    }

    @Test
    public void neighboursStopAtTheEdges() {
        Field bottomLeft = grid.getField(0, 0);
        // Row 0 is the bottom, so the top neighbour of (0,0) is (0,1), and row 1 has nothing above
        // it on a 2-row board.
        assertSame(grid.getField(0, 1), grid.getTopField(bottomLeft));
        assertNull(grid.getTopField(grid.getField(0, 1)));
        assertNull(grid.getBottomField(bottomLeft));
        assertNull(grid.getLeftBlock(bottomLeft));
        assertSame(grid.getField(1, 0).block, grid.getRightBlock(bottomLeft));
        assertSame(bottomLeft.block, grid.getLeftBlock(grid.getField(1, 0)));
        assertSame(grid.getField(1, 0).block, grid.getBottomBlock(grid.getField(1, 1)));
        // Column 2 is the last of three, so column 3 is outside.
        assertNull(grid.getRightField(grid.getField(2, 0)));
        assertTrue(grid.isOutside(3, 0));
        assertFalse(grid.isOutside(2, 1));
        // A padded " null " also counts as empty.
        assertTrue(Level.isEmptyString(" null "));
    }
}
