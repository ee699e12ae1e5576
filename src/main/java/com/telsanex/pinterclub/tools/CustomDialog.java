/*
 * Keeps every text and listener from the constructor and applies them only in onCreate, so they
 * must all be given before the dialog is first shown. The two-button form shows ok and cancel. The
 * single-button form passes a null cancel listener, and onCreate takes that null as the sign to
 * hide the cancel button and its divider.
 */
package com.telsanex.pinterclub.tools;

import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.telsanex.pinterclub.R;

/**
 * Prompt with a title, a message and one or two buttons. The buttons only call their listeners;
 * callers dismiss the dialog themselves. Links (ClickableSpan) in the message can be tapped.
 */
public class CustomDialog extends android.app.Dialog {
    private String title;
    private CharSequence message;
    private View.OnClickListener okListener;
    private View.OnClickListener cancelListener;
    private String okText;
    private String cancelText;

    public CustomDialog(Context context, String title, CharSequence message,
                        View.OnClickListener okListener, View.OnClickListener cancelListener,
                        String okText, String cancelText) {
        super(context, R.style.Theme_AppCompat_Dialog);
        this.title = title;
        this.message = message;
        this.okListener = okListener;
        this.cancelListener = cancelListener;
        this.okText = okText;
        this.cancelText = cancelText;
    }

    /**
     * A single button.
     */
    public CustomDialog(Context context, String title, String message, String buttonText,
                        View.OnClickListener listener) {
        // The single buttonText becomes the ok text, and the cancel text and listener are both
        // null.
        this(context, title, message, listener, null, buttonText, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window feature can't be requested after its
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);
        TextView titleText = findViewById(R.id.custom_dialog_title);
        titleText.setText(title);
        TextView messageText = findViewById(R.id.custom_dialog_message);
        messageText.setText(message);
        // Without LinkMovementMethod, ClickableSpans in the message would be drawn but would not
        // react to taps.
        messageText.setMovementMethod(LinkMovementMethod.getInstance());
        TextView okButton = findViewById(R.id.custom_dialog_ok);
        okButton.setText(okText);
        okButton.setOnClickListener(okListener);
        TextView cancelButton = findViewById(R.id.custom_dialog_cancel);
        // Only the listener decides this: a cancelText given without a listener is never shown.
        if (cancelListener == null) {
            cancelButton.setVisibility(View.GONE);
            findViewById(R.id.custom_dialog_divider).setVisibility(View.GONE);
        } else {
            cancelButton.setText(cancelText);
            cancelButton.setOnClickListener(cancelListener);
        }
    }

    /**
     * The back key no longer closes the dialog.
     */
    public void setCanotBackPress() {
        // With cancelable off, a touch outside the window no longer cancels the dialog either.
        setCancelable(false);
    }
}
