/*
 * Shows one type of advert in a pull-to-refresh list, fetched page by page with a signed request.
 * newInstance puts the type in the arguments, onCreate reads it and creates the requester and
 * loading dialog, and onCreateView inflates once, then initViews and bindData attach the adapter
 * and ask for page 1. showList and showListWithFlag parse the JSON reply and either replace the
 * list on page 1 or append to it. The selected advert id lives both in selectedId and in
 * PreferencesUtil, and onResume, onEvent and onUrlClicked read or reset it.
 */
package com.zalvidex.fun.fragemnt;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.R;
import com.zalvidex.fun.adapter.AdvertImageAdapter;
import com.zalvidex.fun.base.BaseFragment;
import com.zalvidex.fun.callback.PagedListView;
import com.zalvidex.fun.model.AdvertModel;
import com.zalvidex.fun.model.LastSetModel;
import com.zalvidex.fun.model.UserModel;
import com.zalvidex.fun.presenter.ModelRequester;
import com.zalvidex.fun.util.AppUtils;
import com.zalvidex.fun.util.DateUtils;
import com.zalvidex.fun.util.PreferencesUtil;
import com.zalvidex.fun.util.SignUtils;
import com.zalvidex.fun.util.ToastUtils;
import com.zalvidex.fun.widget.LoadingDialog;
import com.zalvidex.fun.widget.hunk.PullToRefreshBase;
import com.zalvidex.fun.widget.hunk.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.alibaba.fastjson.JSONObject;

