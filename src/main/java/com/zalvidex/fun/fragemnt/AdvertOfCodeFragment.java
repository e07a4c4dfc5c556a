/*
 * Shows the user's uploaded code pictures in a two-column pull-to-refresh grid and adds new ones
 * through a pick-or-shoot, square crop and upload chain. onCreateView inflates the layout once,
 * runs onPause2 to bind and style the grid, then runs onResume2 to request page 1 and attach the
 * adapter made in onCreate. List requests are signed and sent through the ModelRequester. Page
 * replies are parsed in showErrorWithFlag, and showEmpty removes the row at adapterPosition on
 * success. The page field is shared by both pulls, and a finished upload sends it back to 1.
 */
package com.zalvidex.fun.fragemnt;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.R;
import com.zalvidex.fun.activity.UploadCodeActivity;
import com.zalvidex.fun.adapter.CodeAdapter2;
import com.zalvidex.fun.base.BaseFragment;
import com.zalvidex.fun.interfaces.InternalStorageContentProvider;
import com.zalvidex.fun.model.CodeModel;
import com.zalvidex.fun.model.LastSetModel;
import com.zalvidex.fun.model.UserModel;
import com.zalvidex.fun.presenter.ModelRequester;
import com.zalvidex.fun.util.AppUtils;
import com.zalvidex.fun.util.DateUtils;
import com.zalvidex.fun.util.PreferencesUtil;
import com.zalvidex.fun.util.SignUtils;
import com.zalvidex.fun.util.StoragePaths;
import com.zalvidex.fun.util.ToastUtils;
import com.zalvidex.fun.callback.PagedListView;
import com.zalvidex.fun.widget.hunk.PullToRefreshBase;
import com.zalvidex.fun.widget.hunk.PullToRefreshGridView;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.alibaba.fastjson.JSONObject;

/************二维码广告界面*************/
public class AdvertOfCodeFragment<T>  extends BaseFragment<T> implements View.OnClickListener, PagedListView<T>,PullToRefreshBase.OnRefreshListener<GridView>{

	private View rootView;
	private GridView gridView;
	private LinearLayout loadingLayout;
	private RelativeLayout noDataLayout;
	private PullToRefreshGridView refreshGridView;
	private TextView addButton;
	View popupView;
	PopupWindow popupWindow;
	ModelRequester<T> requestHelper;
	List<CodeModel> codes;
	CodeAdapter2 adapter;
	CodeModel codeModel;
	/**
	 * Index into codes that showEmpty removes when its reply has code 0.
	 */
	int adapterPosition;
	String selectId = "";
	/**
	 * Next page to request, counting from 1; pull-down sets it to 1 and pull-up adds 1.
	 */
	private int page = 1;
	private int pageSize = 8;

