package com.zalvidex.fun.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zalvidex.fun.R;

/**
 * Confirm dialog on the customdialog layout: a text (a message, or the phone number to call),
 * a cancel and a confirm button. Confirming closes the dialog and tells the listener.
 */
public class CallDialog extends Dialog implements View.OnClickListener {

    public interface CallDialogListener {
        void callPhone();
    }

    private CallDialogListener listener;
    private TextView messageText;
    private Button confirmButton;
    private String confirmText;
    private String phoneNumber;

    public CallDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.customdialog);
        messageText = (TextView) findViewById(R.id.tv_des);
        confirmButton = (Button) findViewById(R.id.confirm_btn);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        confirmText = confirmButton.getText().toString();
    }

    public void setCallDialogListener(CallDialogListener listener) {
        this.listener = listener;
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }

    public void setMessageSize(int sp) {
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setMessageColor(int color) {
        messageText.setTextColor(color);
    }

    /** Takes effect on {@link #refreshViews()}. */
    public void setConfirmText(String text) {
        confirmText = text;
    }

    /** Takes effect on {@link #refreshViews()}. */
    public void setPhoneNumber(String phone) {
        phoneNumber = phone;
    }

    /** Shows the phone number and the confirm text set before. */
    public void refreshViews() {
        messageText.setText(phoneNumber);
        confirmButton.setText(confirmText);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.confirm_btn && listener != null) {
            listener.callPhone();
        }
    }
}
