/*
 * Handles taps on AdvertListUploadFragment's list. While the adapter is in select mode, a tap only
 * leaves that mode and redraws. Otherwise the tap toggles the advert as the selection, updating
 * the fragment's selectId, the adapter highlight and the saved selection, and then records whether
 * the advert is editable.
 */
package com.zalvidex.fun.fragemnt;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.zalvidex.fun.model.AdvertModel;
import com.zalvidex.fun.util.PreferencesUtil;

class AdvertUploadItemClickListener implements AdapterView.OnItemClickListener {

    final AdvertListUploadFragment fragment;

    AdvertUploadItemClickListener(AdvertListUploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.adapter.isSelectMode()) {
            fragment.adapter.setSelectMode(false);
            fragment.adapter.notifyDataSetChanged();
        } else {
            // getItem yields an Integer index into adverts.
            AdvertModel model = (AdvertModel) fragment.adverts.get((Integer) ((Adapter)parent.getAdapter()).getItem(position));
            fragment.advertModel = model;
            // A second tap on the advert that is already selected deselects it, storing "" in all
            // three places.
            if (fragment.selectId.equals(fragment.advertModel.getId())) {
                fragment.selectId = "";
                fragment.adapter.setSelectedId("");
                PreferencesUtil.setSelectAdId("");
            } else {
                fragment.selectId = fragment.advertModel.getId();// 点击的id
                fragment.adapter.setSelectedId(fragment.selectId);
                PreferencesUtil.setSelectAdId(fragment.selectId);
            }
            // Only the exact string "1" stores 1; any other value stores 0.
            if (fragment.advertModel.getIs_edit().equals("1")) {
                PreferencesUtil.setSelectAdIsEdit(1);
            } else {
                PreferencesUtil.setSelectAdIsEdit(0);
            }
        }
    }
}
