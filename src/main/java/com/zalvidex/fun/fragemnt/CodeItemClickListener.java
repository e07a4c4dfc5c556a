/*
 * Handles taps on AdvertOfCodeFragment's list of CodeModel entries. In select mode a tap just
 * leaves that mode and redraws. Otherwise it toggles the tapped code as the selection, keeping
 * selectId, the adapter highlight and the saved ad code equal; tapping the selected code again
 * clears all three to "".
 */
package com.zalvidex.fun.fragemnt;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.zalvidex.fun.model.CodeModel;
import com.zalvidex.fun.util.PreferencesUtil;

class CodeItemClickListener implements AdapterView.OnItemClickListener {

    final AdvertOfCodeFragment fragment;

    CodeItemClickListener(AdvertOfCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.adapter.isSelectMode()) {
            fragment.adapter.setSelectMode(false);
            fragment.adapter.notifyDataSetChanged();
        } else {
            // Items are Integer indexes into codes.
            CodeModel model = (CodeModel) fragment.codes.get((Integer) ((Adapter)parent.getAdapter()).getItem(position));
            fragment.codeModel = model;
            if (fragment.selectId.equals(fragment.codeModel.getId())) {
                fragment.selectId = "";
                fragment.adapter.setSelectedId("");
                PreferencesUtil.setSelectAdCode("");
            } else {
                fragment.selectId = fragment.codeModel.getId();// 点击的id
                fragment.adapter.setSelectedId(fragment.selectId);
                PreferencesUtil.setSelectAdCode(fragment.selectId);
            }
        }
    }
}
