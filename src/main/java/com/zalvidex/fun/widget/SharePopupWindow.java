package com.zalvidex.fun.widget;

import android.app.Activity;
import android.view.View;

import com.zalvidex.fun.R;

/**
 * The share panel on common_layout_share2, whose close button (iv_close) goes to the listener
 * along with the five platform buttons.
 */
public class SharePopupWindow extends SharePopup {

    public SharePopupWindow(Activity activity, View.OnClickListener listener) {
        super(activity, listener, R.layout.common_layout_share2);
    }
}
