/*
 * Toggles which advert is selected when a row of AdvertListFragment's list is tapped, keeping the
 * fragment field, the adapter highlight and the saved preference in step. Tapping the selected row
 * again clears all three to ""; tapping another row selects it and dispatches event 23 with the
 * fragment's listType. Either way, the stored edit flag follows the tapped advert.
 */
package com.zalvidex.fun.fragemnt;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.zalvidex.fun.EventDispatcher;
import com.zalvidex.fun.model.AdvertModel;
import com.zalvidex.fun.util.PreferencesUtil;

class AdvertItemClickListener implements AdapterView.OnItemClickListener {

    final AdvertListFragment fragment;

    AdvertItemClickListener(AdvertListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's item is an Integer index into adverts, not the model itself.
        AdvertModel model = (AdvertModel) fragment.adverts.get((Integer) ((Adapter)parent.getAdapter()).getItem(position));
        fragment.selectedAdvert = model;
        if (fragment.selectedId.equals(fragment.selectedAdvert.getId())) {
            fragment.selectedId = "";
            fragment.adapter.setSelectedId("");
            PreferencesUtil.setSelectAdId("");
        } else {
            fragment.selectedId = fragment.selectedAdvert.getId();
            fragment.adapter.setSelectedId(fragment.selectedId);
            PreferencesUtil.setSelectAdId(fragment.selectedId);
            // 通知文章广告已切换
            EventDispatcher.getInstance().dispatchEvent(23, fragment.listType);
        }
        // Only the exact string "1" counts as editable; any other value stores 0.
        if (model.getIs_edit().equals("1")) {
            PreferencesUtil.setSelectAdIsEdit(1);
        } else {
            PreferencesUtil.setSelectAdIsEdit(0);
        }
    }
}
