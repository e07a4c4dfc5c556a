/*
 * Static helpers that show short messages as system toasts, custom-layout toasts, a self-closing
 * popup tip, or a relogin dialog. The plain text and resource methods reuse one shared Toast held
 * in a static field and do nothing while enabled is false; the custom, popup and dialog methods
 * ignore that flag. Custom toasts and the popup inflate R.layout.toast_view and put the text into
 * its tv_text view. The popup tip is closed by a DismissTask posted on a Handler one second after
 * it is scheduled.
 */
package com.zalvidex.fun.util;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvidex.fun.R;

public class ToastUtils {

    /**
     * Shared toast for the show*Text and show*Res methods except showRes; whichever of them runs
     * first creates it with that call's Context and duration, and later calls only update it.
     */
    private static Toast toast;

    /**
     * Latest custom toast and its inflated view; each custom call replaces both, so they only ever
     * refer to the most recent one.
     */
    private static Toast customToast;

    private static View toastView;

    /**
     * Global switch: when false, the methods that use Toast.makeText return without showing
     * anything. It is public, so any caller may toggle it.
     */
    public static boolean enabled = true;

    private ToastUtils() {
        // Throwing here also stops instantiation through reflection, not just through new.
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void showShortText(Context context, CharSequence message) {
        if (enabled) {
            // The first call creates the shared toast with this Context and duration. Later short
            // calls only change its text, so they keep the duration it currently has.
            if (toast == null) {
                toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            } else {
                toast.setText(message);
            }
            toast.show();
        }
    }

    /**
     * Reuses the shared toast like showShortText; when it already exists only the text changes, so
     * a toast first made by showLongText stays long.
     */
    public static void showShortRes(Context context, int messageId) {
        if (enabled) {
            if (toast == null) {
                toast = Toast.makeText(context, messageId, Toast.LENGTH_SHORT);
            } else {
                toast.setText(messageId);
            }
            toast.show();
        }
    }

    public static void showLongText(Context context, CharSequence message) {
        if (enabled) {
            if (toast == null) {
                toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
            } else {
                toast.setText(message);
                // Unlike the short variants this resets the duration, so a shared toast first made
                // short becomes long from here on, and later short calls keep it long.
                toast.setDuration(Toast.LENGTH_LONG);
            }
            toast.show();
        }
    }

    public static void showLongRes(Context context, int messageId) {
        if (enabled) {
            if (toast == null) {
                toast = Toast.makeText(context, messageId, Toast.LENGTH_LONG);
            } else {
                // Only the text changes here, so the toast shows with whatever duration it last
                // had, which may be short.
                toast.setText(messageId);
            }
            toast.show();
        }
    }

    /**
     * The caller's duration, e.g. Toast.LENGTH_SHORT or Toast.LENGTH_LONG, is set on the shared
     * toast too, so it carries over to later short and resource calls.
     */
    public static void showText(Context context, CharSequence message, int duration) {
        if (enabled) {
            if (toast == null) {
                toast = Toast.makeText(context, message, duration);
            } else {
                toast.setText(message);
                toast.setDuration(duration);
            }
            toast.show();
        }
    }

    public static void showRes(Context context, int messageId, int duration) {
        if (enabled) {
            // This local variable hides the static field, so showRes makes a fresh toast on each
            // call and never touches the shared one.
            Toast toast = Toast.makeText(context, messageId, duration);
            toast.show();
        }
    }

    public static void showCustomToast(Context context, String text,
            boolean longTime) {
        // Builds a new toast per call, centered on screen, without checking enabled; the static
        // fields are overwritten each time.
        toastView = LayoutInflater.from(context).inflate(
                R.layout.toast_view, null);
        customToast = new Toast(context);
        TextView tv_text = (TextView) toastView.findViewById(R.id.tv_text);
        tv_text.setText(text);
        customToast.setGravity(Gravity.CENTER, 0, 0);
        customToast.setView(toastView);
        if (longTime) {
            customToast.setDuration(Toast.LENGTH_LONG);
        } else {
            customToast.setDuration(Toast.LENGTH_SHORT);
        }
        customToast.show();
    }

    public static void showPopupTip(Context context, String text, View anchor) {
        PopupWindow tipWindow = new PopupWindow(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View tipView = inflater.inflate(R.layout.toast_view, null);
        tipWindow.setContentView(tipView);
        tipWindow.setWidth(LayoutParams.WRAP_CONTENT);
        tipWindow.setHeight(LayoutParams.WRAP_CONTENT);
        tipWindow.setFocusable(true);
        tipWindow.setOutsideTouchable(true);
        tipWindow.setBackgroundDrawable(
                new ColorDrawable(
                        context.getResources().getColor(R.color.transparent)));
        TextView tv_text = (TextView) tipView.findViewById(R.id.tv_text);
        tv_text.setText(text);
        // Use Handler to dismiss PopupWindow
        Handler handler = new Handler();
        final DismissTask dismissTask = new DismissTask(tipWindow);
        // new Handler() above binds to the calling thread's Looper, so this method must run on a
        // thread that has one, normally the UI thread. The 1000 ms count starts here, just before
        // showAsDropDown, so the tip stays about one second.
        handler.postDelayed(dismissTask, 1000);
        // Shown below the anchor view, aligned with its left edge.
        tipWindow.showAsDropDown(anchor);
    }


    /**
     * Same as showCustomToast with a short duration, but without setGravity, so the toast appears
     * at the default toast position; it also ignores enabled.
     */
    public static void showCustomToastShort(Context context, String text) {
        toastView = LayoutInflater.from(context).inflate(R.layout.toast_view, null);
        customToast = new Toast(context);
        TextView tv_text = (TextView) toastView.findViewById(R.id.tv_text);
        tv_text.setText(text);

        customToast.setView(toastView);
        customToast.setDuration(Toast.LENGTH_SHORT);

        customToast.show();
    }



    /**
     * Shows a dialog that the back key or an outside tap cannot close, so the user must press one
     * of its two buttons.
     */
    public static void showReloginDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final View dialogView = View.inflate(context,
                R.layout.customdialog, null);
        TextView tvDes = (TextView) dialogView.findViewById(R.id.tv_des);
        Button cancelBtn = (Button) dialogView.findViewById(R.id.cancel_btn);
        Button confirmBtn = (Button) dialogView
                .findViewById(R.id.confirm_btn);
        tvDes.setText("你的帐号状态发生变化，请重新登录");
        builder.setView(dialogView);
        builder.setCancelable(false);
        cancelBtn.setTextColor(0xff1e90ff);
        confirmBtn.setTextColor(0xff1e90ff);
        // builder.show() creates, shows and returns the dialog; the listeners need that instance,
        // so they are attached only afterwards.
        AlertDialog dialog = builder.show();
        confirmBtn.setOnClickListener(new LogoutConfirmListener(dialog, context));
        cancelBtn.setOnClickListener(new LogoutClearListener(dialog));
    }



}
