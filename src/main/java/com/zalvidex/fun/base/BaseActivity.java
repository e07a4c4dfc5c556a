/*
 * Base screen for the app's activities. onCreate styles the status bar, registers the activity as
 * an EventSink with EventDispatcher, creates the progress dialog and pushes the activity onto
 * AppManager. onDestroy dismisses the dialog and unregisters the activity. While it runs, a touch
 * that ends outside the focused view hides the soft keyboard, and displayImage loads images
 * through ImageLoader with a listener that fades in each URL once per process. The BaseView and
 * EventSink callbacks are empty hooks for subclasses, except showToast.
 */
package com.zalvidex.fun.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvidex.fun.AppManager;
import com.zalvidex.fun.EventDispatcher;
import com.zalvidex.fun.R;
import com.zalvidex.fun.interfaces.EventSink;
import com.zalvidex.fun.util.DensityUtil;
import com.zalvidex.fun.util.ToastUtils;
import com.zalvidex.fun.util.statusbarutils.StatusBarColorUtil;
import com.zalvidex.fun.util.statusbarutils.StatusBarTranslucentUtil;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class BaseActivity<T> extends FragmentActivity implements BaseView<T>,EventSink {
    private ProgressDialog progressDialog;
    private ImageLoadingListener imageListener = new FadeInImageListener();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarColorUtil.setColor(this, getResources().getColor(R.color.white), 1);
        StatusBarTranslucentUtil.setTransparent(this);//设置状态栏全透明
        // This registration is paired with removeListener in onDestroy, so a subclass that
        // overrides either method must call super, or the dispatcher keeps referring to a
        // destroyed activity.
        EventDispatcher.getInstance().addListener(this);
        // The dialog is built once per activity and reused by every showProgress call; only its
        // message changes between calls.
        progressDialog=new ProgressDialog(this);
        AppManager.getInstance().pushActivity(this);//加入activity堆栈
    }
    public void showProgress(String message){
        // The null check rebuilds the dialog only if onCreate has not created it yet.
        if (progressDialog==null)progressDialog=new ProgressDialog(this);
        progressDialog.setMessage(message);
        // Calling showProgress again while the dialog is shown only updates the message on the
        // same dialog.
        progressDialog.show();
    }
    public void dismissProgress(){
        // Because of this guard, calling dismissProgress when nothing is shown, or calling it
        // twice, does nothing.
        if (progressDialog!=null&&progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window is gone before the
        // activity's window is torn down; Android reports a leaked window for a dialog still
        // showing at that point.
        dismissProgress();
        super.onDestroy();
        EventDispatcher.getInstance().removeListener(this);
    }

    @Override
    public void dismissLoading() {

    }
    //点击空白处自动隐藏软键盘
    private boolean hideKeyboardOnTouch = true;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_UP is checked, so the keyboard is hidden once per tap, after the finger
        // lifts, and not on every move event.
        if (hideKeyboardOnTouch && ev.getAction() == MotionEvent.ACTION_UP) {  
            // v is whichever view holds focus and is null when none does; it is passed unchanged
            // to DensityUtil.
            View v = getCurrentFocus();  
            if (DensityUtil.isTouchOutside(v, ev)) {
                DensityUtil.hideSoftInput(this, v);
                // onTouchOutside runs only after the hide request, as a hook for subclasses.
                onTouchOutside();  
            }  
        }  
        // The event always goes on to super, so the keyboard check never consumes a touch and
        // views still receive it.
        return super.dispatchTouchEvent(ev);  
    }
    public void onTouchOutside() {

    }
    /**
     * Pass false to leave the keyboard up on outside taps; the flag is read on each ACTION_UP, so
     * the change applies from the next tap.
     */
    public void setHideKeyboardOnTouch(boolean hideKeyboardOnTouch) {
        this.hideKeyboardOnTouch = hideKeyboardOnTouch;
    }
    /**
     * show keyboard, hide keyboard
     */
    public void toggleSoftInput(View view,boolean show) {
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, for example by
            // toggleSoftInput(view, false) or by a tap outside the focused view.
            inputManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
        else {
            // Hiding needs only the window token, so any attached view in the window works, but
            // view must be non-null.
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onNoNetwork() {

    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadFinish() {

    }

    @Override
    public void showToast(String msg) {
        // The activity itself is the Context for the toast.
        ToastUtils.showShortText(this, msg);
    }

    @Override
    public void onEvent(int eventType, Object... data) {

    }

    @Override
    public void onPause2() {

    }

    @Override
    public void onResume2() {

    }

    public void initViews() {

    }

    public void initListener() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    //加载网络图片处理逻辑
    public void displayImage(String imageUri, ImageView imageView, DisplayImageOptions displayOptions) {
        // Every load passes this activity's imageListener, so fade-in decisions follow the static
        // URL list that all activities share.
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (null != imageLoader)
            imageLoader.displayImage(imageUri, imageView, displayOptions, imageListener);
    }

    /**
     * loadedUrls is static, so all activities share it. It is never cleared and gains one entry
     * per distinct URL. FadeInBitmapDisplayer.animate runs only on the first successful load of each URL in the
     * process.
     */
    private static class FadeInImageListener extends SimpleImageLoadingListener {
        static final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A failed load, which arrives with a null bitmap, neither animates nor records the
            // URL, so a later successful load of that URL still fades in.
            if (loadedImage != null) {
                ImageView imageView = (ImageView)view;
                // contains walks the linked list, so each check takes time in proportion to the
                // number of distinct URLs loaded so far.
                boolean firstDisplay = !loadedUrls.contains(imageUri);
                if (firstDisplay) {
                    // The bitmap is already set on the view and fades in over 600 ms; later loads
                    // of the same URL appear without animation.
                    FadeInBitmapDisplayer.animate(imageView,600);
                    loadedUrls.add(imageUri);
                }
            }
        }
    }
}
