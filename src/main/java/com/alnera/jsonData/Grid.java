/*
 * Stores a width-by-height board as a flat array of Fields indexed by row * width + col, and looks
 * up a cell's four neighbours and the blocks on them. Row 0 is the bottom row, so "top" means row
 * + 1 and "bottom" means row - 1. The neighbour methods return null at an edge instead of wrapping
 * around.
 */
package com.alnera.jsonData;

import java.util.Arrays;

public class Grid{

    public final int width;
    public final int height;
    public final Field[] fields;

    public Grid(int width, int height) {
        this.width = width;
        this.height = height;
        this.fields = new Field[width*height];
        for (int col = 0; col < width; col++) {
            for (int row = 0; row < height; row++) {
                // Example: with width 5, the cell at col 2, row 3 sits at index 3 * 5 + 2 = 17.
                fields[row * width + col] = new Field(false, col, row);
            }
        }
    }
    public void clear() {
        // Nulls every slot but keeps the array, so afterwards getField returns null for every
        // cell.
        Arrays.fill(fields, null);
    }


    public Field getField(int col, int row) {
        // There is no bounds check, so a col equal to width lands on column 0 of the next row;
        // callers can test with isOutside first.
        return fields[width * row + col];
    }

    public Field getTopField(Field field) {
        // The edge test runs before getField, so the top row gives null instead of an index past
        // the array.
        if (field.row < height - 1) {
            return getField(field.col, field.row + 1);
        }
        return null;
    }

    public Field getRightField(Field field) {
        if (field.col < width - 1) {
            return getField(field.col + 1, field.row);
        }
        return null;
    }

    public Field getBottomField(Field field) {
        if (field.row > 0) {
            return getField(field.col, field.row - 1);
        }
        return null;
    }

    public Field getLeftField(Field field) {
        if (field.col > 0) {
            return getField(field.col - 1, field.row);
        }
        return null;
    }

    public boolean isOutside(int col, int row) {
        return col < 0 || col > width - 1 || row < 0 || row > height - 1;
    }

    public Field[] getFields() {
        return fields;
    }
    public Block getTopBlock(Field field) {
        Field fieldTop = getTopField(field);
        return fieldTop != null ? fieldTop.block : null;
    }

    public Block getRightBlock(Field field) {
        Field fieldRight = getRightField(field);
        return fieldRight != null ? fieldRight.block : null;
    }

    public Block getBottomBlock(Field field) {
        Field fieldBottom = getBottomField(field);
        return fieldBottom != null ? fieldBottom.block : null;
    }

    public Block getLeftBlock(Field field) {
        Field fieldLeft = getLeftField(field);
        return fieldLeft != null ? fieldLeft.block : null;
    }
}
