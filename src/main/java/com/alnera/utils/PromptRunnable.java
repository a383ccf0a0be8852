package com.alnera.utils;

/**
 * A Runnable that carries the data handed to it, for its own run() to read.
 */
public abstract class PromptRunnable implements Runnable {
    private String stringdata;
    private boolean value;

    public void setStringdata(String stringdata) {
        this.stringdata = stringdata;
    }

    public String getStringdata() {
        return stringdata;
    }

    public void setValue(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }
}
