package com.telsanex.pinterclub.tools;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.telsanex.pinterclub.R;

/**
 * Waiting dialog: a title, a spinner and a message, shown while a request runs.
 */
public class CustomProgressDialog extends android.app.Dialog {
    private String title;
    private String message;

    public CustomProgressDialog(Context context, String title, String message) {
        super(context, R.style.Theme_AppCompat_Dialog);
        this.title = title;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_progress_dialog);
        TextView titleText = findViewById(R.id.custom_progress_dialog_title);
        titleText.setText(title);
        TextView messageText = findViewById(R.id.custom_progress_dialog_message);
        messageText.setText(message);
    }

    /**
     * The back key no longer closes the dialog.
     */
    public void setCanotBackPress() {
        setCancelable(false);
    }
}
