/*
 * Shows article groups fetched from the server in two grids: the first six groups with icons in
 * the top grid, and the rest by name in the second. Both adapters hold the fragment's own groups
 * list. showContent therefore refreshes both grids by refilling that list in place and notifying
 * each adapter. onCreate creates the requester and the list. onCreateView inflates the layout once
 * and wires the adapters, bindData sends the signed request, and showContent parses the JSON
 * reply.
 */
package com.zalvidex.fun.fragemnt;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.R;
import com.zalvidex.fun.base.BaseFragment;
import com.zalvidex.fun.callback.ContentView;
import com.zalvidex.fun.model.GroupTabModel;
import com.zalvidex.fun.presenter.ExtraRequest;
import com.zalvidex.fun.util.AppUtils;
import com.zalvidex.fun.util.DateUtils;
import com.zalvidex.fun.util.ImageUtil;
import com.zalvidex.fun.util.SignUtils;
import com.zalvidex.fun.util.ToastUtils;
import com.zalvidex.fun.widget.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import android.support.annotation.Nullable;
import com.alibaba.fastjson.JSONObject;

public class ArticleLabelFragment<T> extends BaseFragment<T> implements View.OnClickListener, ContentView<T> {
    private MyGridView firstGrid;
    private LabelAdapter firstAdapter;
    private MyGridView secondGrid;
    private RecommendAdapter secondAdapter;
    private View rootView;
    private ExtraRequest<T> requester;
    /**
     * Shared by reference with both adapters, so it must be changed in place with clear and
     * addAll; assigning a new list would leave the adapters showing the old one.
     */
    private List<GroupTabModel> groups;
    Handler handler = new LabelOpenHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, before onCreateView calls bindData, so the requester and list exist
        // when the adapters are built and the request is sent.
        initFields();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated once and reused; the parent check below detaches a reused view from its old
        // container before it is returned.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_selection_classify, null);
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

    private void initFields() {
        requester = new ExtraRequest<T>(this, getActivity());
        groups = new ArrayList<>();
    }

    @Override
    public void initViews() {
        firstGrid = (MyGridView) rootView.findViewById(R.id.gv_tab1);
        secondGrid = (MyGridView) rootView.findViewById(R.id.gv_tab2);
    }

    @Override
    public void bindData() {
        firstAdapter = new LabelAdapter(getActivity(), groups);
        secondAdapter = new RecommendAdapter(getActivity(), groups);

        firstGrid.setAdapter(firstAdapter);
        secondGrid.setAdapter(secondAdapter);
        requestGroups();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    private void requestGroups() {
        // The current user is reloaded before each request, so the token below comes from the
        // latest stored user.
        BaseApplication.currentUser = AppUtils.getCurrentUser();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("version", AppUtils.getPackageInfo2(getActivity()).versionName);
        params.put("appId", "Android");
        params.put("expire", String.valueOf(1000));
        params.put("time", DateUtils.getNowCompactTimestamp());
        params.put("token", BaseApplication.currentUser.getToken());
        // SignUtils.sign receives the map before "sign" is put into it, so it sees only the
        // parameters above; any new parameter has to be added before this line.
        params.put("sign", SignUtils.sign(params));
        // String.class is cast to Class<T> so the reply arrives as a string; showContent depends
        // on this when it parses content.toString() as JSON.
        requester.fetch("http://mp.service-host.example/App/V2/article/getGroup", params, (Class<T>) String.class);
    }

    @Override
    public void showContent(T content) {
        JSONObject json = JSONObject.parseObject(content.toString());

        // Code 0 replaces the groups with the parsed Data array and Code 9 opens the re-login
        // dialog; any other code leaves both grids unchanged with no message.
        if (json.getInteger("Code") == 0) {
            List<GroupTabModel> items = JSONObject.parseArray(json.getString("Data"), GroupTabModel.class);
            groups.clear();
            groups.addAll(items);
            firstAdapter.notifyDataSetChanged();
            secondAdapter.notifyDataSetChanged();
        } else if (json.getInteger("Code") == 9) {
            ToastUtils.showReloginDialog(getActivity());
        }
    }

    @Override
    public void showHeader(T header) {

    }

    @Override
    public void showFooter(T footer) {

    }

    // shows the first six groups with their icons
    class LabelAdapter extends BaseAdapter {
        final ArticleLabelFragment<T> fragment = ArticleLabelFragment.this;
        List<GroupTabModel> groups;
        private Context context;

        public LabelAdapter(Context context, List<GroupTabModel> groups) {
            this.context = context;
            this.groups = groups;
        }

        @Override
        public int getCount() {
            // Caps the top grid at six items: 10 groups give 6, and 4 groups give 4.
            return groups.size() == 0 ? 0 : Math.min(groups.size(), 6);
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the group; code that needs the model reads the groups list
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_label_classify, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_label);
                viewHolder.label = (TextView) convertView.findViewById(R.id.tv_label);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.label.setText(groups.get(position).getGroupName());
            ImageUtil.displayItmoImage(groups.get(position).getImgurl(), viewHolder.icon);
            // A new listener holding the current position is set on every bind, so a recycled view
            // never keeps the position of its earlier row.
            convertView.setOnClickListener(new LabelItemClickListener(this, position));
            return convertView;
        }
    }

    /**
     * Used by both adapters; RecommendAdapter fills only label, so icon stays null in its holders.
     */
    class ViewHolder {
        ImageView icon;
        TextView label;
    }

    // shows the groups after the first six, by name only
    class RecommendAdapter extends BaseAdapter {
        final ArticleLabelFragment<T> fragment = ArticleLabelFragment.this;
        List<GroupTabModel> groups;
        private Context context;

        public RecommendAdapter(Context context, List<GroupTabModel> groups) {
            this.context = context;
            this.groups = groups;
        }

        @Override
        public int getCount() {
            // Shows only what the top grid cannot: 10 groups give 4 items here, and 6 or fewer
            // give 0.
            return groups.size() == 0 ? 0 : Math.max(groups.size() - 6, 0);
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_recommend, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.label = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Positions here start after the six groups in the top grid, so position 0 maps to
            // groups.get(6); the count above keeps position + 6 inside the list.
            viewHolder.label.setText(groups.get(position + 6).getGroupName());
            // The listener receives the grid position without the offset of six.
            convertView.setOnClickListener(new LabelOffsetItemClickListener(this, position));
            return convertView;
        }
    }
}
