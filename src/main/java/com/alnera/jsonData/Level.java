/*
 * Decodes a level's gridData string into a Grid. Each field takes 11 characters, in index order:
 * the on-equation flag, the locked flag, the block flag, four characters of content, then a
 * two-digit destination column and a two-digit row. Fields whose block flag is set get a new Block
 * linked both ways to the field. Fields with non-blank content also get an entry in AllData_,
 * keyed by row and column, which getHashData returns. dataToGrid needs gridData to hold at least
 * 11 characters for every grid field.
 */
package com.alnera.jsonData;

import com.alnera.utils.print;

import java.util.ArrayList;
import java.util.HashMap;

public class Level {
    private int number;
    private int width;
    private int height;

    private String gridData;
    private HashMap<String, ArrayList<HashMap<String, String>>> AllData_;


    public Level(int number, int width, int height) {
        this.number = number;
        this.width = width;
        this.height = height;
    }
    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public String getGridData() {
        return this.gridData;
    }
    public void dataToGrid(Grid grid){
        int fieldSize = grid.getFields().length;
        AllData_ = new HashMap<String, ArrayList<HashMap<String, String>>>();

        // each field is encoded as 11 characters in gridData
        for (int i = 0; i < fieldSize; i++) {

            // Index i maps back to col = i % width and row = i / width, matching Grid's layout:
            // with width 5, i = 17 is col 2, row 3.
            Field field = grid.getField(i % grid.width, i / grid.width);
            char onEquationV = gridData.charAt(i*11);
            char lockedBlockV = gridData.charAt(i*11+1);
            char blockV = gridData.charAt(i*11+2);
            // Example chunk "111  120304" gives the flags '1', '1', '1', content "12" after trim,
            // Col "03" and Row "04".
            String content = gridData.substring(i*11+3,i*11+7).trim();
            String Col = gridData.substring(i*11+7,i*11+9);
            String Row = gridData.substring(i*11+9,i*11+11);

            print.message("content"+content+"..Col.."+Col+"..Row.."+Row+"..ON.."+onEquationV+"..lock.."+lockedBlockV+"..block.."+blockV);
            if(!isEmptyString(content)){
                data(content,Col,Row,onEquationV);
            }
            // Only the character '1' sets a flag; any other character clears it.
            field.onEquation = onEquationV == '1';
            field.lockedBlock = lockedBlockV == '1';

            if (blockV == '1') {
                Block block = new Block();
                block.content = content;
                // Any content other than these four operator symbols, blank and "=" included, is
                // marked as a number.
                if (content.equals("-") || content.equals("+") || content.equals("*") || content.equals("/")) {
                    block.isOperator = true;
                    block.isNumber = false;
                } else {
                    block.isOperator = false;
                    block.isNumber = true;
                }
                // Integer.valueOf throws NumberFormatException unless both destination characters
                // are digits.
                block.destinationCol = Integer.valueOf(Col);
                block.destinationRow = Integer.valueOf(Row);
                block.originCol = field.col;
                block.originRow = field.row;

                field.block = block;
                block.field = field;
            }
        }
    }
    public void data(String content,String tempCol,String  tempRow,char move){
        int column = Integer.parseInt(tempCol);
        // Flips the row so that 0 is the top: with height 9, a stored row of "02" becomes 6.
        int row = (height - 1) - Integer.parseInt(tempRow);

        ArrayList<HashMap<String, String>> newData_ = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> listData = new HashMap<String, String>();
        listData.put("content", "" + content);
        listData.put("Column", "" + column);
        listData.put("Row", "" + row);
        listData.put("Move", "" + move);

        newData_.add(listData);
        // The key is the row digits followed by the column digits, so row 6, col 3 gives "63"; a
        // later put with the same key replaces the earlier entry.
        String strIndex = String.valueOf(row) + String.valueOf(column);
        AllData_.put(strIndex, newData_);
    }
    public HashMap<String, ArrayList<HashMap<String, String>>> getHashData(){
        return AllData_;
    }

    public static boolean isEmptyString(String text) {
        // Treats null, blank text and the literal text "null" all as empty.
        return (text == null || text.trim().equals("null") || text.trim().length() <= 0);
    }
}