	/**
	 * Request codes keep the album, camera, crop and upload results apart in onActivityResult, so
	 * they must stay distinct.
	 */
	private int albumRequest = 1;
	private final int cameraRequest = 2;
	private int cropRequest = 4;
	private int uploadRequest = 6;
	private Handler handler = new PictureDeleteHandler(this);
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Creates the list, adapter and requester before the view, because onResume2 attaches this
		// adapter and loadCodes needs requestHelper.
		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The inflated view is kept, so setup and the first load run once; onPause2 must run
		// before onResume2, which uses the gridView it assigns.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_pull_common_gridview, null);
		   onPause2();
		   onResume2();
		}
		// A kept view may still have its old parent, and Android will not add it to a second one,
		// so it is detached first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	private void initData() {

		codes = new ArrayList<CodeModel>();
		// The adapter shares the codes list, so the grid changes by editing codes and calling
		// notifyDataSetChanged.
		adapter = new CodeAdapter2(getActivity(), codes,handler,99);
		requestHelper = new ModelRequester<T>(this, getActivity());
	}
	@Override
	public void onPause2() {
		loadingLayout = (LinearLayout) rootView.findViewById(R.id.lay_loading);
		noDataLayout = (RelativeLayout) rootView.findViewById(R.id.rl_no_data);
		refreshGridView = (PullToRefreshGridView) rootView.findViewById(R.id.prsv_view);
		addButton = (TextView) rootView.findViewById(R.id.tv_add);
		gridView = refreshGridView.getRefreshableView();
		// Both gestures are on: pull-down reloads page 1 and pull-up asks for the next page.
		refreshGridView.setPullLoadEnabled(true);
		refreshGridView.setPullRefreshEnabled(true);
		refreshGridView.setOnRefreshListener(this);
    	gridView.setNumColumns(2);
    	// Gaps between cells and the top margin use 10dp, and the side padding uses 30dp, each
    	// converted to pixels for this screen.
    	int Horizontal = AppUtils.dpToPx(10.0f, getActivity().getResources());
    	int Padding = AppUtils.dpToPx(30.0f, getActivity().getResources());
    	gridView.setHorizontalSpacing(Horizontal);//横向的间距
    	gridView.setVerticalSpacing(Horizontal);//垂直间距
    	gridView.setPadding(Padding,0,Padding,0);
    	
    	// The grid's current layout params are edited in place to give it the 10dp top margin.
    	ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) gridView.getLayoutParams();
    	p.setMargins(0, Horizontal, 0, 0);
		gridView.setVerticalScrollBarEnabled(false);
		addButton.setVisibility(View.VISIBLE);
		addButton.setOnClickListener(this);

	}
	@Override
	public void onResume2() {
		// 加载数据
		loadCodes(page, false);
		gridView.setAdapter(adapter);
		//事件监听
		gridView.setOnItemClickListener(new CodeItemClickListener(this));
		gridView.setOnItemLongClickListener(new CodeItemLongClickListener(this));
	}
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_add:
			showPopup(v);
			break;
		case R.id.tv_take:
			openCamera();
			popupWindow.dismiss();
			break;
		case R.id.tv_album:
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, albumRequest);
			popupWindow.dismiss();
			break;
		case R.id.tv_cancel:
			popupWindow.dismiss();
			break;
		default:
			break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		if (cropRequest == requestCode && Activity.RESULT_OK == resultCode) {
			// 添加照片
			Intent intent = new Intent();
			intent.setClass(getActivity(), UploadCodeActivity.class);
			// Passes type "3", the same value loadCodes sends as type.
			intent.putExtra("type", "3");
			startActivityForResult(intent, uploadRequest);
			super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
			return;
		}
		if (albumRequest == requestCode && Activity.RESULT_OK == resultCode) {
			// Copies the picked image into the temp photo file that cropImage reads. On failure
			// the crop is not opened.
			InputStream in = null;
			FileOutputStream fos = null;
			try {
				// 读取输入流
				in = getActivity().getContentResolver().openInputStream(imageReturnedIntent.getData());
				// 打开临时图片的输出流
				fos = new FileOutputStream(StoragePaths.getTempPhotoFile(getActivity()));
				// 复制图片，写入临时文件中
				StoragePaths.copyStream(in, fos);
				// 关闭流
				fos.close();
				in.close();
			} catch (Exception ignore) {
				// A failure while opening or copying the image ends here with no crop; the finally
				// block still closes both streams.
				super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
				return;
			} finally {
				StoragePaths.closeQuietly(fos);
				StoragePaths.closeQuietly(in);
			}
			// 1:1 gives a square crop frame.
			cropImage(1, 1);
			super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
			return;
		} else if (cameraRequest == requestCode && Activity.RESULT_OK == resultCode) {
			cropImage(1, 1);

		} else if (uploadRequest == requestCode && Activity.RESULT_OK == resultCode) {
			// After a successful upload, paging restarts at 1, with isException passed as true to
			// the reply.
			page = 1;
			loadCodes(page, true);
		} 
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@SuppressWarnings("unchecked")
	private void loadCodes(int pager,boolean isException) {
		// Refreshes the shared current user before building the request.
		BaseApplication.currentUser = AppUtils.getCurrentUser();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("p", String.valueOf(pager));
		params.put("version", AppUtils.getPackageInfo2(getActivity()).versionName);
		params.put("appId", "Android");
		params.put("expire", String.valueOf(1000));
		params.put("time", DateUtils.getNowCompactTimestamp());
		UserModel userModel = (UserModel)AppUtils.loadObject("user");
		// The token comes from the object stored under "user", not from
		// BaseApplication.currentUser set above.
		params.put("token", userModel.getToken());
		params.put("type", String.valueOf(3));
		// The signature covers every parameter put before it and is added last, so anything put
		// later would not be signed.
		params.put("sign", SignUtils.sign(params));
		// The reply is asked for as a String, which the callbacks parse with fastjson; isException
		// travels with the request.
		requestHelper.submitWithFlag("https://api.example/App/V2/User/pictureList", params, (Class<T>) String.class,isException);
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		page = 1;
		loadCodes(page, false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Advances the page before asking; unlike the reload paths, nothing in this fragment moves
		// it back.
		page += 1;
		loadCodes(page, false);
	}
	@Override
	public void showList(T response) {

	}

	@Override
	public void showListWithFlag(T response,boolean isException) {
	}

	@Override
	public void showLoading(T response) {

	}

	@Override
	public void hideLoading(T response) {

	}

	@Override
	public void showMessage(T response) {

	}

	@Override
	public void showErrorWithFlag(T response, boolean isException) {
		// Refresh indicators and the loading view stop on any code; code 0 fills the grid and code
		// 9 asks for login again.
		JSONObject json = JSONObject.parseObject(response.toString());
		refreshGridView.onPullDownRefreshComplete();
		refreshGridView.onPullUpRefreshComplete();
		loadingLayout.setVisibility(View.GONE);
		if (json.getInteger("Code").intValue() == 0) {

			JSONObject codeJson = json.getJSONObject("Data");
			List<CodeModel> ads = JSONObject.parseArray(codeJson.getString("data"), CodeModel.class);

			// A page with no rows leaves codes unchanged.
			if (ads.size() > 0) {
				// Page 1 replaces the rows and stamps the refresh time, while later pages append;
				// e.g. a page 1 of 8 rows followed by a page 2 of 8 leaves 16.
				if (page == 1) {
					codes.clear();
					codes.addAll(ads);
					adapter.notifyDataSetChanged();
					refreshGridView.setLastUpdatedLabel(DateUtils.getNowShortTime());
					// user_last_opt is read only on page 1; each row whose id equals its qrcode
					// becomes the adapter's selection, so if several rows match, the last one
					// wins.
					LastSetModel setModel = JSONObject.parseObject(codeJson.getString("user_last_opt"), LastSetModel.class);
					if(setModel.getQrcode()!=null){
						for(CodeModel model : codes){
							if(setModel.getQrcode().equals(model.getId())){
								adapter.setSelectedId(model.getId());
							}
						}
					}
				} else {
					codes.addAll(ads);
					adapter.notifyDataSetChanged();
				}
			}
		} else if (json.getInteger("Code").intValue() == 9) {
			ToastUtils.showReloginDialog(getActivity());
		} 
	}

	@Override
	public void showError(T response) {

	}

	@Override
	public void showEmpty(T response) {
		// Code 0 dismisses progress, clears the stored selected code and removes the row at
		// adapterPosition; code 9 asks for login; other codes change nothing.
		JSONObject json = JSONObject.parseObject(response.toString());
		if (json.getInteger("Code").intValue() == 0) {
			dismissProgress();
			PreferencesUtil.setSelectAdCode("");
			codes.remove(adapterPosition);
			adapter.notifyDataSetChanged();
		} else if (json.getInteger("Code").intValue() == 9) {
			ToastUtils.showReloginDialog(getActivity());
		} 
	}
	/**
	 * Starts CropImage on the temp photo file with the given frame ratio; its result returns under
	 * cropRequest.
	 */
	private void cropImage(int aspectX, int aspectY) {
		Intent intent = new Intent(getActivity(), CropImage.class);
		// 图片
		intent.putExtra("image-path", StoragePaths.getTempPhotoFile(getActivity()).getPath());
		// 裁减框比例
		intent.putExtra("scale", true);
		intent.putExtra("equality", false);
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);


		startActivityForResult(intent, cropRequest);
	}
	/**
	 * Output goes to the temp photo file when external storage is mounted, otherwise to the
	 * internal provider's URI; with no camera app, ActivityNotFoundException is swallowed and
	 * nothing opens.
	 */
	private void openCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			// 设置保存图片的临时文件
			intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
					Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? Uri.fromFile(StoragePaths.getTempPhotoFile(getActivity())) : InternalStorageContentProvider.CONTENT_URI);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, cameraRequest);
		} catch (ActivityNotFoundException ignore) {
		}
	}
	/**
	 * Builds a new full-screen popup on each tap and replaces popupWindow, which the popup's
	 * entries later dismiss through onClick.
	 */
	private void showPopup(View v){
		LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupView = layoutInflater.inflate(R.layout.layout_pop2, null);
		TextView des = (TextView) popupView.findViewById(R.id.tv_des);
		TextView album = (TextView) popupView.findViewById(R.id.tv_album);
		TextView take = (TextView) popupView.findViewById(R.id.tv_take);
		TextView cancel = (TextView) popupView.findViewById(R.id.tv_cancel);
		des.setText("请选择");
		album.setOnClickListener(this);
		take.setOnClickListener(this);
		cancel.setOnClickListener(this);
		// 创建弹出框
		popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		popupWindow.setContentView(popupView);
		// 设为焦点
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.popupAnimation);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popupWindow.setBackgroundDrawable(dw);
		popupView.setOnTouchListener(new CodeTouchListener(this));
		popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
}
