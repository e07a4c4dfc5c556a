/*
 * Hosts two article lists, listview_read and listview_share, each backed by its own
 * ArticleAdapter. The adapters are created in onCreate. The layout is inflated once and cached in
 * rootView. onActivityCreated then looks up both lists in that cached view and attaches the
 * adapters.
 */
package com.zalvidex.fun.fragemnt;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvidex.fun.R;
import com.zalvidex.fun.adapter.ArticleAdapter;
import com.zalvidex.fun.base.BaseFragment;
import com.zalvidex.fun.widget.MyListView;

public class ArticleMainFragment<T> extends BaseFragment<T> implements View.OnClickListener{
    private MyListView readListView;
    private ArticleAdapter readAdapter;

    private MyListView shareListView;
    private ArticleAdapter shareAdapter;

    private View rootView;


    /**
     * Stores the given id in the arguments under the key "type" and returns a raw-typed fragment.
     */
    public static ArticleMainFragment newInstance(String id) {

        ArticleMainFragment fragment = new ArticleMainFragment();

        Bundle args = new Bundle();

        args.putString("type", id);

        fragment.setArguments(args);

        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAdapters();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated only on the first call, so every later call returns the same view
        // tree.
        if (rootView == null){
            rootView = inflater.inflate(R.layout.framgnt_article_main,null);
        }

        // Detach the cached view from its previous parent before returning it
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // Returning a view that still has a parent would make the container's addView throw, so it
        // is removed first.
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so rootView is already set. initViews has to come before
        // initData because initData uses the list fields that initViews assigns.
        initViews();
        initData();
    }

    private void initAdapters() {
        shareAdapter = new ArticleAdapter(getActivity());
        readAdapter = new ArticleAdapter(getActivity());

    }

    @Override
    public void initViews() {
        readListView = (MyListView) rootView.findViewById(R.id.listview_read);
        shareListView = (MyListView) rootView.findViewById(R.id.listview_share);
        shareListView.setFocusable(false);
        readListView.setFocusable(false);
    }

    @Override
    public void initData() {
        shareListView.setAdapter(shareAdapter);
        readListView.setAdapter(readAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }
}
