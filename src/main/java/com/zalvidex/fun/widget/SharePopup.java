/*
 * Inflates a share layout into a full-width PopupWindow and wires it up: each id in BUTTON_IDS
 * that exists in the layout sends its click to the caller's listener, while tv_cancel, when
 * present, closes the popup itself. The constructor does all setup, so showAtLocation can follow
 * it directly, and dismiss serves both the cancel button and callers.
 */
package com.zalvidex.fun.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zalvidex.fun.R;

/**
 * Bottom share panel (common_layout_share) in a PopupWindow. The five platform buttons hand their
 * click to the listener, which tells them apart by id; cancel and a touch outside close the panel.
 */
public class SharePopup {

    /**
     * Ids missing from the inflated layout are skipped, so one list serves layouts with and
     * without iv_close.
     */
    private static final int[] BUTTON_IDS = {R.id.tv_share_weixin, R.id.tv_share_wechat,
            R.id.tv_share_qq, R.id.tv_share_zone, R.id.tv_share_weibo, R.id.iv_close};

    private final PopupWindow popupWindow;

    public SharePopup(Activity activity, View.OnClickListener listener) {
        this(activity, listener, R.layout.common_layout_share);
    }

    SharePopup(Activity activity, View.OnClickListener listener, int layoutId) {
        View content = activity.getLayoutInflater().inflate(layoutId, null);
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        for (int id : BUTTON_IDS) {
            View button = content.findViewById(id);
            if (button != null) {
                button.setOnClickListener(listener);
            }
        }
        View cancel = content.findViewById(R.id.tv_cancel);
        if (cancel != null) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        // A background drawable, even a fully transparent one, is set along with outside-touchable
        // so that a touch outside closes the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popupAnimation);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
