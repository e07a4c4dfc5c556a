/*
 * Handles a click on one of AdvertFragment's tab views by walking every child of tabContent. The
 * clicked child gets black text and a visible marker image, and it moves the view pager to its own
 * index; every other child turns gray with its marker hidden.
 */
package com.zalvidex.fun.fragemnt;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvidex.fun.R;

class AdvertTabClickListener implements View.OnClickListener {

    final AdvertFragment fragment;

    AdvertTabClickListener(AdvertFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // A child's position in tabContent doubles as its pager page, so tabs must be added in
        // page order, and each child needs both tag views or the lookups return null.
        for (int i = 0; i < fragment.tabContent.getChildCount(); i++) {
            View v = fragment.tabContent.getChildAt(i);
            TextView tv = (TextView) v.findViewById(R.id.tv_game_item_tag);
            ImageView imageView = (ImageView) v.findViewById(R.id.iv_game_item_tag);
            if (v != view) {
                tv.setTextColor(fragment.getResources().getColor(R.color.gray));
                imageView.setVisibility(View.INVISIBLE);
            } else {
                tv.setTextColor(fragment.getResources().getColor(R.color.black));
                fragment.viewPager.setCurrentItem(i);
                imageView.setVisibility(View.VISIBLE);
            }
        }
    }
}
