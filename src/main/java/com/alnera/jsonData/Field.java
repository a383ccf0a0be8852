/*
 * One board cell at a fixed column and row, holding at most one Block and flags for whether it
 * lies on an equation and where a horizontal or vertical equation starts, continues or ends.
 */
package com.alnera.jsonData;

public class Field {

    public boolean onEquation;

    public final int col;
    public final int row;

    public Block block;

    public boolean lockedBlock;

    public boolean horizontalEquationStart;
    public boolean horizontalEquation;
    public boolean horizontalEquationEnd;

    public boolean verticalEquationStart;
    public boolean verticalEquation;
    public boolean verticalEquationEnd;

    public Field(boolean onEquation, int col, int row) {
        this.onEquation = onEquation;
        this.col = col;
        this.row = row;
    }
}
