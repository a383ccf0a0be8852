package com.alnera.EventListener;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows a result dialog on an activity and tells its listener when the dialog's button is pressed.
 */
public class Event {
    private OnEventListener listener;

    public void setOnEventListener(OnEventListener listener) {
        this.listener = listener;
    }

    /**
     * appCon gives the resources, con is the activity that shows the dialog. The message is HTML
     * when isHtml is true. The dialog takes nine tenths of the screen's width and its message at
     * most half of the screen's height. Only the button closes it, and the listener then gets
     * "success".
     */
    public void alertBox(Context appCon, Context con, String title, String message, String buttonText,
                         boolean isHtml, int width, int height) {
        TextView messageView = new TextView(con);
        int padding = (int) (16 * appCon.getResources().getDisplayMetrics().density);
        messageView.setPadding(padding, padding, padding, padding);
        // The message mixes black and white fonts, so its background is a mid tone.
        messageView.setBackgroundColor(0xFF4A86C5);
        messageView.setMaxHeight(height / 2);
        messageView.setText(isHtml ? Html.fromHtml(message) : message);

        AlertDialog dialog = new AlertDialog.Builder(con)
                .setTitle(title)
                .setView(messageView)
                .setCancelable(false)
                .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.callback_("success");
                    }
                })
                .create();
        dialog.show();
        dialog.getWindow().setLayout(width * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
