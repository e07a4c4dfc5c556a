/*
 * Opens ArticleOfLabelActivity for a tapped label. Each message's obj must be a GroupTabModel,
 * which is passed as the "Data" extra together with a true flag, and then the fade/hold transition
 * is applied. The what field is not checked, so every message is treated as an open request.
 */
package com.zalvidex.fun.fragemnt;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zalvidex.fun.R;
import com.zalvidex.fun.activity.ArticleOfLabelActivity;
import com.zalvidex.fun.model.GroupTabModel;

/**
 * 新闻资讯标签打开
 */
class LabelOpenHandler extends Handler {

    final ArticleLabelFragment fragment;

    LabelOpenHandler(ArticleLabelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        GroupTabModel groupModel = (GroupTabModel) msg.obj;
        Intent intent = new Intent(fragment.getActivity(), ArticleOfLabelActivity.class);
        intent.putExtra("Data", groupModel);
        intent.putExtra("flag", true);
        fragment.startActivity(intent);
        fragment.getActivity().overridePendingTransition(R.anim.fade, R.anim.hold);
    }
}
