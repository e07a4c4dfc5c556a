/*
 * Displays one user's share totals and a list of their shared tasks, both taken from the fragment
 * arguments. newInstance packs the user model and the task list into a Bundle. onCreate unpacks
 * them and builds the adapter. onCreateView inflates and caches the layout once, and
 * onActivityCreated finds the views and fills them. Pull-to-refresh is disabled in both
 * directions, so the screen shows only the data it was created with.
 */
package com.zalvidex.fun.fragemnt;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvidex.fun.R;
import com.zalvidex.fun.adapter.UserShareAdapter;
import com.zalvidex.fun.base.BaseFragment;
import com.zalvidex.fun.model.ShareTaskModel;
import com.zalvidex.fun.model.ShareUserModel;
import com.zalvidex.fun.widget.hunk.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class UserShareFragment<T> extends BaseFragment<T> implements AdapterView.OnItemClickListener{

    private PullToRefreshListView refreshListView;
    private ListView listView;

    private TextView readTotalText;
    private TextView clickTotalText;
    private TextView rateText;

    private ShareUserModel model;
    private List<ShareTaskModel> shareTasks;
    private UserShareAdapter adapter;

    private View rootView;

    /**
     * Stores the model as a Serializable under "type" and the tasks as a parcelable list under
     * "data". Because of the cast, tasks has to actually be an ArrayList, or a ClassCastException
     * is thrown here.
     */
    public static UserShareFragment newInstance(ShareUserModel model,List<ShareTaskModel> tasks) {

        UserShareFragment fragment = new UserShareFragment();

        Bundle args = new Bundle();

        args.putSerializable("type", model);
        args.putParcelableArrayList("data", (ArrayList) tasks);

        fragment.setArguments(args);

        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the arguments without a null check, so the fragment has to be created through
        // newInstance, and the keys must match the ones written there.
        parseArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated only on the first call; later calls reuse the cached view.
        if (rootView == null){
            rootView = inflater.inflate(R.layout.framgnt_user_share,null);
        }

        // Detach the cached view from its previous parent before returning it
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A view that still has a parent cannot be added to a new container, so it is detached
        // before being returned.
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // bindData uses listView and the three text fields, so initViews has to run first.
        initViews();
        bindData();
    }

    private void parseArguments() {
        Bundle args = getArguments();
        model = (ShareUserModel) args.getSerializable("type");
        shareTasks = args.getParcelableArrayList("data");
        // The adapter is built here, before any view exists, and is attached to the list later in
        // bindData.
        adapter = new UserShareAdapter(getActivity(),shareTasks);
    }

    @Override
    public void initViews() {
        readTotalText = (TextView) rootView.findViewById(R.id.tv_read_total);
        clickTotalText = (TextView) rootView.findViewById(R.id.tv_click_total);
        rateText = (TextView) rootView.findViewById(R.id.tv_rate);

        refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.prsv_view);
        listView = refreshListView.getRefreshableView();
        // Both pull directions are off, so the list never reloads and only shows the tasks passed
        // in.
        refreshListView.setPullLoadEnabled(false);
        refreshListView.setPullRefreshEnabled(false);

        // Row clicks go to a ShareItemClickListener built with this fragment, not to the
        // onItemClick declared in this class.
        listView.setOnItemClickListener(new ShareItemClickListener(this));

    }

    @Override
    public void bindData() {
        listView.setAdapter(adapter);

        // Each total is taken straight from the model passed to newInstance.
        readTotalText.setText(model.getTaskArticleCount());
        clickTotalText.setText(model.getTaskAdCount());
        rateText.setText(model.getTaskClicksViews());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()){

        }
    }
}
