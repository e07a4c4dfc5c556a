/*
 * Collects invoice settings (title kind, content option, invoice kind with tax number, receiver
 * name, phone and a province/city/district address) and returns them to the calling screen as
 * result extras. Extras from the caller prefill the form; a province index other than -1 means an
 * address was already stored, so all three region lists are requested at once and the stored items
 * are re-highlighted. The region picker is a pop-up with three ListViews, each backed by an
 * AddressAdapter over a shared list. Picking one level requests the next through loadRegions, and
 * the three show callbacks refill the matching list. The index and model fields are read and
 * written by the click handlers, the callbacks and the delayed reselection tasks.
 */
package com.zalvidex.fun.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvidex.fun.R;
import com.zalvidex.fun.base.BaseActivity;
import com.zalvidex.fun.presenter.AltRequest;
import com.zalvidex.fun.callback.DetailView;
import com.zalvidex.fun.model.AddressModel;
import com.zalvidex.fun.util.AppUtils;
import com.zalvidex.fun.util.DateUtils;
import com.zalvidex.fun.util.ImageUtil;
import com.zalvidex.fun.util.SignUtils;
import com.zalvidex.fun.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;
import com.alibaba.fastjson.JSONObject;

public class SettingBillActivity<T> extends BaseActivity<T> implements View.OnClickListener, AdapterView.OnItemClickListener ,DetailView<T>{
	private ImageView backImage;
	private TextView titleText;
	private TextView rightText;
	private RelativeLayout titleBar;
	private ImageView billTitleImage;
	private EditText billTitleEdit;
	private ImageView content1Image;
	private ImageView content2Image;
	private LinearLayout addressLayout;
	private LinearLayout popLayout;
	private View overlayView;
	private TextView addressText;
	private EditText addressEdit;
	private ImageView closeImage;
	private ListView provinceList;
	private ListView cityList;
	private ListView districtList;
	private TextView provinceText;
	private TextView cityText;
	private TextView areaText;
	private EditText nameEdit;
	private EditText phoneEdit;
	private ImageView personTitleImage;
	private TextView paperTypeText;
	private TextView otherTypeText;
	private LinearLayout discernLayout;
	private EditText discernEdit;
	private TextView billStyleText;
	PhotoView billStylePhoto;
	private AltRequest<T> presenter;
	private List<AddressModel> provinces;
	private List<AddressModel> cities;
	private List<AddressModel> districts;
	private AddressAdapter provinceAdapter;
	private AddressAdapter cityAdapter;
	private AddressAdapter districtAdapter;
	/**
	 * Depth of the region picker: 0 asks for provinces, 1 after a province is picked, 2 after a
	 * city, 3 once a district is picked.
	 */
	private int selectLevel=0;
	/**
	 * -1 means no province is picked; besides marking the highlight, it tells onResume2 whether to
	 * restore a stored address.
	 */
	private int provinceIndex=-1;
	private int cityIndex=-1;
	AddressModel selectedProvince;
	private int districtIndex=-1;
	private AddressModel selectedCity;
	private AddressModel selectedDistrict;
	/**
	 * 1 when the first content image is selected, otherwise 2; only read from the intent, the
	 * result is taken from the image states.
	 */
	private int contentType=1;

