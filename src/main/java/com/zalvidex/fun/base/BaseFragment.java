/*
 * Base fragment that mirrors BaseActivity. It registers with EventDispatcher in onCreate and
 * removes itself in onDestroy, and keeps one progress dialog built on the host activity. Toasts go
 * through ToastUtils, and images load through ImageLoader with a listener that fades in each URL
 * once. Its BaseView and EventSink callbacks, along with initViews and bindData, are empty hooks
 * for subclasses.
 */
package com.zalvidex.fun.base;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvidex.fun.EventDispatcher;
import com.zalvidex.fun.interfaces.EventSink;
import com.zalvidex.fun.util.ToastUtils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Fragment counterpart of BaseActivity: onCreate(Bundle) registers with EventDispatcher and creates the
 * dialog, and onDestroy() unregisters.
 */
public class BaseFragment<T> extends Fragment implements BaseView<T>,EventSink {
    private ProgressDialog progressDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventDispatcher.getInstance().addListener(this);
        // getActivity() serves as the dialog's and the toast's Context.
        progressDialog=new ProgressDialog(getActivity());
    }
    public void showProgress(String message){
        // getActivity() is null while the fragment is not attached, so showProgress should be
        // called only while it is attached.
        if (progressDialog==null)progressDialog=new ProgressDialog(getActivity());
        progressDialog.setMessage(message);
        progressDialog.show();
    }
    public void dismissProgress(){
        // Dismissing when no dialog is showing does nothing, so repeated calls are harmless.
        if (progressDialog!=null&&progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with addListener in onCreate; a subclass override must call super so the
        // dispatcher stops referring to this fragment.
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
        // Like the dialog, the toast takes the host activity as its Context, so it needs the
        // fragment to be attached.
        ToastUtils.showShortText(getActivity(), msg);
    }

    @Override
    public void onPause2() {

    }

    @Override
    public void onResume2() {

    }

    public void initViews() {

    }

    public void bindData() {

    }

    @Override
    public void onEvent(int eventType, Object... data) {

    }

    //加载网络图片处理逻辑
    private ImageLoadingListener imageListener = new FadeInImageListener();
    private DisplayImageOptions displayOptions = null;
    public void displayImage(String imageUri, ImageView imageView, DisplayImageOptions displayOptions) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The displayOptions used here is the method parameter, not the field of the same name.
        if (null != imageLoader)
            imageLoader.displayImage(imageUri, imageView, displayOptions, imageListener);
    }

    private static class FadeInImageListener extends SimpleImageLoadingListener {
        /**
         * This static list is separate from the one in BaseActivity, so a URL first shown in an
         * activity still fades in once the first time it appears in a fragment, and the reverse
         * also holds.
         */
        static final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView)view;
                boolean firstDisplay = !loadedUrls.contains(imageUri);
                if (firstDisplay) {
                    // The 600 ms fade and the recording of the URL happen together, and only when
                    // the URL was not yet in the list.
                    FadeInBitmapDisplayer.animate(imageView,600);
                    loadedUrls.add(imageUri);
                }
            }
        }
    }
}
