/*
 * Lets the user give a title to the image stored in the temp photo file and upload that image,
 * encoded as base64, in a signed request. onCreate reads the "type" extra, then calls onPause2 to
 * look up and wire the views, then onResume2 to set the title and decode the image. That order
 * matters because onResume2 writes into views that onPause2 assigns. The decoded codeBitmap is
 * shown on screen, encoded when Finish is tapped, and recycled in onDestroy. The server's reply
 * comes back through onRefresh, which either returns RESULT_OK to the caller or asks the user to
 * log in again.
 */
package com.zalvidex.fun.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.R;
import com.zalvidex.fun.base.BaseActivity;
import com.zalvidex.fun.presenter.RetryDataRequest;
import com.zalvidex.fun.callback.RefreshView;
import com.zalvidex.fun.model.UserModel;
import com.zalvidex.fun.util.AppUtils;
import com.zalvidex.fun.util.BitmapUtils;
import com.zalvidex.fun.util.DateUtils;
import com.zalvidex.fun.util.SignUtils;
import com.zalvidex.fun.util.StoragePaths;
import com.zalvidex.fun.util.ToastUtils;
import com.zalvidex.fun.util.ViewUtils;

import java.util.HashMap;

/**
 * 上传二维码
 */
public class UploadCodeActivity<T> extends BaseActivity<T> implements View.OnClickListener,RefreshView<T> {

    private ImageView backButton, codeImage;
    private TextView titleView, finishView;
    private EditText nameEdit;
    private RetryDataRequest<T> presenter;
    private String uploadType;
    private Bitmap codeBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_code);
        // The same type string picks the screen title here and is sent as the "type" field at
        // upload. "1" gives the logo title, and any other value gives the code title.
        uploadType = getIntent().getStringExtra("type");
        onPause2();
        onResume2();
    }

    @Override
    public void onPause2() {
        backButton = (ImageView)findViewById(R.id.iv_back);
        titleView = (TextView)findViewById(R.id.tv_center_title);
        codeImage = (ImageView)findViewById(R.id.iv_code);
        nameEdit = (EditText)findViewById(R.id.et_name);
        finishView = (TextView)findViewById(R.id.tv_finish);
        backButton.setOnClickListener(this);
        finishView.setOnClickListener(this);
        ViewUtils.applyPressEffect(finishView);
    }

    @Override
    public void onResume2() {
        if (uploadType.equals("1"))
            titleView.setText(getText(R.string.add_logo));
        else
            titleView.setText(getText(R.string.add_code));
        presenter = new RetryDataRequest<>(this, this);
        // The image is decoded once here and kept in codeBitmap, so the upload sends the same
        // pixels the user sees.
        codeBitmap = BitmapFactory.decodeFile(StoragePaths.getTempPhotoFile(UploadCodeActivity.this).getPath());
        codeImage.setImageBitmap(codeBitmap);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_finish:
                String name = nameEdit.getText().toString().trim();
                showProgress("正在提交");
                // The current user is reloaded before the request is built, but the token below is
                // read from the object stored under "user", not from currentUser.
                BaseApplication.currentUser = AppUtils.getCurrentUser();
                HashMap<String, String> data = new HashMap<>();
                data.put("version", AppUtils.getPackageInfo2(this).versionName);
                data.put("appId", "Android");
                data.put("expire", String.valueOf(1000));
                data.put("time", DateUtils.getNowCompactTimestamp());
                data.put("token", ((UserModel)AppUtils.loadObject("user")).getToken());
                data.put("type", uploadType);
                data.put("title", name);
                data.put("image", BitmapUtils.bitmapToBase64(codeBitmap, 100));
                // The signature is computed after every other field has been put, so it covers all
                // of them. A field added after this line would be sent unsigned.
                data.put("sign", SignUtils.sign(data));
                // Forcing String.class as Class<T> makes the presenter deliver the raw response
                // text, which onRefresh parses with toString().
                presenter.fetch("http://mp.cardapp.example/App/V2/Upload/image", data, (Class<T>) String.class);
                break;
        }
    }


    @Override
    public void onRefresh(T data) {
        dismissProgress();
        JSONObject jsonParser = JSONObject.parseObject(data.toString());
        // Code 0 reports RESULT_OK and closes the screen. Code 9 shows the re-login dialog. Any
        // other code only removes the progress and leaves the screen open.
        if (jsonParser.getInteger("Code").intValue() == 0) {
            setResult(RESULT_OK);
            finish();
        } else if (jsonParser.getInteger("Code").intValue() == 9) {
            ToastUtils.showReloginDialog(UploadCodeActivity.this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check skips a bitmap that failed to decode (null) or was already recycled. Clearing
        // the field afterwards stops any later use of the freed pixels.
        if (codeBitmap != null && !codeBitmap.isRecycled()) {
            codeBitmap.recycle();
            codeBitmap = null;
        }
    }

}