	private String detailAddress="";
	private String billTitle="";
	private String receiverName="";
	private String receiverPhone="";
	private String taxNumber="";
	/**
	 * 1 for the paper type, 2 for the other type, which also requires a tax number.
	 */
	private int billType=1;
	/**
	 * 1 when the title image is selected and a typed title is used, 2 for the person title.
	 */
	private int titleType=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bill_detail);
		// Must run before the view setup, because onResume2 branches on the indices and models
		// read here.
		initIntentData();
		// Binds views and listeners first; onResume2 depends on these fields being non-null, so
		// the two calls cannot be swapped.
		onPause2();
		onResume2();
	}

	private void initIntentData() {
		provinces=new ArrayList<>();
		cities=new ArrayList<>();
		districts=new ArrayList<>();
		presenter=new AltRequest<>(this,this);
		// Each adapter holds the same list object that the callbacks later clear and refill, so
		// notifyDataSetChanged shows new data without setting the adapter again.
		provinceAdapter=new AddressAdapter(this, provinces);
		cityAdapter=new AddressAdapter(this, cities);
		districtAdapter=new AddressAdapter(this, districts);
		// A missing extra falls back to -1, which sends onResume2 down the fresh-form branch.
		provinceIndex=getIntent().getIntExtra("provinceSelect",-1);
		cityIndex=getIntent().getIntExtra("citySelect",-1);
		districtIndex=getIntent().getIntExtra("districtSelect",-1);
		contentType=getIntent().getIntExtra("contetent",1);
		billType=getIntent().getIntExtra("billType",1);
		titleType=getIntent().getIntExtra("titleType",1);
		detailAddress=getIntent().getStringExtra("detailAddress");
		billTitle=getIntent().getStringExtra("title");
		receiverName=getIntent().getStringExtra("name");
		receiverPhone=getIntent().getStringExtra("phone");
		taxNumber=getIntent().getStringExtra("discern");
		selectedProvince= (AddressModel) getIntent().getSerializableExtra("provinceModelSelect");
		selectedCity= (AddressModel) getIntent().getSerializableExtra("cityModelSelect");
		selectedDistrict= (AddressModel) getIntent().getSerializableExtra("districtModelSelect");
	}

	@Override
	public void onPause2() {
		backImage = (ImageView) findViewById(R.id.iv_back);
		titleText = (TextView) findViewById(R.id.tv_center_title);
		rightText = (TextView) findViewById(R.id.tv_right);
		billTitleImage = (ImageView) findViewById(R.id.iv_bill_title);
		titleBar = (RelativeLayout) findViewById(R.id.view_title_bar);
		billTitleEdit = (EditText) findViewById(R.id.et_bill_title);
		content1Image = (ImageView) findViewById(R.id.iv_bill_content1);
		content2Image = (ImageView) findViewById(R.id.iv_bill_content2);
		addressLayout = (LinearLayout) findViewById(R.id.ll_bill_address);
		popLayout = (LinearLayout) findViewById(R.id.ll_pop);
		overlayView = findViewById(R.id.view);
		addressText = (TextView) findViewById(R.id.tv_address);
		addressEdit = (EditText) findViewById(R.id.ed_address);
		closeImage = (ImageView) findViewById(R.id.iv_close);
		nameEdit = (EditText) findViewById(R.id.ed_name);
		phoneEdit = (EditText) findViewById(R.id.ed_phone);
		personTitleImage = (ImageView) findViewById(R.id.iv_bill_title_person);
		paperTypeText = (TextView) findViewById(R.id.tv_type_paper);
		otherTypeText = (TextView) findViewById(R.id.tv_type_other);
		discernLayout = (LinearLayout) findViewById(R.id.ll_discern);
		discernEdit = (EditText) findViewById(R.id.ed_discern);
		billStyleText = (TextView) findViewById(R.id.tv_bill_style);
		billStylePhoto = (PhotoView) findViewById(R.id.iv_bill_style);

		titleBar.setBackgroundColor(getResources().getColor(R.color.white));
		titleText.setTextColor(getResources().getColor(R.color.black));
		rightText.setTextColor(getResources().getColor(R.color.title_below_color));
		backImage.setImageResource(R.drawable.icon_back_gray);
		
		rightText.setVisibility(View.VISIBLE);
		rightText.setText(R.string.sure);
		titleText.setText("设置发票样式");
		backImage.setOnClickListener(this);
		rightText.setOnClickListener(this);
		billTitleImage.setOnClickListener(this);
		content1Image.setOnClickListener(this);
		content2Image.setOnClickListener(this);
		personTitleImage.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		paperTypeText.setOnClickListener(this);
		otherTypeText.setOnClickListener(this);
		billStyleText.setOnClickListener(this);
		billStylePhoto.setOnClickListener(this);
		overlayView.setOnClickListener(this);
		closeImage.setOnClickListener(this);

		// Company title is the default state; onResume2 overrides it when restoring with titleType
		// 2.
		billTitleImage.setSelected(true);
		billTitleEdit.setVisibility(View.VISIBLE);

		provinceList= (ListView) findViewById(R.id.lv_data);
		cityList= (ListView) findViewById(R.id.lv_city_data);
		districtList= (ListView) findViewById(R.id.lv_district_data);
		provinceText= (TextView) findViewById(R.id.tv_province);
		cityText= (TextView) findViewById(R.id.tv_city);
		areaText= (TextView) findViewById(R.id.tv_area);
		provinceText.setOnClickListener(this);
		cityText.setOnClickListener(this);
		areaText.setOnClickListener(this);
		provinceList.setOnItemClickListener(this);
		cityList.setOnItemClickListener(this);
		districtList.setOnItemClickListener(this);


		// Two attachers are set on the same PhotoView so a tap on the image or on the area around
		// it both hide the preview.
		new PhotoViewAttacher(billStylePhoto).setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				billStylePhoto.setVisibility(View.GONE);
			}
		});
		new PhotoViewAttacher(billStylePhoto).setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
			@Override
			public void onViewTap(View view, float v, float v1) {
				billStylePhoto.setVisibility(View.GONE);
			}
		});

	}

	@Override
	@SuppressLint("NewApi")
	public void onResume2() {
		// Default content choice; the restore branch below may flip it.
		content1Image.setSelected(true);
		content2Image.setSelected(false);
		provinceList.setAdapter(provinceAdapter);
		cityList.setAdapter(cityAdapter);
		districtList.setAdapter(districtAdapter);
		if(provinceIndex!=-1){
			//已经设置过地址了  要显示城市和区的接口并设置数据
			selectLevel=2;
			// Highlights the chosen invoice kind; the tax field is only made visible for the other
			// kind.
			if(billType ==1){
				paperTypeText.setBackground(getResources().getDrawable(R.drawable.bg_i_know2));
				paperTypeText.setTextColor(getResources().getColor(R.color.title_below_color));
				otherTypeText.setBackground(getResources().getDrawable(R.drawable.bg_gray_border));
				otherTypeText.setTextColor(getResources().getColor(R.color.gray));
			}else{
				otherTypeText.setBackground(getResources().getDrawable(R.drawable.bg_i_know2));
				otherTypeText.setTextColor(getResources().getColor(R.color.title_below_color));
				paperTypeText.setBackground(getResources().getDrawable(R.drawable.bg_gray_border));
				paperTypeText.setTextColor(getResources().getColor(R.color.gray));
				discernLayout.setVisibility(View.VISIBLE);
			}
			if(titleType ==1){
				personTitleImage.setSelected(false);
				billTitleImage.setSelected(true);
				billTitleEdit.setVisibility(View.VISIBLE);
				billTitleEdit.setText(billTitle);
			}else{
				personTitleImage.setSelected(true);
				billTitleImage.setSelected(false);
				billTitleEdit.setVisibility(View.GONE);
			}
			addressEdit.setText(detailAddress);
			discernEdit.setText(taxNumber);
			if(contentType ==1){
				content1Image.setSelected(true);
				content2Image.setSelected(false);
			}else{
				content2Image.setSelected(true);
				content1Image.setSelected(false);
			}

			provinceList.setVisibility(View.GONE);
			cityList.setVisibility(View.GONE);
			districtList.setVisibility(View.VISIBLE);
			cityText.setVisibility(View.VISIBLE);
			areaText.setVisibility(View.VISIBLE);
			// Assumes the three model extras are present whenever a province index was passed;
			// their names fill the tabs and the summary line.
			provinceText.setText(selectedProvince.getName());
			cityText.setText(selectedCity.getName());
			areaText.setText(selectedDistrict.getName());
			nameEdit.setText(receiverName);
			phoneEdit.setText(receiverPhone);
			addressText.setText(selectedProvince.getName()+selectedCity.getName()+selectedDistrict.getName());
			// The province, city and district lists for the stored address are requested here.
			loadRegions(0, "");
			loadRegions(1, selectedProvince.getId());
			loadRegions(2, selectedCity.getId());
			// The lists fill asynchronously, so the stored items are matched after fixed delays of
			// 500 ms and 1000 ms on the main thread; if a list is still empty by then, nothing is
			// highlighted.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// Matches by id rather than trusting the old index, so the position is taken
					// from the freshly loaded list; if ids repeat, the last match wins.
					for(int i=0;i<provinces.size();i++){
						if(selectedProvince.getId().equals(provinces.get(i).getId())){
							provinceIndex=i;
							provinceAdapter.setSelectedPosition(provinceIndex);
						}
					}
					for(int i=0;i<cities.size();i++){
						if(selectedCity.getId().equals(cities.get(i).getId())){
							cityIndex=i;
							cityAdapter.setSelectedPosition(cityIndex);
						}
					}
				}
			},500);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// Districts are matched on the later task, since their request is issued last.
					for(int i=0;i<districts.size();i++){
						if(selectedDistrict.getId().equals(districts.get(i).getId())){
							districtIndex=i;
							districtAdapter.setSelectedPosition(districtIndex);
						}
					}
				}
			},1000);

		}else{
			// selectLevel is 0 here, so this requests the province list with no parent id.
			loadRegions(selectLevel,"");
		}

	}

	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_right:
			// Trimmed inputs are saved to the fields first, so all checks below see the same
			// values that are sent back.
			detailAddress=addressEdit.getText().toString().trim();
			billTitle=billTitleEdit.getText().toString().trim();
			receiverName=nameEdit.getText().toString().trim();
			receiverPhone=phoneEdit.getText().toString().trim();
			taxNumber=discernEdit.getText().toString().trim();

			// Checks run in order and only the first failing one shows a toast; nothing is
			// returned until all pass. With provinceIndex 3 and districtIndex -1 the region toast
			// appears, while provinceIndex -1 skips the region check entirely.
			if(detailAddress.length()<=0){
				ToastUtils.showShortText(this, "详细地址不能为空！");
			}else if(provinceIndex!=-1&&districtIndex==-1){
				ToastUtils.showShortText(this, "请选择所在地区！");
			}else if(billType==2&&taxNumber.length()<=0){
				ToastUtils.showShortText(this, "纳税人识别号不能为空！");
			}else if(billTitleImage.isSelected()&&billTitle.length()<=0){
				ToastUtils.showShortText(this, "发票抬头不能为空！");
			}else if(receiverName.length()<=0){
				ToastUtils.showShortText(this, "收件人不能为空！");
			}else if(receiverPhone.length()<=0){
				ToastUtils.showShortText(this, "电话号码不能为空！");
			}else{
				Intent intent=new Intent();
				intent.putExtra("provinceSelect",provinceIndex);
				intent.putExtra("citySelect",cityIndex);
				intent.putExtra("districtSelect",districtIndex);
				intent.putExtra("provinceModelSelect",selectedProvince);
				intent.putExtra("cityModelSelect",selectedCity);
				intent.putExtra("districtModelSelect",selectedDistrict);
				intent.putExtra("detailAddress",detailAddress);
				intent.putExtra("name",receiverName);
				intent.putExtra("phone",receiverPhone);
				intent.putExtra("billType",billType);
				intent.putExtra("name",receiverName);
				intent.putExtra("phone",receiverPhone);
				// The content value is derived from which image is selected, not from the
				// contentType field.
				if(content1Image.isSelected()){
					intent.putExtra("contetent",1);
				}else{
					intent.putExtra("contetent",2);
				}
				if(billTitleImage.isSelected()){
					intent.putExtra("titleType",1);
					intent.putExtra("title",billTitle);
				}else{
					intent.putExtra("titleType",2);
					intent.putExtra("title","个人");
				}
				// Kind 1 sends an empty tax number even if text was typed earlier.
				if(billType==2){
					intent.putExtra("discern",taxNumber);
				}else{
					intent.putExtra("discern","");
				}
				// Hands every value back to the caller as RESULT_OK extras, using the same keys
				// initIntentData reads.
				setResult(RESULT_OK,intent);
				finish();
			}
			break;
		case R.id.tv_bill_style:
			// Shows a sample image for the current invoice kind, passed through
			// ImageUtil.compressBitmapBySample with 1280 and 720.
			billStylePhoto.setVisibility(View.VISIBLE);
			if(billType==1){
				billStylePhoto.setImageBitmap(ImageUtil.compressBitmapBySample(ImageUtil.decodeResource(this, R.drawable.icon_bill_style), 1280, 720));
			}else{
				billStylePhoto.setImageBitmap(ImageUtil.compressBitmapBySample(ImageUtil.decodeResource(this, R.drawable.icon_bill_style2), 1280, 720));
			}
			break;
		case R.id.tv_type_paper:
			paperTypeText.setBackground(getResources().getDrawable(R.drawable.bg_i_know2));
			paperTypeText.setTextColor(getResources().getColor(R.color.title_below_color));
			otherTypeText.setBackground(getResources().getDrawable(R.drawable.bg_gray_border));
			otherTypeText.setTextColor(getResources().getColor(R.color.gray));
			// Hiding the tax field here matches the send step, which drops the tax number for kind
			// 1.
			discernLayout.setVisibility(View.GONE);
			billType=1;
			break;
		case R.id.tv_type_other:
			otherTypeText.setBackground(getResources().getDrawable(R.drawable.bg_i_know2));
			otherTypeText.setTextColor(getResources().getColor(R.color.title_below_color));
			paperTypeText.setBackground(getResources().getDrawable(R.drawable.bg_gray_border));
			paperTypeText.setTextColor(getResources().getColor(R.color.gray));
			discernLayout.setVisibility(View.VISIBLE);
			billType=2;
			break;
		case R.id.iv_bill_title:
			// The title and person images act as a radio pair: each tap flips both, so exactly one
			// stays selected and the title field is shown only with the title image.
			if(billTitleImage.isSelected()){
				billTitleImage.setSelected(false);
				billTitleEdit.setVisibility(View.GONE);
				personTitleImage.setSelected(true);
			}else{
				billTitleImage.setSelected(true);
				personTitleImage.setSelected(false);
					billTitleEdit.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.iv_bill_title_person:
			 if(personTitleImage.isSelected()){
				 personTitleImage.setSelected(false);
				 billTitleImage.setSelected(true);
				 billTitleEdit.setVisibility(View.VISIBLE);
			 }else{
				 personTitleImage.setSelected(true);
				 billTitleImage.setSelected(false);
				 billTitleEdit.setVisibility(View.GONE);
			 }
			break;
		case R.id.iv_bill_content1:
			// The two content images form the same kind of pair, toggled together.
			if(content1Image.isSelected()){
				content1Image.setSelected(false);
				content2Image.setSelected(true);
			}else{
				content1Image.setSelected(true);
				content2Image.setSelected(false);
			}
			break;
		case R.id.iv_bill_content2:
			if(content2Image.isSelected()){
				content1Image.setSelected(true);
				content2Image.setSelected(false);
			}else{
				content1Image.setSelected(false);
				content2Image.setSelected(true);
			}
			
			break;
		case R.id.ll_bill_address:
			// Opens the region pop-up; the overlay, the close button and Back all hide it again.
			popLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.view:
			popLayout.setVisibility(View.GONE);
			break;
		case R.id.iv_close:
			popLayout.setVisibility(View.GONE);
			break;
		case R.id.tv_province:
			// Reopening the province tab clears all three levels and their highlights, so a
			// half-finished choice is caught by the region check on submit.
			provinceText.setText("请选择");
			cityText.setText("请选择");
			areaText.setText("请选择");
			provinceIndex=-1;
			cityIndex=-1;
			districtIndex=-1;
			provinceAdapter.setSelectedPosition(provinceIndex);
			cityAdapter.setSelectedPosition(cityIndex);
			districtAdapter.setSelectedPosition(districtIndex);
			provinceList.setVisibility(View.VISIBLE);
			cityList.setVisibility(View.GONE);
			districtList.setVisibility(View.GONE);
			break;
		case R.id.tv_city:
			// Reopening the city tab keeps the province and clears only city and district.
			cityText.setText("请选择");
			areaText.setText("请选择");
			cityIndex=-1;
			districtIndex=-1;
			cityAdapter.setSelectedPosition(cityIndex);
			districtAdapter.setSelectedPosition(districtIndex);
			provinceList.setVisibility(View.GONE);
			cityList.setVisibility(View.VISIBLE);
			districtList.setVisibility(View.GONE);
			break;
		case R.id.tv_area:
			// The area tab only switches lists and keeps the current district.
			provinceList.setVisibility(View.GONE);
			cityList.setVisibility(View.GONE);
			districtList.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch(parent.getId()){
		case R.id.lv_data:
			selectLevel=1;
			// AddressAdapter.getItem returns the position itself, so the cast yields an index into
			// the list; tapping the third row gives 2 and provinces.get(2).
			provinceIndex= (int) parent.getAdapter().getItem(position);
			selectedProvince=provinces.get(provinceIndex);
			provinceText.setText(selectedProvince.getName());
			// Requests cities for the chosen province; the city list keeps its old rows until
			// showSummary refills it.
			loadRegions(selectLevel, selectedProvince.getId());
			cityText.setVisibility(View.VISIBLE);
			provinceList.setVisibility(View.GONE);
			districtList.setVisibility(View.GONE);
			cityList.setVisibility(View.VISIBLE);
			provinceAdapter.setSelectedPosition(provinceIndex);
			break;
		case R.id.lv_city_data:
			selectLevel=2;
			cityIndex= (int) parent.getAdapter().getItem(position);
			selectedCity=cities.get(cityIndex);
			cityText.setText(selectedCity.getName());
			// Requests districts for the chosen city id.
			loadRegions(selectLevel, selectedCity.getId());
			areaText.setVisibility(View.VISIBLE);
			provinceList.setVisibility(View.GONE);
			cityList.setVisibility(View.GONE);
			districtList.setVisibility(View.VISIBLE);
			cityAdapter.setSelectedPosition(cityIndex);
			break;
		case R.id.lv_district_data:
			selectLevel=3;
			districtIndex= (int) parent.getAdapter().getItem(position);
			selectedDistrict=districts.get(districtIndex);
			areaText.setText(selectedDistrict.getName());
			// Picking a district completes the address, so the pop-up closes here.
			popLayout.setVisibility(View.GONE);
			districtAdapter.setSelectedPosition(districtIndex);
			// The summary is built from the tab texts plus the district name, with no separator.
			addressText.setText(provinceText.getText().toString()+cityText.getText().toString()+selectedDistrict.getName());
			break;
		}
	}


	/**
	 * Row adapter shared by the three region lists; it renders names from the list it was given
	 * and colours one highlighted row.
	 */
	public class AddressAdapter extends BaseAdapter {
		private Context context;
		private List<AddressModel> items;
		/**
		 * -1 means no row is highlighted.
		 */
		private int selectedPosition = -1;// 选中的位置
		public AddressAdapter(Context context, List<AddressModel> dataList) {
			this.context = context;
			items = dataList;
		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			// Returns the position rather than the model; onItemClick relies on this to get an
			// index.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Private, yet the outer activity can call it because this is an inner class; each call
		 * redraws the list.
		 */
		private void setSelectedPosition(int position) {
			selectedPosition = position;
			notifyDataSetChanged();
		}

		public View getView(final int position, View contentView, ViewGroup arg2) {
			View convertView;
			ViewHolder holder;
			// Inflates a row only when no recycled view is offered, caching the text view in a
			// holder tag.
			if (contentView == null) {
				convertView= LayoutInflater.from(context).inflate(R.layout.item_address, arg2, false);
				holder = new ViewHolder();
				holder.nameText= (TextView) convertView.findViewById(R.id.tv_name);
				convertView.setTag(holder);
			} else {
				convertView = contentView;
				holder = (ViewHolder) convertView.getTag();
			}
			holder.nameText.setText(items.get(position).getName());
			// Because rows are recycled, the colour is set in both branches so a reused row does
			// not keep an old highlight.
			if (selectedPosition != -1 && position == selectedPosition) {
				holder.nameText.setTextColor(context.getResources().getColor(R.color.title_below_color));
			} else {
				holder.nameText.setTextColor(context.getResources().getColor(R.color.black));
			}

			return convertView;
		}

		class ViewHolder {
			TextView nameText;

		}

	}

	/**
	 * Sends a signed request for one region level: 1 fetches cities and 2 districts for parentId,
	 * while any other level fetches provinces and ignores parentId.
	 */
	void loadRegions(final int level,String parentId) {
		String url ;
		HashMap<String,String> map=new HashMap<>();
		switch (level){
			case 1://市
				url="http://api.example/App/V2/Other/getCity";
				map.put("id",parentId);
				break;
			case 2://区
				url="http://api.example/App/V2/Other/getDistrict ";
				map.put("id",parentId);
				break;

			default://省
				url ="http://api.example/App/V2/Other/getProvince";
				break;
		}


		// Common parameters are added for every level before signing.
		map.put("version", AppUtils.getPackageInfo2(this).versionName);
		map.put("appId","Android");
		map.put("expire",String.valueOf(1000));
		map.put("time", DateUtils.getNowTimestamp());
		// The signature is computed after all other parameters are in the map and before "sign"
		// itself is added, so it does not cover its own value.
		String sign= SignUtils.sign(map);
		map.put("sign", sign);
		// Each level goes through a different presenter method; String.class is cast to Class<T>
		// to match the generic presenter.
		switch (level){
		case 1:
			presenter.fetchSecond(url, map, (Class<T>) String.class);
			break;
		case 2:
			presenter.fetchThird(url, map,(Class<T>) String.class);
			break;

		default:
			presenter.fetch(url, map,(Class<T>) String.class);
			break;
		}

	}

	@Override
	public void showDetail(T t) {
		// Parses the response as JSON: Code 0 replaces the province list with the Data array, Code
		// 9 opens the re-login dialog, and any other code is ignored.
		JSONObject jp = JSONObject.parseObject(t.toString());
		if (jp.getInteger("Code") == 0) {
			List<AddressModel> models= JSONObject.parseArray(jp.getString("Data"),AddressModel.class);
			provinces.clear();
			provinces.addAll(models);
			// Re-applies the highlight after a reload, since the index may have been set before
			// the data arrived.
			if (provinceIndex!=-1) {
				provinceAdapter.setSelectedPosition(provinceIndex);
			}
			provinceAdapter.notifyDataSetChanged();
		}else if (jp.getInteger("Code") == 9){
			ToastUtils.showReloginDialog(this);
		}
	}

	@Override
	public void showSummary(T t) {
		// Same handling as showDetail, but it refills the city list.
		JSONObject jp = JSONObject.parseObject(t.toString());
		if (jp.getInteger("Code") == 0) {
			List<AddressModel> models= JSONObject.parseArray(jp.getString("Data"),AddressModel.class);
			cities.clear();
			cities.addAll(models);
			if (cityIndex!=-1) {
				cityAdapter.setSelectedPosition(cityIndex);
			}
			cityAdapter.notifyDataSetChanged();
		}else if (jp.getInteger("Code") == 9){
			ToastUtils.showReloginDialog(this);
		}
	}

	@Override
	public void showExtra(T t) {
		// Same handling as showDetail, but it refills the district list.
		JSONObject jp = JSONObject.parseObject(t.toString());
		if (jp.getInteger("Code") == 0) {
			List<AddressModel> models= JSONObject.parseArray(jp.getString("Data"),AddressModel.class);
			districts.clear();
			districts.addAll(models);
			if (districtIndex!=-1) {
				districtAdapter.setSelectedPosition(districtIndex);
			}
			districtAdapter.notifyDataSetChanged();
		}else if (jp.getInteger("Code") == 9){
			ToastUtils.showReloginDialog(this);
		}
	}
	@Override
	public void onBackPressed() {
		// Back closes the region pop-up first and only leaves the screen when the pop-up is
		// already hidden.
		if(popLayout.getVisibility()==View.VISIBLE){
			popLayout.setVisibility(View.GONE);
		}else{
			finish();
		}
			
	}

}
