/*
 * Callback that Event.alertBox calls with "success" when its button closes the dialog.
 */
package com.alnera.EventListener;

public interface OnEventListener {
    void callback_(String result);
}
