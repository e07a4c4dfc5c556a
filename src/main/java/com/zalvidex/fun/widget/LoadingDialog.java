/*
 * Shows an untitled dialog with a link field and OK and cancel buttons; both buttons close it, and
 * only OK passes the field's text, without leading or trailing whitespace, to the listener if one
 * is set.
 */
package com.zalvidex.fun.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.zalvidex.fun.R;

/**
 * Dialog for entering an advert's link (dialog_advert_edit). OK hands the trimmed text to the
 * listener; cancel only closes.
 */
public class LoadingDialog extends Dialog implements View.OnClickListener {

    public interface DialogListener {
        void onUrlClicked(String url);
    }

    private DialogListener listener;
    private EditText urlEdit;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_advert_edit);
        urlEdit = (EditText) findViewById(R.id.et_url);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    public void setDialogListener(DialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first closes the dialog even when no listener is set or the listener throws.
        dismiss();
        if (v.getId() == R.id.tv_ok && listener != null) {
            listener.onUrlClicked(urlEdit.getText().toString().trim());
        }
    }
}
