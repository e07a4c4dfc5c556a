/*
 * Each long press flips AdvertListUploadFragment's adapter into or out of select mode and redraws
 * the list. Returning true marks the press as handled, so no ordinary item click follows it.
 */
package com.zalvidex.fun.fragemnt;

import android.view.View;
import android.widget.AdapterView;

class AdvertUploadLongClickListener implements AdapterView.OnItemLongClickListener {

    final AdvertListUploadFragment fragment;

    AdvertUploadLongClickListener(AdvertListUploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) // 长按显示删除图标
    {
        if (fragment.adapter.isSelectMode()) {
            fragment.adapter.setSelectMode(false);
            fragment.adapter.notifyDataSetChanged();
        } else {
            fragment.adapter.setSelectMode(true);
            fragment.adapter.notifyDataSetChanged();
        }
        return true;
    }
}
