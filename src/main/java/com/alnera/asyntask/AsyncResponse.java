package com.alnera.asyntask;

public interface AsyncResponse {
    /**
     * Gets the fetched body, or null when the request failed. Runs on the main thread.
     */
    void processFinish(String output);
}
