/*
 * Shows the user's uploaded ad images in a pull-to-refresh list and adds new ones through a
 * pick-or-shoot, crop and upload chain. onCreateView inflates the layout once, runs onPause2 to
 * bind the views, then runs onResume2 to attach the adapter and request page 1. Each load signs a
 * parameter map and sends it through the ModelRequester. Page replies are parsed in
 * showListWithFlag, and showError removes the row at adPosition on success. The page field is
 * shared by both pulls and both reply paths. New images go from album or camera into the temp
 * photo file, through a 64:15 crop, then to AddAdvertActivity, whose success reloads page 1.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.R;
import com.zalvidex.fun.activity.AddAdvertActivity;
import com.zalvidex.fun.adapter.AdvertImageAdapter;
import com.zalvidex.fun.base.BaseFragment;
import com.zalvidex.fun.interfaces.InternalStorageContentProvider;
import com.zalvidex.fun.model.AdvertModel;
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
import com.zalvidex.fun.widget.hunk.PullToRefreshListView;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.alibaba.fastjson.JSONObject;

/***广告上传界面*****/
public class AdvertListUploadFragment<T> extends BaseFragment<T> implements View.OnClickListener, PagedListView<T>, PullToRefreshBase.OnRefreshListener<ListView> {

	private View rootView;
	private ListView listView;
	private LinearLayout loadingLayout;
	private RelativeLayout noDataLayout;
	private PullToRefreshListView refreshListView;
	private TextView addButton;
	/**
	 * Next page to request, counting from 1; pull-down resets it to 1 and pull-up advances it,
	 * while failed or empty later pages roll it back so the same page is asked for again.
	 */
	private int page = 1;
	private int pageSize = 8;
	View popupView;
	PopupWindow popupWindow;
	ModelRequester<T> requestHelper;
	List<AdvertModel> adverts;
	AdvertImageAdapter adapter;
	/**
	 * Selected ad id as this fragment last knew it; onResume compares it with the id kept in
	 * preferences.
	 */
	String selectId = "";
	/**
	 * Request codes keep the activity results apart in onActivityResult, so album, camera, crop
	 * and add-advert must stay distinct values.
	 */
	private final int reserveRequest = 3;
	private int albumRequest = 1;
	private final int cameraRequest = 2;
	private int cropRequest = 4;
	private int addAdvertRequest = 6;
	AdvertModel advertModel;
	/**
	 * Index into adverts that showError removes when its reply has code 0, so it must still point
	 * at the intended row when that reply arrives.
	 */
	int adPosition;
	/**
	 * Built around this fragment and handed to the adapter in onResume2.
	 */
	private Handler handler = new AdvertDeleteHandler(this);
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Creates the list and requester before any view exists, because onResume2 hands adverts
		// to the adapter and loadAdverts needs requestHelper.
		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The inflated view is kept for the fragment's lifetime, so binding, adapter setup and the
		// first load run once; onPause2 must come first because onResume2 uses the listView it
		// assigns.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_pull_common, null);
		   onPause2();
		   onResume2();
		}
		// A kept view may still sit in its old container, and Android will not add a view that
		// already has a parent, so it is detached before being returned.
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
		adverts = new ArrayList<AdvertModel>();
		requestHelper = new ModelRequester<T>(this, getActivity());
	}
	@Override
	public void onPause2() {
		loadingLayout = (LinearLayout) rootView.findViewById(R.id.lay_loading);
		noDataLayout = (RelativeLayout) rootView.findViewById(R.id.rl_no_data);
		refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.prsv_view);
		addButton = (TextView) rootView.findViewById(R.id.tv_add);
		listView = refreshListView.getRefreshableView();
		// Pull-to-load is off while pull-to-refresh and load-on-scroll stay on, with this fragment
		// as the refresh listener.
		refreshListView.setPullLoadEnabled(false);
		refreshListView.setPullRefreshEnabled(true);
		refreshListView.setScrollLoadEnabled(true);
		refreshListView.setOnRefreshListener(this);
		listView.setVerticalScrollBarEnabled(false);
		listView.setDividerHeight(0);
		addButton.setVisibility(View.VISIBLE);
		addButton.setOnClickListener(this);

	}
	@Override
	public void onResume2() {
		// The adapter shares the adverts list, so rows change by editing that list and calling
		// notifyDataSetChanged.
		adapter = new AdvertImageAdapter(getActivity(), adverts, "",handler);
		listView.setAdapter(adapter);
		loadAdverts(page,false);
		// 事件监听
		listView.setOnItemClickListener(new AdvertUploadItemClickListener(this));
		listView.setOnItemLongClickListener(new AdvertUploadLongClickListener(this));
	}
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_add:
			// Opens the chooser whose album, camera and cancel entries route back into this same
			// method.
			showPopup(v);
			break;
		case R.id.tv_take:
			openCamera();
			popupWindow.dismiss();
			break;
		case R.id.tv_album:
			// The chosen image's URI comes back in onActivityResult under albumRequest.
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
	public void onResume() {
		super.onResume();
		// When preferences hold a different selected id, the local id is cleared and the adapter
		// is set to show no selection.
		if(!PreferencesUtil.getSelectAdId().equals(selectId)){
			selectId = "";
			adapter.setSelectedId(selectId);
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		// Crop finished: the add screen opens next, and its result returns under addAdvertRequest.
		if (cropRequest == requestCode && Activity.RESULT_OK == resultCode) {
			// 添加照片
			Intent intent = new Intent();
			intent.setClass(getActivity(), AddAdvertActivity.class);
			startActivityForResult(intent, addAdvertRequest);
			super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
			return;
		}
		if (albumRequest == requestCode && Activity.RESULT_OK == resultCode) {
			// Copies the picked image into the temp photo file, the only path cropImage reads.
			// Failures are swallowed and the crop is not opened.
			boolean copied = false;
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
				copied = true;
			} catch (Exception ignore) {
			} finally {
				StoragePaths.closeQuietly(fos);
				StoragePaths.closeQuietly(in);
			}
			if (copied) {
				// 64:15 is the crop frame's ratio, e.g. a crop 640 pixels wide is 150 pixels tall
				// (640 × 15 / 64).
				cropImage(64, 15);
			}
			super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
			return;
		} else if (cameraRequest == requestCode && Activity.RESULT_OK == resultCode) {

			// openCamera already chose where the photo is written, so there is no copy step before
			// the crop.
			cropImage(64, 15);

		} else if (addAdvertRequest == requestCode && Activity.RESULT_OK == resultCode) {
			// After a successful add, paging restarts at 1 so the first page is fetched again,
			// with isException passed as true to the reply.
			page = 1;
			loadAdverts(page,true);
		} 
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
	}


	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		loadAdverts(page,false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		page += 1;
		loadAdverts(page,false);
	}
	@SuppressWarnings("unchecked")
	private void loadAdverts(int pager,boolean isException) {
		// Refreshes the shared current user before building the request.
		BaseApplication.currentUser = AppUtils.getCurrentUser();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("p", String.valueOf(pager));
		params.put("version", AppUtils.getPackageInfo2(getActivity()).versionName);
		params.put("appId", "Android");
		params.put("pageSize", String.valueOf(pageSize));
		params.put("expire", String.valueOf(1000));
		params.put("time", DateUtils.getNowCompactTimestamp());
		UserModel userModel = (UserModel)AppUtils.loadObject("user");
		// The token comes from the object stored under "user", not from
		// BaseApplication.currentUser set above.
		params.put("token", userModel.getToken());
		params.put("ad_type", String.valueOf(3));
		// The signature covers every parameter put so far and is added last, so a parameter put
		// after this line would not be signed.
		params.put("sign", SignUtils.sign(params));
		// The reply is asked for as a String, which the callbacks parse with fastjson; isException
		// travels with the request to the reply.
		requestHelper.fetchWithFlag("https://api.example/App/V2/Ad/getAdList", params, (Class<T>) String.class,isException);
	}
	@Override
	public void showList(T response) {

	}
	@Override
	public void showListWithFlag(T response,boolean isException) {
		// The loading view and both refresh indicators are reset before Code is read, so they stop
		// on any reply. Code 0 fills the list, 9 asks for login again; an unfilled later page
		// rolls the page counter back.
		JSONObject json = JSONObject.parseObject(response.toString());
		loadingLayout.setVisibility(View.GONE);
		refreshListView.onPullDownRefreshComplete();
		refreshListView.onPullUpRefreshComplete();
		if (json.getInteger("Code").intValue() == 0) {
			JSONObject codeJson = json.getJSONObject("Data");
			List<AdvertModel> ads = JSONObject.parseArray(codeJson.getString("data"), AdvertModel.class);
			if (ads.size()>0) {
				// select_id goes both to the adapter and to preferences, the stored value onResume
				// compares against.
				adapter.setSelectedId(codeJson.getString("select_id"));
				PreferencesUtil.setSelectAdId(codeJson.getString("select_id"));
				// Page 1 replaces the rows and stamps the refresh time, while later pages append;
				// e.g. a page 1 of 8 rows followed by a page 2 of 8 leaves 16.
				if(page==1){
					adverts.clear();
					adverts.addAll(ads);
					adapter.notifyDataSetChanged();
					refreshListView.setLastUpdatedLabel(DateUtils.getNowShortTime());
				}else{
					adverts.addAll(ads);
					adapter.notifyDataSetChanged();
				}
			} else if (page > 1) {
				page -= 1;
			}
		}else if(json.getInteger("Code").intValue()==9){
			ToastUtils.showReloginDialog(getActivity());
		}
		// Any non-zero code, 9 included, also undoes a pull-up's advance.
		if (json.getInteger("Code").intValue() != 0 && page > 1) {
			page -= 1;
		}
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
	public void showErrorWithFlag(T response,boolean isException) {
		// A failed request for a later page undoes the advance made by onPullUpToRefresh; page 1
		// stays as it is.
		if (page > 1) {
			page -= 1;
		}
	}
	@Override
	public void showError(T response) {
		// Progress is dismissed whatever the code; code 0 removes the row at adPosition, code 9
		// asks for login again, and other codes leave the list unchanged.
		JSONObject json = JSONObject.parseObject(response.toString());
		dismissProgress();
		if(json.getInteger("Code").intValue()==0){
			adverts.remove(adPosition);
			adapter.notifyDataSetChanged();
		}else if(json.getInteger("Code").intValue()==9){
			ToastUtils.showReloginDialog(getActivity());
		}
	}
	@Override
	public void showEmpty(T response) {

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
		popupView.setOnTouchListener(new AdvertUploadTouchListener(this));
		popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
}
