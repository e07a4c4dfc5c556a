/*
 * Runs a poster editor screen. A cover-flow picks one of three templates, and side panels add
 * caption text, a code image, a logo, a photo and the user's avatar and nickname onto the poster
 * layout. Code and logo lists are paged from the server through UploadRequester, and the answers
 * come back into showMessageFlag and showCode. The two CodeAdapter instances get the shared
 * handler and the delete request codes that showCode matches. Picking a picture goes from album or
 * camera to crop, then either to the upload screen or straight onto the poster, with pendingTarget
 * remembering the slot across these activity results. Preview captures the poster region as a
 * bitmap, saves it to the temp photo file and opens the preview screen, and that same bitmap is
 * what every share action sends.
 */
package com.zalvidex.fun.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.R;
import com.zalvidex.fun.adapter.CodeAdapter;
import com.zalvidex.fun.adapter.PosterBgAdapter;
import com.zalvidex.fun.base.BaseActivity;
import com.zalvidex.fun.interfaces.InternalStorageContentProvider;
import com.zalvidex.fun.b.ShareResultListener;
import com.zalvidex.fun.model.CodeModel;
import com.zalvidex.fun.model.LastSetModel;
import com.zalvidex.fun.model.UserModel;
import com.zalvidex.fun.presenter.UploadRequester;
import com.zalvidex.fun.util.AppUtils;
import com.zalvidex.fun.util.DateUtils;
import com.zalvidex.fun.util.DensityUtil;
import com.zalvidex.fun.util.BitmapUtils;
import com.zalvidex.fun.util.ImageUtil;
import com.zalvidex.fun.util.SignUtils;
import com.zalvidex.fun.util.StoragePaths;
import com.zalvidex.fun.util.ToastUtils;
import com.zalvidex.fun.callback.ShareResultView;
import com.zalvidex.fun.widget.SharePopup;
import com.zalvidex.fun.widget.francyconverflow.FancyCoverFlow;
import com.zalvidex.fun.widget.hunk.HorizontalListView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Description：添加个性内容<br>
 */
public class SettingPosterActivity<T> extends BaseActivity<T> implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ShareResultView<T>, HorizontalListView.OnLoadNextListener
{

	private FancyCoverFlow coverFlow;
	private TextView tvContent;
	private TextView tvRight;
	private RelativeLayout viewTitleBar;
	private TextView tvCenterTitle;
	private TextView tvName;
	private ImageView ivMove;
	private ImageView ivUserFace;
	private ImageView ivPosterBg;
	private ImageView ivPhotoBg;
	private ImageView ivBack;
	private LinearLayout layLoading;
	private RelativeLayout rlPoster;
	private TextView tvPostContent;
	private ImageView ivLogo;
	private LinearLayout llPoster;
	private LinearLayout llContent;
	private LinearLayout llCode;
	private LinearLayout llCodeList;
	private LinearLayout llLogo;
	private LinearLayout llLogoList;
	private LinearLayout layoutEd;
	private ImageView ivAddPoster;
	private ImageView ivAddContent;
	private ImageView ivAddCode;
	private ImageView ivSetting;
	private ImageView ivAddLogo;
	private ImageView ivAddPhoto;
	private ImageView ivFinish;
	private ImageView ivUploadCodeNo;
	private ImageView ivUploadCodeHave;
	private ImageView ivUploadLogoNo;
	private ImageView ivUploadLogoHave;
	private HorizontalListView codeListView;
	private HorizontalListView logoListView;
	private GridView settingGridView;
	/**
	 * popupView and popupWindow are rebuilt on every showPickDialog call; onClick dismisses
	 * popupWindow from the album, camera and cancel buttons inside it.
	 */
	View popupView;
	PopupWindow popupWindow;
	UploadRequester<T> presenter;
	
	private SharePopup shareDialog;
	/**
	 * Built from the captured poster bitmap when preview runs, and passed as the media of every
	 * share action in onClick.
	 */
	private UMImage shareMedia;

	/**
	 * These are the backing lists given to the two adapters in initObjects, so they are changed in
	 * place and followed by notifyDataSetChanged, never replaced.
	 */
	private List<CodeModel> codeList;
	private List<CodeModel> logoList;
	private UserInfoAdapter userInfoAdapter;

	private String title;
	private PosterBgAdapter coverFlowAdapter;
	private CodeAdapter codeAdapter;
	private CodeAdapter logoAdapter;
	private EditText etText;
	/**
	 * Caption as last confirmed in the editor, already trimmed; it starts as an empty string, so
	 * the length and setText calls on it never see null.
	 */
	private String contentText = "";//内容文字
	/**
	 * List index that showCode removes from codeList or logoList when a delete succeeds, and
	 * compares against the current selection first.
	 */
	int selectedPosition;

	//图片资源
	private int[] posterBgIds = {R.drawable.bg_poster_01, R.drawable.bg_poster_02, R.drawable.bg_poster_03};
	/**
	 * posterImageIds (thumbnails in the cover-flow) and posterBgIds (full backgrounds) are indexed
	 * the same way, so both need three entries to match the 0, 1 and 2 layout branches in
	 * onItemClick.
	 */
	private int[] posterImageIds = {R.drawable.iv_poster_01, R.drawable.iv_poster_02,
			R.drawable.iv_poster_03,};


	private Uri imageUri;
	private boolean hasPhoto = false;