public class AdvertListFragment<T> extends BaseFragment<T> implements View.OnClickListener, PagedListView<T>,
        LoadingDialog.DialogListener, PullToRefreshBase.OnRefreshListener<ListView>{

    private View rootView;
    int listType;
    private PullToRefreshListView refreshListView;
    private ListView listView;

    LoadingDialog loadingDialog;
    AdvertImageAdapter adapter;

    private LinearLayout loadingLayout;
    private RelativeLayout noDataLayout;

    private ModelRequester<T> requester;

    List<AdvertModel> adverts;
    AdvertModel selectedAdvert;

    /**
     * Page being requested, starting at 1; showList reads it to choose between replacing and
     * appending, so it is set before each request.
     */
    private int pageIndex = 1;
    /**
     * Items per page; a reply with fewer items ends scroll loading, for example 5 out of 8.
     */
    private int pageSize = 8;

    /**
     * Id marked selected in the adapter; an empty string means none is marked.
     */
    String selectedId = "";

    private Handler handler = new AdvertListDialogHandler(this);

    /**
     * Use this factory: initData reads "type" through getArguments(), which is null for a fragment
     * created without arguments.
     */
    public static AdvertListFragment newInstance(int listType) {
        AdvertListFragment f = new AdvertListFragment();
        Bundle args = new Bundle();
        args.putInt("type", listType);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_pull_common, null);
            initViews();
            bindData();
        }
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
        listType = getArguments().getInt("type");
        adverts = new ArrayList();
        // The fragment passes itself as the requester's view.
        requester = new ModelRequester<T>(this, getActivity());
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setDialogListener(this);
        loadingDialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void initViews() {
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.lay_loading);
        noDataLayout = (RelativeLayout) rootView.findViewById(R.id.rl_no_data);
        refreshListView = (PullToRefreshListView)rootView.findViewById(R.id.prsv_view);

        listView = refreshListView.getRefreshableView();

        refreshListView.setPullLoadEnabled(false);
        refreshListView.setPullRefreshEnabled(true);
        refreshListView.setScrollLoadEnabled(true);
        refreshListView.setOnRefreshListener(this);

        listView.setVerticalScrollBarEnabled(false);
        listView.setDividerHeight(0);
    }

    @Override
    public void bindData() {
        adapter = new AdvertImageAdapter(getActivity(), adverts, "", handler);

        this.listView.setAdapter(adapter);

        // Page 1 is requested with flag false; for types other than 3 the flag is not used.
        requestAdList(this.pageIndex, this.listType, false);

        listView.setOnItemClickListener(new AdvertItemClickListener(this));
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onEvent(int what, Object... args) {
        // event 23 from another list type clears this list's selection
        if(what == 23 && listType != (Integer)args[0]){
            selectedId = "";
            adapter.setSelectedId(selectedId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Another list may have stored a different selected id while this one was hidden; if the
        // stored id differs from ours, this list drops its mark.
        if(!PreferencesUtil.getSelectAdId().equals(selectedId)){
            selectedId = "";
            adapter.setSelectedId(selectedId);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Restarts at page 1 and turns scroll loading back on, since an earlier short page may
        // have turned it off.
        pageIndex = 1;
        refreshListView.setScrollLoadEnabled(true);
        requestAdList(pageIndex, this.listType, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Advances before the request, so the reply sees a page above 1 and appends.
        pageIndex ++;
        requestAdList(pageIndex, this.listType, false);
    }

    private void requestAdList(final int pageIndex, int listType, boolean flag) {
        BaseApplication.currentUser = AppUtils.getCurrentUser();
        String url = "https://mp.example/App/V2/Ad/getAdList";
        Map<String, String> paramsMap = new HashMap();
        paramsMap.put("p", String.valueOf(pageIndex));
        paramsMap.put("version", AppUtils.getPackageInfo2(getActivity()).versionName);
        paramsMap.put("appId", "Android");
        paramsMap.put("pageSize", String.valueOf(this.pageSize));
        paramsMap.put("expire", String.valueOf(1000));
        paramsMap.put("time", DateUtils.getNowTimestamp());
        UserModel user = (UserModel)AppUtils.loadObject("user");
        paramsMap.put("token", user.getToken());
        paramsMap.put("ad_type", String.valueOf(listType));
        // The signature covers every parameter added so far and is added last, so it does not
        // cover itself; a parameter added after this line would be left out of it.
        String sign = SignUtils.sign(paramsMap);
        paramsMap.put("sign", sign);
        // Type 3 goes through fetchWithFlag with the caller's flag, and every other type uses
        // fetch; both ask for a String response.
        if(listType == 3){
            requester.fetchWithFlag(url, paramsMap, (Class<T>)String.class, flag);
        }else{
            requester.fetch(url, paramsMap, (Class<T>)String.class);
        }
    }

    @Override
    public void showList(T data) {
        String str = data.toString();
        JSONObject json = JSONObject.parseObject(str);
        // Loading view and both refresh indicators are stopped before Code is checked, so they
        // finish even on an error code.
        this.loadingLayout.setVisibility(View.GONE);
        this.refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        if(json.getInteger("Code") == 0){
            JSONObject dataJson = json.getJSONObject("Data");
            List<AdvertModel> items = new ArrayList();
            items = JSONObject.parseArray(dataJson.getString("data"), AdvertModel.class);
            // An empty page changes nothing: the list, the selection and scroll loading stay as
            // they were.
            if(items.size() > 0){
                selectedId = dataJson.getString("select_id");
                this.adapter.setSelectedId(selectedId);
                // The server's select_id is shown and also persisted. onResume() and onUrlClicked compare
                // against the stored value.
                PreferencesUtil.setSelectAdId(dataJson.getString("select_id"));
                // Page 1 replaces the list, records the refresh time and stores user_last_opt's
                // mobile when its qrcode is present; later pages append.
                if(this.pageIndex == 1){
                    this.adverts.clear();
                    this.adverts.addAll(items);
                    adapter.notifyDataSetChanged();
                    this.refreshListView.setLastUpdatedLabel(DateUtils.getNowShortTime());
                    LastSetModel lastSetModel = JSONObject.parseObject(dataJson.getString("user_last_opt"), LastSetModel.class);
                    if(lastSetModel.getQrcode() != null){
                        PreferencesUtil.setSelectAdPhone(lastSetModel.getMobile());
                    }

                }else{
                    this.adverts.addAll(items);
                    adapter.notifyDataSetChanged();
                }

                // A short page means no more data: with pageSize 8, a page of 5 turns scroll
                // loading off until the next pull-down.
                if(items.size() < pageSize){
                    this.refreshListView.setScrollLoadEnabled(false);
                }
            }
        }else if(json.getInteger("Code") == 9){
            ToastUtils.showReloginDialog(getActivity());
        }
    }

    @Override
    public void showListWithFlag(T data, boolean flag) {
        // Parses like showList, but only marks select_id in the adapter without storing it, skips
        // the label and user_last_opt, and does not turn scroll loading off.
        String str = data.toString();
        JSONObject json = JSONObject.parseObject(str);
        this.loadingLayout.setVisibility(View.GONE);
        this.refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        if(json.getInteger("Code") == 0){
            JSONObject dataJson = json.getJSONObject("Data");
            List<AdvertModel> items = new ArrayList();
            items = JSONObject.parseArray(dataJson.getString("data"), AdvertModel.class);
            if(items.size() > 0){
                this.adapter.setSelectedId(dataJson.getString("select_id"));
                if(this.pageIndex == 1){
                    this.adverts.clear();
                    this.adverts.addAll(items);
                    adapter.notifyDataSetChanged();

                }else{
                    this.adverts.addAll(items);
                    adapter.notifyDataSetChanged();
                }
            }
        }else if(json.getInteger("Code") == 9){
            ToastUtils.showReloginDialog(getActivity());
        }
    }

    @Override
    public void showError(T data) {


    }

    @Override
    public void showErrorWithFlag(T data, boolean flag) {

    }

    @Override
    public void showEmpty(T data) {

    }

    @Override
    public void showLoading(T data) {

    }

    @Override
    public void hideLoading(T data) {

    }

    @Override
    public void showMessage(T data) {

    }

    @Override
    public void onUrlClicked(String url) {
        if(url.indexOf("http://") != -1 || url.indexOf("https://") != -1){
            for (AdvertModel advert : adverts){
                // For the advert whose id equals the stored selected id, the edit flag is stored
                // as 1 when is_edit is "1" and as 0 otherwise.
                if(advert.getId().equals(PreferencesUtil.getSelectAdId())){
                    if(advert.getIs_edit().equals("1")){
                        PreferencesUtil.setSelectAdIsEdit(1);
                    }else{
                        PreferencesUtil.setSelectAdIsEdit(0);
                    }
                }
            }
            PreferencesUtil.setSelectAdIsUrl(url);
        }else{
            // A non-empty url without a scheme gets an invalid-url toast, and an empty one gets a
            // not-changed toast.
            if(url.length() > 0){
                ToastUtils.showShortText(getActivity(), "url不合法");
            }else{
                ToastUtils.showShortText(getActivity(), "url未做修改");
            }

        }
    }
}
