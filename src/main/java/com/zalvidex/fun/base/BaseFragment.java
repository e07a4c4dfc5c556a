package com.zalvidex.fun.base;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.c.a.b.c_2;
import com.c.a.b.d_2;
import com.zalvidex.fun.EventDispatcher;
import com.zalvidex.fun.interfaces.EventSink;
import com.zalvidex.fun.util.ToastUtils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Fragment counterpart of BaseActivity: a(Bundle) registers with EventDispatcher and creates the
 * dialog, and K() unregisters.
 */
public class BaseFragment<T> extends Fragment implements BaseView<T>,EventSink {
    private ProgressDialog progressDialog;
    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        EventDispatcher.getInstance().addListener(this);
        // q() serves as the dialog's and the toast's Context.
        progressDialog=new ProgressDialog(q());
    }
    public void showProgress(String message){
        // Rebuilt if null, so repeated calls reuse one dialog and only change its message.
        if (progressDialog==null)progressDialog=new ProgressDialog(q());
        progressDialog.setMessage(message);
        progressDialog.show();
    }
    public void dismissProgress(){
        // Does nothing when no dialog is showing.
        if (progressDialog!=null&&progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }
    @Override
    public void I() {
        super.I();
    }

    @Override
    public void J() {
        super.J();
    }

    @Override
    public void K() {
        super.K();
        EventDispatcher.getInstance().removeListener(this);
    }


    @Override
    public void onNoNetwork() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadFinish() {

    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShortText(q(), msg);
    }

    @Override
    public void onPause2() {

    }

    @Override
    public void onResume2() {

    }

    @Override
    public void onEvent(int eventType, Object... data) {

    }

    //加载网络图片处理逻辑
    private com.c.a.b.f.a_2 imageListener = new FadeInImageListener();
    private c_2 displayOptions = null;
    public void displayImage(String imageUri, ImageView imageView, c_2 displayOptions) {
        d_2 imageLoader = d_2.a();
        if (null != imageLoader)
            imageLoader.a(imageUri, imageView, displayOptions, imageListener);
    }

    /**
     * This list is separate from BaseActivity's. A URL first shown in an activity still counts as
     * a first display in a fragment, and the reverse also holds.
     */
    private static class FadeInImageListener extends com.c.a.b.f.d {
        static final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());
        @Override
        public void a(String imageUri, View view, Bitmap loadedImage) {
            // A failed load with no bitmap is not recorded, so a later success still counts as the
            // first.
            if (loadedImage != null) {
                ImageView imageView = (ImageView)view;
                boolean firstDisplay = !loadedUrls.contains(imageUri);
                if (firstDisplay) {
                    com.c.a.b.c.b.a(imageView,600);
                    loadedUrls.add(imageUri);
                }
            }
        }
    }
}
