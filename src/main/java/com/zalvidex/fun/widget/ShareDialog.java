package com.zalvidex.fun.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.zalvidex.fun.R;

/**
 * Notice shown before sharing (dialog_again_view); its button (tv_close) goes to the listener.
 */
public class ShareDialog extends Dialog {

    public ShareDialog(Activity activity, View.OnClickListener listener) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_again_view);
        findViewById(R.id.tv_close).setOnClickListener(listener);
    }
}
