package com.zalvidex.fun.activity;

import android.view.View;

class PreviewArticleClickListener implements View.OnClickListener {

    final PreviewArticleActivity owner;

    /**
     * Instantiates a new preview article click listener.
     *
     * @param previewArticleActivity the preview article activity
     */
    PreviewArticleClickListener(PreviewArticleActivity previewArticleActivity) {
        owner = previewArticleActivity;
    }

    @Override
    public void onClick(View v) {
    }

}
