/*
 * Opens the preview for a tapped card in the search results. The adapter's item at the tapped
 * position is an Integer index into the owner's userList. That card and its index are stored on
 * the owner, its template id picks which preview activity to open, and the preview is started for
 * result with request code 13.
 */
package com.zalvidex.fun.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.zalvidex.fun.R;
import com.zalvidex.fun.model.UserInfoModel;

class SearchCardItemClickListener implements AdapterView.OnItemClickListener {

    final SearchCardForResultActivity owner;

    /**
     * Instantiates a new search card item click listener.
     *
     * @param searchCardForResultActivity the search card for result activity
     */
    SearchCardItemClickListener(SearchCardForResultActivity searchCardForResultActivity) {
        owner = searchCardForResultActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The adapter item, not the list position, is the index into userList, so it must be an
        // Integer; any other item type fails the cast.
        int index = (Integer) ((Adapter) parent.getAdapter())
                .getItem(position);
        owner.position = index;
        owner.selectedUser = (UserInfoModel) owner.userList.get(index);
        Intent toDetail;
        // Template 3 and template 2 each have their own preview; every other template id falls
        // back to the style-one preview.
        if (((UserInfoModel) owner.userList.get(index)).getTemplate_id() == 3)
            toDetail = new Intent(owner, CardOfStyleThreePreviewActivity.class);
        else if (((UserInfoModel) owner.userList.get(index)).getTemplate_id() == 2)
            toDetail = new Intent(owner, CardOfStyleTwoPreviewActivity.class);
        else
            toDetail = new Intent(owner, CardOfStyleOnePreviewActivity.class);
        // The card goes in as Data with flag false for every template.
        toDetail.putExtra("Data", owner.selectedUser);
        toDetail.putExtra("flag", false);
        owner.startActivityForResult(toDetail, 13);
        owner.overridePendingTransition(R.anim.fade, R.anim.hold);
    }
}