	private ShareResultListener shareListener;
	/**
	 * Holds targetCode, targetLogo or targetPhoto for the current pick chain; it is set before
	 * showPickDialog and read after the album, camera and crop results to choose the crop aspect
	 * and where the cropped image goes.
	 */
	private int pendingTarget;
	/**
	 * Request codes for startActivityForResult must differ from each other and from 5 (preview),
	 * because onActivityResult tells results apart by code alone and hands any unmatched code to
	 * the share SDK.
	 */
	private int albumRequest = 1;//相册
	private static final int takePhotoRequest = 2;//拍照
	private int cropRequest = 4;
	/**
	 * Final with constant initializers makes these compile-time constants, which showCode needs
	 * because it uses the delete codes as case labels.
	 */
	private final int uploadCodeRequest = 15;
	private final int uploadLogoRequest = 16;
	private final int deleteCodeRequest = 17;
	private final int deleteLogoRequest = 18;

	/**
	 * Final for the same reason: onActivityResult switches on pendingTarget with these as case
	 * labels.
	 */
	private final int targetCode = 7;
	private final int targetLogo = 8;
	private final int targetPhoto = 9;

	/**
	 * These start at -1, so nothing is selected at first. A value of -1
	 * means nothing is selected.
	 */
	private int selectedCode = -1;
	private int selectedLogo = -1;
	/**
	 * Starts at 1 to match UserInfoAdapter's initial selectedIndex, so the avatar-plus-nickname
	 * option is marked and both views show on entry; -1 means neither is shown.
	 */
	private int selectedSetting = 1;
	/**
	 * One-based page numbers for the two server lists; page 1 replaces a list, higher pages
	 * append, and getNextPage increments them.
	 */
	int codePage = 1;
	private int logoPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_poster);
		// initObjects must run before initViews and initData, because the adapters and presenter
		// it creates are attached and used there.
		initObjects();
		initViews();
		initData();
	}


	private void initObjects()
	{
		shareDialog = new SharePopup(this, this);
		shareListener = new ShareResultListener(this);
		presenter = new UploadRequester<T>(this, this);
		codeList = new ArrayList<CodeModel>();
		logoList = new ArrayList<CodeModel>();
		userInfoAdapter = new UserInfoAdapter(this);
		// The delete codes passed here are the same values showCode matches to decide which list
		// to shrink.
		codeAdapter = new CodeAdapter(this, codeList, handler, deleteCodeRequest);
		logoAdapter = new CodeAdapter(this, logoList, handler, deleteLogoRequest);
		coverFlowAdapter = new PosterBgAdapter(this, posterImageIds);

	}

	@Override
	public void initViews()
	{
		coverFlow = (FancyCoverFlow) findViewById(R.id.fancyCoverFlow);
		tvContent = (TextView) findViewById(R.id.tv_content);
		tvRight = (TextView) findViewById(R.id.tv_right);
		viewTitleBar = (RelativeLayout) findViewById(R.id.view_title_bar);
		tvCenterTitle = (TextView) findViewById(R.id.tv_center_title);
		tvName = (TextView) findViewById(R.id.tv_name);
		ivMove = (ImageView) findViewById(R.id.iv_move);
		ivUserFace = (ImageView) findViewById(R.id.iv_user_face);
		ivPosterBg = (ImageView) findViewById(R.id.iv_poster_bg);
		ivPhotoBg = (ImageView) findViewById(R.id.iv_photo_bg);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		layLoading = (LinearLayout) findViewById(R.id.lay_loading);
		rlPoster = (RelativeLayout) findViewById(R.id.rl_poster);
		tvPostContent = (TextView) findViewById(R.id.tv_post_content);
		ivLogo = (ImageView) findViewById(R.id.iv_logo);
		llPoster = (LinearLayout) findViewById(R.id.ll_poster);
		llContent = (LinearLayout) findViewById(R.id.ll_content);
		llCode = (LinearLayout) findViewById(R.id.ll_code);
		llCodeList = (LinearLayout) findViewById(R.id.ll_code_list);
		llLogo = (LinearLayout) findViewById(R.id.ll_logo);
		llLogoList = (LinearLayout) findViewById(R.id.ll_logo_list);
		layoutEd = (LinearLayout) findViewById(R.id.layout_ed);
		ivAddPoster = (ImageView) findViewById(R.id.iv_add_poster);
		ivAddContent = (ImageView) findViewById(R.id.iv_add_content);
		ivAddCode = (ImageView) findViewById(R.id.iv_add_code);
		ivSetting = (ImageView) findViewById(R.id.iv_setting);
		ivAddLogo = (ImageView) findViewById(R.id.iv_add_logo);
		ivAddPhoto = (ImageView) findViewById(R.id.iv_add_photo);
		ivFinish = (ImageView) findViewById(R.id.iv_finish);
		ivUploadCodeNo = (ImageView) findViewById(R.id.iv_upload_code_no);
		ivUploadCodeHave = (ImageView) findViewById(R.id.iv_upload_code_have);
		ivUploadLogoNo = (ImageView) findViewById(R.id.iv_upload_logo_no);
		ivUploadLogoHave = (ImageView) findViewById(R.id.iv_upload_logo_have);
		codeListView = (HorizontalListView) findViewById(R.id.horizontal_listView_code);
		logoListView = (HorizontalListView) findViewById(R.id.horizontal_listView_logo);
		settingGridView = (GridView) findViewById(R.id.gv_setting);


		// Every control routes to this activity's onClick or onItemClick, which dispatch on view
		// id, so a new control also needs a case there.
		layoutEd.setOnClickListener(this);
		tvRight.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		tvPostContent.setOnClickListener(this);
		ivAddPoster.setOnClickListener(this);
		ivAddContent.setOnClickListener(this);
		ivAddCode.setOnClickListener(this);
		ivSetting.setOnClickListener(this);
		ivAddLogo.setOnClickListener(this);
		ivAddPhoto.setOnClickListener(this);
		ivUploadCodeNo.setOnClickListener(this);
		ivUploadCodeHave.setOnClickListener(this);
		ivUploadLogoNo.setOnClickListener(this);
		ivUploadLogoHave.setOnClickListener(this);
		ivFinish.setOnClickListener(this);
		codeListView.setOnItemClickListener(this);
		codeListView.setOnItemLongClickListener(this);
		logoListView.setOnItemClickListener(this);
		logoListView.setOnItemLongClickListener(this);
		settingGridView.setOnItemClickListener(this);
		codeListView.setOnLoadNextListenerr(this);
		logoListView.setOnLoadNextListenerr(this);
		// The shared title bar is reused: the center title is hidden and the right-hand text
		// becomes the preview button.
		tvCenterTitle.setVisibility(View.GONE);
		tvRight.setVisibility(View.VISIBLE);
		tvRight.setText("预览");

	}


	public void initData()
	{
		// Logo page is requested now and code page one second later; both answers arrive in
		// showMessageFlag, told apart by type "1" or "3", and false means neither pre-selects its
		// first entry.
		requestPictureList(logoPage, "1", false);// 获取logo列表
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				requestPictureList(codePage, "3", false);// 获取二维码列表
			}
		}, 1000);
		// Reads BaseApplication.currentUser directly, so it has to be set before this screen
		// opens.
		ImageUtil.displayImageSimple(BaseApplication.currentUser.getHeadimgurl(), ivUserFace);
		tvName.setText(BaseApplication.currentUser.getNickname());
		// The template panel is the one shown first.
		switchPanel(ivAddPoster);
		codeListView.setAdapter(codeAdapter);
		logoListView.setAdapter(logoAdapter);
		settingGridView.setAdapter(userInfoAdapter);
		// 设置Adapter
		coverFlow.setAdapter(coverFlowAdapter);
		coverFlowAdapter.notifyDataSetChanged();
		coverFlow.setUnselectedAlpha(0.5f);//CoverFlow 没有处于选择状态的其他项的透明度
		coverFlow.setUnselectedSaturation(0.5f);//非选中条目的饱和度（小于 1.0 为非饱和）
		coverFlow.setUnselectedScale(1);//非选中条目所应用的比例
		coverFlow.setSpacing(0);//项目之间的间隔
		coverFlow.setMaxRotation(0);//CoverFlow 的最大旋转
		coverFlow.setScaleDownGravity(.5f);
		coverFlow.setActionDistance(Integer.MAX_VALUE);
		// Starts the cover-flow at a position inside a range of 1000 copies of the templates. With
		// three templates: mid = 1500, cnt = 3000, position = 1500 % 3 = 0, index = 1500, and
		// background posterBgIds[0] is shown.
		int mid = posterImageIds.length * 1000 / 2;
		int cnt = posterImageIds.length * 1000;
		int position = ((cnt / 2) % posterImageIds.length);
		int index = (mid - position);
		coverFlow.setSelection(index);
		// The adapter's selected index is kept equal to the cover-flow selection so the
		// highlighted thumbnail matches.
		coverFlowAdapter.setSelectedIndex(index);

		ImageUtil.displayResourceImage(posterBgIds[position], ivPosterBg);
		ImageUtil.displayResourceImage(R.drawable.bg_brokerage_head, ivPhotoBg);

		// The item listener is attached only after the initial selection is set.
		coverFlow.setOnItemClickListener(this);

	}

	/**
	 * @param v Description：切换面板<br>
	 */
	private void switchPanel(View v)
	{
		// All tabs are cleared and all panels hidden first so that only the chosen one is visible
		// afterwards; a view id with no case here, such as iv_add_photo, would leave every panel
		// hidden.
		ivAddPoster.setSelected(false);
		ivAddContent.setSelected(false);
		ivAddCode.setSelected(false);
		ivSetting.setSelected(false);
		ivAddLogo.setSelected(false);
		ivAddPhoto.setSelected(false);
		llPoster.setVisibility(View.GONE);
		llContent.setVisibility(View.GONE);
		llCode.setVisibility(View.GONE);
		settingGridView.setVisibility(View.GONE);
		llLogo.setVisibility(View.GONE);
		switch (v.getId())
		{
			case R.id.iv_add_poster:// 选择模板
				ivAddPoster.setSelected(true);
				llPoster.setVisibility(View.VISIBLE);
				break;
			case R.id.iv_add_content:// 添加文字
				// Opening the text panel re-syncs both text views from contentText and turns the
				// show-caption toggle on.
				ivAddContent.setSelected(true);
				ivFinish.setSelected(true);
				tvContent.setText(contentText);
				tvPostContent.setText(contentText);
				llContent.setVisibility(View.VISIBLE);
				break;
			case R.id.iv_add_code:// 添加二维码
				ivAddCode.setSelected(true);
				llCode.setVisibility(View.VISIBLE);
				break;
			case R.id.iv_setting:// 设置
				ivSetting.setSelected(true);
				settingGridView.setVisibility(View.VISIBLE);
				break;
			case R.id.iv_add_logo:// 添加logo
				ivAddLogo.setSelected(true);
				llLogo.setVisibility(View.VISIBLE);
				break;

		}

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.iv_back:
				finish();
				break;
			case R.id.tv_right://预览
				// The editor overlay is hidden before capture so it stays out of the bitmap; the
				// capture runs 500 ms later, after the progress dialog, which gives the hide a
				// chance to be drawn.
				layoutEd.setVisibility(View.GONE);
				showProgress("正在生成海报");
				new Handler().postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						Bitmap bitmap = capturePoster();
						// Saved at quality 100 to the temp photo file, whose path the preview gets
						// as "filepath"; the album and camera flows reuse that file, so a later
						// pick overwrites it.
						BitmapUtils.saveBitmap(bitmap, StoragePaths.getTempPhotoFile(SettingPosterActivity.this).toString(), 100);
						shareMedia = new UMImage(SettingPosterActivity.this, bitmap);

						dismissLoading();
						Intent intent = new Intent(SettingPosterActivity.this, PosterPreviewActivity.class);
						intent.putExtra("whole", true);
						intent.putExtra("title", "趣转海报");
						intent.putExtra("filepath", StoragePaths.getTempPhotoFile(SettingPosterActivity.this).getPath());
						// Request code 5 is the preview; onActivityResult finishes this screen
						// when the preview returns RESULT_OK.
						startActivityForResult(intent, 5);
					}
				}, 500);
				break;
			case R.id.iv_add_photo://添加照片
				pendingTarget = targetPhoto;
				showPickDialog();
				break;

			case R.id.iv_finish://设置海报内容
				// ivFinish's selected state is the show-caption flag: selected shows contentText
				// on tvContent, unselected blanks tvContent but keeps contentText.
				if (ivFinish.isSelected())
				{
					ivFinish.setSelected(false);
					tvContent.setText("");
				} else
				{
					tvContent.setText(contentText);
					ivFinish.setSelected(true);
				}
				break;
			case R.id.iv_add_poster:
				switchPanel(v);
				break;
			case R.id.iv_add_content:
				switchPanel(v);
				break;
			case R.id.iv_setting:
				switchPanel(v);
				break;
			case R.id.iv_add_code:
				switchPanel(v);
				break;
			case R.id.iv_add_logo:
				switchPanel(v);
				break;
			case R.id.tv_album://弹框从相册中获取图片
				// The picked image comes back under albumRequest and is copied into the temp file
				// before cropping.
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, albumRequest);
				popupWindow.dismiss();
				break;
			case R.id.tv_take://拍照
				takePhoto();
				popupWindow.dismiss();
				break;

			case R.id.tv_cancel://取消
				popupWindow.dismiss();
				break;

			case R.id.tv_post_content://打开编辑框，设置海报内容
				layoutEd.setVisibility(View.VISIBLE);
				// Editor views are looked up and wired every time the editor opens; etText is kept
				// in a field because the iv_clean and confirm_btn cases read it, so those cases
				// depend on this one having run first.
				Button confirmBtn = (Button) findViewById(R.id.confirm_btn);
				ImageView ivClean = (ImageView) findViewById(R.id.iv_clean);
				etText = (EditText) findViewById(R.id.et_text);
				DensityUtil.showSoftInput(etText);
				etText.setText(contentText);
				// Puts the cursor after the existing text.
				etText.setSelection(contentText.length());
				confirmBtn.setOnClickListener(this);
				ivClean.setOnClickListener(this);
				break;
			// The empty-state and list upload buttons start the same pick flow; only pendingTarget
			// tells code from logo.
			case R.id.iv_upload_code_no://弹出框选择开启相机或是图库
				pendingTarget = targetCode;
				showPickDialog();
				break;
			case R.id.iv_upload_code_have://弹出框选择开启相机或是图库
				pendingTarget = targetCode;
				showPickDialog();
				break;
			case R.id.iv_upload_logo_no://弹出框选择开启相机或是图库
				pendingTarget = targetLogo;
				showPickDialog();
				break;
			case R.id.iv_upload_logo_have://弹出框选择开启相机或是图库
				pendingTarget = targetLogo;
				showPickDialog();
				break;

			case R.id.iv_clean://清空输入框内容
				etText.setText("");
				break;
			case R.id.confirm_btn://修改文字内容
				layoutEd.setVisibility(View.GONE);
				// If the trimmed text is empty, tvPostContent is cleared but tvContent and
				// ivFinish keep their previous state.
				contentText = etText.getText().toString().trim();
				tvPostContent.setText(contentText);
				if (contentText.length() > 0)
				{
					ivFinish.setSelected(true);
					tvContent.setText(contentText);
				}
				break;
			case R.id.tv_share_weixin://微信好友
				// Each share case sends shareMedia with shareListener as callback and closes
				// shareDialog; the last case uses withText where the others use withTitle.
				new ShareAction(SettingPosterActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener)
						.withMedia(shareMedia).withTitle("趣转海报").share();
				shareDialog.dismiss();
				break;
			case R.id.tv_share_wechat://微信朋友圈
				shareDialog.dismiss();
				new ShareAction(SettingPosterActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
						.setCallback(shareListener).withMedia(shareMedia).withTitle("趣转海报").share();
				break;
			case R.id.tv_share_qq://QQ
				shareDialog.dismiss();
				new ShareAction(SettingPosterActivity.this).setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener)
						.withMedia(shareMedia).withTitle("趣转海报").share();
				break;
			case R.id.tv_share_zone://QQ空间
				shareDialog.dismiss();
				new ShareAction(SettingPosterActivity.this).setPlatform(SHARE_MEDIA.QZONE).setCallback(shareListener)
						.withMedia(shareMedia).withTitle("趣转海报").share();
				break;
			case R.id.tv_share_weibo://新浪微博
				shareDialog.dismiss();
				new ShareAction(SettingPosterActivity.this).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener)
						.withMedia(shareMedia).withText("趣转海报").share();
				break;

		}

	}

	@Override
	@SuppressLint("NewApi")
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		switch (parent.getId())
		{

			case R.id.fancyCoverFlow:
				// The adapter's item at this position is used as an index into posterBgIds and in
				// the 0, 1 and 2 branches below, so it must be in that range.
				coverFlowAdapter.setSelectedIndex(position);
				int resourceId = (Integer) coverFlowAdapter.getItem(position);
				ImageUtil.displayResourceImage(posterBgIds[resourceId], ivPosterBg);
				RelativeLayout.LayoutParams photoLayout = (RelativeLayout.LayoutParams) ivPhotoBg.getLayoutParams();
				RelativeLayout.LayoutParams logoLayout = (RelativeLayout.LayoutParams) ivLogo.getLayoutParams();
				RelativeLayout.LayoutParams textLayout = (RelativeLayout.LayoutParams) tvContent.getLayoutParams();
				// Old alignment rules are removed before new ones are added, because
				// RelativeLayout rules persist between selections; keeping ALIGN_PARENT_TOP while
				// adding ALIGN_PARENT_BOTTOM would pin the text to both edges. removeRule needs
				// API 17, hence the NewApi suppression.
				logoLayout.removeRule(RelativeLayout.CENTER_HORIZONTAL);
				logoLayout.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
				logoLayout.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				textLayout.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
				textLayout.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				// Template 0 puts text at the top, logo right and photo margins of 10 px sides,
				// 100 dp top, 120 dp bottom; templates 1 and 2 put text at the bottom with the
				// logo centered or left.
				if (resourceId == 0)
				{
					textLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					logoLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					photoLayout.setMargins(10, AppUtils.dpToPx(100, getResources()), 10, AppUtils.dpToPx(120, getResources()));
				} else if (resourceId == 1)
				{
					textLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					logoLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
					photoLayout.setMargins(0, AppUtils.dpToPx(20, getResources()), 0, AppUtils.dpToPx(120, getResources()));
				} else if (resourceId == 2)
				{
					textLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					logoLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					photoLayout.setMargins(0, 0, 0, AppUtils.dpToPx(120, getResources()));
				}
				// The params were changed in place and are set again so each view requests a new
				// layout.
				ivPhotoBg.setLayoutParams(photoLayout);
				ivLogo.setLayoutParams(logoLayout);
				tvContent.setLayoutParams(textLayout);
				break;

			case R.id.horizontal_listView_code://选择二维码
				// A null item opens the picker for a new code instead of selecting anything.
				CodeModel model = (CodeModel) parent.getAdapter().getItem(position);
				if (model == null)
				{
					pendingTarget = targetCode;
					showPickDialog();
					return;
				}
				// While selection mode, which a long press turns on, is active, a tap only leaves
				// that mode.
				if (codeAdapter.isSelectionMode())
				{
					codeAdapter.setSelectionMode(false);
					codeAdapter.notifyDataSetChanged();
					return;
				}

				// Tapping a new item selects it and shows ivMove; tapping the selected item again
				// clears the selection and hides ivMove. The URL is loaded in both cases, so a
				// hidden ivMove still holds the last image.
				if (selectedCode != position)
				{
					codeAdapter.setSelectedPosition(position);
					selectedCode = position;
					ivMove.setVisibility(View.VISIBLE);

				} else
				{
					selectedCode = -1;
					codeAdapter.setSelectedPosition(-1);
					ivMove.setVisibility(View.INVISIBLE);

				}
				ImageUtil.displayImageSimple(model.getUrl(), ivMove);
				break;
			case R.id.horizontal_listView_logo://选择logo
				CodeModel codeModel = (CodeModel) parent.getAdapter().getItem(position);
				if (codeModel == null)
				{
					pendingTarget = targetLogo;
					showPickDialog();
					return;
				}
				if (logoAdapter.isSelectionMode())
				{
					logoAdapter.setSelectionMode(false);
					logoAdapter.notifyDataSetChanged();
					return;
				}

				// Logos follow the same toggle as codes, using selectedLogo and ivLogo.
				logoAdapter.setSelectedPosition(position);
				if (selectedLogo != position)
				{
					logoAdapter.setSelectedPosition(position);
					selectedLogo = position;
					ivLogo.setVisibility(View.VISIBLE);
				} else
				{
					logoAdapter.setSelectedPosition(-1);
					selectedLogo = -1;
					ivLogo.setVisibility(View.INVISIBLE);

				}
				ImageUtil.displayImageSimple(codeModel.getUrl(), ivLogo);
				break;
			case R.id.gv_setting:
				// Tapping the marked option clears it and hides both name and avatar; otherwise 0
				// shows the avatar only and 1 shows avatar plus nickname.
				if (position == selectedSetting)
				{
					userInfoAdapter.setSelectedIndex(-1);
					selectedSetting = -1;
					tvName.setVisibility(View.INVISIBLE);
					ivUserFace.setVisibility(View.INVISIBLE);
					return;
				}
				userInfoAdapter.setSelectedIndex(position);
				selectedSetting = position;
				switch (position)
				{
					case 0:
						tvName.setVisibility(View.INVISIBLE);
						ivUserFace.setVisibility(View.VISIBLE);
						break;
					case 1:
						tvName.setVisibility(View.VISIBLE);
						ivUserFace.setVisibility(View.VISIBLE);
						break;

					default:
						break;
				}
				break;
			default:
				break;

		}
	}


	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		// A long press toggles the adapter's selection mode and always returns true, consuming the
		// event so no item click follows.
		switch (parent.getId())
		{


			case R.id.horizontal_listView_code:
				if (codeAdapter.isSelectionMode())
				{
					codeAdapter.setSelectionMode(false);
					codeAdapter.notifyDataSetChanged();
					return true;
				}
				codeAdapter.setSelectionMode(true);
				codeAdapter.notifyDataSetChanged();
				break;
			case R.id.horizontal_listView_logo:
				if (logoAdapter.isSelectionMode())
				{
					logoAdapter.setSelectionMode(false);
					logoAdapter.notifyDataSetChanged();
					return true;
				}
				logoAdapter.setSelectionMode(true);
				logoAdapter.notifyDataSetChanged();
				break;
			default:
				break;
		}
		return true;

	}


	@Override
	public void getNextPage(View view)
	{
		// The page counter is increased before the request, and showMessageFlag appends any page
		// after the first.
		switch (view.getId())
		{
			case R.id.horizontal_listView_code:
				codePage++;
				requestPictureList(codePage, "3", false);
				break;

			case R.id.horizontal_listView_logo:
				logoPage++;
				requestPictureList(logoPage, "1", false);
				break;

			default:
				break;

		}
	}

	@Override
	public void showCode(T response, int requestCode)
	{
		// The response is parsed as JSON from toString: "Code" 0 is success, 9 opens the relogin
		// dialog, and any other code is ignored.
		JSONObject obj = JSONObject.parseObject(response.toString());
		int code = obj.getInteger("Code");
		if (code == 0)
		{
			dismissLoading();
			switch (requestCode)
			{
				//删除二维码
				case deleteCodeRequest:
					// Keeps the selection on the same entry after removal. If selectedCode is 3
					// and index 1 is deleted, selectedCode becomes 2. Deleting the selected index
					// clears the selection and hides ivMove, and deleting a later index leaves it
					// unchanged.
					if (selectedPosition == selectedCode)
					{
						ImageUtil.displayItmoImage("ff", ivMove);
						ivMove.setVisibility(View.INVISIBLE);
						selectedCode = -1;
						codeAdapter.setSelectedPosition(-1);
					} else if (selectedPosition < selectedCode)
					{
						selectedCode--;
						codeAdapter.setSelectedPosition(selectedCode);
					}
					// Removal happens after the selection adjustment; an empty list switches back
					// to the upload prompt.
					codeList.remove(selectedPosition);
					if (codeList.size() <= 0)
					{
						ivUploadCodeNo.setVisibility(View.VISIBLE);
						llCodeList.setVisibility(View.GONE);

					}
					codeAdapter.notifyDataSetChanged();
					break;
				//删除logo
				case deleteLogoRequest:
					// Logo deletions adjust selectedLogo the same way as code deletions.
					if (selectedPosition == selectedLogo)
					{
						ivLogo.setVisibility(View.INVISIBLE);
						selectedLogo = -1;
						logoAdapter.setSelectedPosition(-1);
					} else if (selectedPosition < selectedLogo)
					{
						selectedLogo--;
						logoAdapter.setSelectedPosition(selectedLogo);
					}
					logoList.remove(selectedPosition);
					if (logoList.size() <= 0)
					{
						ivUploadLogoNo.setVisibility(View.VISIBLE);
						llLogoList.setVisibility(View.GONE);

					}
					logoAdapter.notifyDataSetChanged();
					break;
			}

		} else if (code == 9)
		{
			ToastUtils.showReloginDialog(this);
		}

	}

	@Override
	public void showSuccess(T response)
	{

	}


	@Override
	public void showMessageFlag(T response, String type, boolean checked)
	{
		JSONObject obj = JSONObject.parseObject(response.toString());
		int code = obj.getInteger("Code");
		if (code == 0)
		{
			// Items come from Data.data as CodeModel entries; type "1" fills the logo list and "3"
			// the code list.
			JSONObject json = obj.getJSONObject("Data");
			List<String> list0 = new ArrayList<String>();
			List<CodeModel> list = JSONObject.parseArray(json.getString("data"), CodeModel.class);
			if (type.equals("1"))
			{
				if (list.size() > 0)
				{
					// Page 1 replaces the list, later pages append and mark the list view's load
					// as finished; an empty page 1 shows the upload prompt and an empty later page
					// changes nothing.
					if (logoPage == 1)
					{
						logoList.clear();
						logoList.addAll(list);
						logoAdapter.notifyDataSetChanged();
						ivUploadLogoNo.setVisibility(View.GONE);
						llLogoList.setVisibility(View.VISIBLE);
						// When checked is true, the first entry is selected and shown on the
						// poster.
						if (checked)
						{
							logoAdapter.setSelectedPosition(0);
							selectedLogo = 0;
							logoAdapter.notifyDataSetChanged();
							ivLogo.setVisibility(View.VISIBLE);
							ImageUtil.displayImageSimple(logoList.get(0).getUrl(), ivLogo);
						}

					} else
					{
						logoList.addAll(list);
						logoAdapter.notifyDataSetChanged();
						logoListView.setLoadFinish(true);
					}
				} else
				{
					if (logoPage == 1)
					{
						ivUploadLogoNo.setVisibility(View.VISIBLE);
						llLogoList.setVisibility(View.GONE);


					}
				}
			} else if (type.equals("3"))
			{
				if (list.size() > 0)
				{
					if (codePage == 1)
					{
						codeList.clear();
						codeList.addAll(list);
						codeAdapter.notifyDataSetChanged();
						ivUploadCodeNo.setVisibility(View.GONE);
						llCodeList.setVisibility(View.VISIBLE);
						// user_last_opt names the last-used code. Each entry whose id equals
						// getQrcode is marked in the adapter (the last match wins), and its URL is
						// loaded into ivMove; this path changes neither selectedCode nor ivMove's
						// visibility.
						LastSetModel lastSetModel = JSONObject.parseObject(json.getString("user_last_opt"), LastSetModel.class);
						if (lastSetModel.getQrcodeUrl() != null && lastSetModel.getQrcodeUrl().length() > 0)
						{
							int position = 0;
							for (CodeModel codeModel : codeList)
							{
								if (lastSetModel.getQrcode().equals(codeModel.getId()))
								{
									codeAdapter.setSelectedPosition(position);
								}
								position++;
							}
							ImageUtil.displayImageSimple(lastSetModel.getQrcodeUrl(), ivMove);
						}
						if (checked)
						{
							codeAdapter.setSelectedPosition(0);
							selectedCode = 0;
							codeAdapter.notifyDataSetChanged();
							ivMove.setVisibility(View.VISIBLE);
							ImageUtil.displayImageSimple(codeList.get(0).getUrl(), ivMove);
						}

					} else
					{
						codeList.addAll(list);
						codeAdapter.notifyDataSetChanged();
						codeListView.setLoadFinish(true);
					}
				} else
				{
					if (codePage == 1)
					{
						ivUploadCodeNo.setVisibility(View.VISIBLE);
						llCodeList.setVisibility(View.GONE);
					}
				}
			}
		} else if (code == 9)
		{
			ToastUtils.showReloginDialog(this);
		}

	}


	/**
	 * @Description:海报模板
	 */
	private void requestTemplateList()
	{
		// sign is computed over the map as filled so far, so it is put in last; a parameter added
		// after it would not be covered.
		BaseApplication.currentUser = AppUtils.getCurrentUser();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("version", AppUtils.getPackageInfo2(this).versionName);
		params.put("appId", "Android");
		params.put("expire", String.valueOf(1000));
		params.put("time", DateUtils.getNowCompactTimestamp());
		params.put("token", BaseApplication.currentUser.getToken());
		params.put("sign", SignUtils.sign(params));
		presenter.fetch("https://mp.poster.example/App/V2/Poster/getTemplateList", params, (Class<T>) String.class);
	}

	/**
	 * 从服务端获取图片列表
	 */
	void requestPictureList(int page, String times, boolean isUseLast)
	{
		// Same signed-parameter pattern, but the token comes from the stored "user" object rather
		// than currentUser; isUseLast is forwarded to the presenter with times as the tag.
		BaseApplication.currentUser = AppUtils.getCurrentUser();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("p", String.valueOf(page));
		params.put("version", AppUtils.getPackageInfo2(this).versionName);
		params.put("appId", "Android");
		params.put("expire", String.valueOf(1000));
		params.put("time", DateUtils.getNowCompactTimestamp());
		UserModel user = (UserModel) AppUtils.loadObject("user");
		params.put("token", user.getToken());
		params.put("type", times);// type logo：1   二维码：3
		params.put("sign", SignUtils.sign(params));
		presenter.fetchWithTag("https://mp.poster.example/App/V2/User/pictureList", params, (Class<T>) String.class, times, isUseLast);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		// Results are dispatched by request code and result code: preview, crop, album, camera,
		// then the two upload screens, with everything else going to the share SDK.
		if (5 == requestCode && RESULT_OK == resultCode)
		{
			finish();
		} else if (5 == requestCode && RESULT_CANCELED == resultCode)
		{
			//不处理
		} else if (cropRequest == requestCode && RESULT_OK == resultCode)//裁剪后
		{
			// Code and logo go on to the upload screen, while a photo is decoded straight from the
			// temp file the crop wrote.
			switch (pendingTarget)
			{
				case targetCode:
					Intent code = new Intent();
					code.setClass(SettingPosterActivity.this, UploadCodeActivity.class);
					code.putExtra("type", "3");
					startActivityForResult(code, uploadCodeRequest);
					break;
				case targetLogo:
					Intent logo = new Intent();
					logo.setClass(SettingPosterActivity.this, UploadCodeActivity.class);
					logo.putExtra("type", "1");
					startActivityForResult(logo, uploadLogoRequest);
					break;
				case targetPhoto:
					String path = StoragePaths.getTempPhotoFile(SettingPosterActivity.this).getPath();
					ivPhotoBg.setImageBitmap(BitmapFactory.decodeFile(path));
					break;
			}
		} else if (albumRequest == requestCode && RESULT_OK == resultCode)//相册
		{
			InputStream inputStream = null;
			FileOutputStream fileOutputStream = null;
			try
			{
				// The picked image is copied into the temp photo file because the crop step reads
				// from that path. Any exception is caught and reported, and the crop is not started.
				inputStream = getContentResolver().openInputStream(data.getData());
				fileOutputStream = new FileOutputStream(
						StoragePaths.getTempPhotoFile(SettingPosterActivity.this));
				StoragePaths.copyStream(inputStream, fileOutputStream);
				fileOutputStream.close();
				inputStream.close();
			}
			catch (Exception e)
			{
				ToastUtils.showShortText(this, "图片读取失败");
				super.onActivityResult(requestCode, resultCode, data);
				return;
			}
			finally
			{
				StoragePaths.closeQuietly(fileOutputStream);
				StoragePaths.closeQuietly(inputStream);
			}
			// Photos are cropped 4:5 for the poster's photo area, while codes and logos are
			// cropped square.
			if (pendingTarget == targetPhoto)
			{
				cropImage(4, 5);
			} else
			{
				cropImage(3, 3);
			}


		} else if (takePhotoRequest == requestCode && RESULT_OK == resultCode)//拍照
		{

			// The camera has already written to the output URI given in takePhoto, so cropping
			// starts at once with the same aspect rule as the album.
			if (pendingTarget == targetPhoto)
			{
				cropImage(4, 5);
			} else
			{
				cropImage(3, 3);
			}

		} else if (uploadCodeRequest == requestCode && RESULT_OK == resultCode)
		{

			// After an upload, the list is reloaded from page 1 so showMessageFlag replaces it
			// instead of appending.
			codePage = 1;
			requestPictureList(codePage, "3", true);

		} else if (uploadLogoRequest == requestCode && RESULT_OK == resultCode)
		{
			logoPage = 1;
			requestPictureList(logoPage, "1", true);
		} else
		{
			// Any other result is handed to the share SDK, which needs it to deliver share
			// callbacks.
			UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);// 分享后回调
		}
		// super runs on every path except an album read failure, which calls it itself before
		// returning.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Instance field initializers run before onCreate, so handler is already set when initObjects
	 * passes it to the adapters, even though it is declared down here.
	 */
	private Handler handler = new SettingPosterHandler(this);

	private void showPickDialog()
	{
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// The picker is built fresh on each call as a full-screen popup over a translucent black
		// background; focusable plus a background drawable let outside touches and back close it.
		popupView = layoutInflater.inflate(R.layout.layout_pop2, null);
		TextView tvDes = (TextView) popupView.findViewById(R.id.tv_des);
		TextView tvAlbum = (TextView) popupView.findViewById(R.id.tv_album);
		TextView tvTake = (TextView) popupView.findViewById(R.id.tv_take);
		TextView tvCancel = (TextView) popupView.findViewById(R.id.tv_cancel);
		tvDes.setText("请选择");
		tvAlbum.setOnClickListener(this);
		tvTake.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setContentView(popupView);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.popupAnimation);
		ColorDrawable cd = new ColorDrawable(0xb0000000);
		popupWindow.setBackgroundDrawable(cd);
		// Any touch on the popup's root dismisses it and clears the field, returning false so the
		// touch is still delivered to the view.
		popupView.setOnTouchListener(new View.OnTouchListener()
		{
			//实现点击MyPopupWindow以外的区域，popupWindow消失

			public boolean onTouch(View v, MotionEvent event)
			{
				if (popupWindow != null && popupWindow.isShowing())
				{
					popupWindow.dismiss();
					popupWindow = null;
				}
				return false;
			}
		});
		// iv_back serves only as the anchor for the window token, and the popup is placed at the
		// bottom center.
		popupWindow.showAtLocation((View) findViewById(R.id.iv_back), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private void cropImage(int scaleX, int scaleY)
	{
		// CropImage works on the temp photo file at image-path with the given aspect ratio, and
		// its result returns under cropRequest.
		Intent intent = new Intent(SettingPosterActivity.this, CropImage.class);
		intent.putExtra("image-path", StoragePaths.getTempPhotoFile(SettingPosterActivity.this).getPath());
		intent.putExtra("scale", true);
		intent.putExtra("equality", false);
		intent.putExtra("aspectX", scaleX);
		intent.putExtra("aspectY", scaleY);
		startActivityForResult(intent, cropRequest);
	}

	/*********
	 * 相机
	 **************/
	private void takePhoto()
	{
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try
		{
			Uri uri;
			// Output goes to the temp photo file when external storage is mounted, otherwise to
			// the internal content provider URI.
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			{
				uri = Uri.fromFile(StoragePaths.getTempPhotoFile(SettingPosterActivity.this));
			} else
			{
				uri = InternalStorageContentProvider.CONTENT_URI;
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, takePhotoRequest);
		}
		catch (ActivityNotFoundException activitynotfoundexception)
		{
		}
	}

	/**
	 * Fixed two-row adapter for the avatar options; each row's item and id are just its position.
	 */
	private class UserInfoAdapter extends BaseAdapter
	{
		private int selectedIndex = 1;
		private Context context;

		public UserInfoAdapter(Context context)
		{
			this.context = context;
		}

		@Override
		public int getCount()
		{
			return 2;
		}

		@Override
		public Object getItem(int position)
		{
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		public void setSelectedIndex(int selectedIndex)
		{
			// Refreshes itself, so callers need not call notifyDataSetChanged; -1 marks no row.
			this.selectedIndex = selectedIndex;
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A new row is inflated on every call and convertView is not reused; both rows show
			// the current user's avatar.
			View view = LayoutInflater.from(context).inflate(R.layout.item_poster_user_infor, parent, false);
			TextView name = (TextView) view.findViewById(R.id.tv_name);
			ImageView image = (ImageView) view.findViewById(R.id.profile_image);
			ImageView select = (ImageView) view.findViewById(R.id.iv_select);
			ImageUtil.displayImageSimple(BaseApplication.currentUser.getHeadimgurl(), image);
			if (position == selectedIndex)
			{
				select.setVisibility(View.VISIBLE);
			} else
			{
				select.setVisibility(View.GONE);
			}
			switch (position)
			{
				case 0:
					name.setText("头像");
					break;
				case 1:
					name.setText("头像+昵称");
					break;
				default:

					break;
			}

			return view;
		}
	}

	/**
	 * Description：截取海报区域的图片<br>
	 */
	final Bitmap capturePoster()
	{
		View view = getWindow().getDecorView();
		// Enables the decor view's drawing cache and cuts out the poster rectangle. The left edge
		// is a fixed 50 dp, the top is the status bar plus title bar plus 5 dp, and the size is
		// rlPoster's.
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		int left = AppUtils.dpToPx(50, SettingPosterActivity.this.getResources());
		// Example at density 3 with a 72 px status bar and a 144 px title bar: left = 150, top =
		// 72 + 144 + 15 = 231. Bitmap.createBitmap throws IllegalArgumentException if the
		// rectangle leaves the cache's bounds, so these offsets must match the layout.
		int top = statusBarHeight + viewTitleBar.getHeight() + AppUtils.dpToPx(5, SettingPosterActivity.this.getResources());
		int width = rlPoster.getWidth();
		int height = rlPoster.getHeight();
		Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache(), left, top, width, height);
		// The cache is released once the poster region has been taken from it.
		view.destroyDrawingCache();
		return bitmap;
	}

}
