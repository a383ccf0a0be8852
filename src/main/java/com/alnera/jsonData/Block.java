/*
 * Mutable tile record: its text, its origin and target cells, its drawn position, its drag state
 * and the field that holds it.
 */
package com.alnera.jsonData;

public class Block {
	
	public String content;
	
	public int originRow ;
	public int originCol ;
	
	public int destinationRow;
	public int destinationCol;
	
	public float x;
	public float y;
	
	public boolean moving;
	public boolean dragged;
	
	public boolean isNumber;
	public boolean isOperator;
	
	public Field movingFromField;
	public Field field; // like parent
	
}
