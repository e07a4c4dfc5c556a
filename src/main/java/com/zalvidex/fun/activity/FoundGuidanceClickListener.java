/*
 * Moves a two-step guidance overlay forward on each click. The first click, while the top layout
 * shows, hides that layout, shows the bottom one and swaps in a new guidance image. A click while
 * the bottom layout shows records that the guidance has been seen and removes the fragment.
 */
package com.zalvidex.fun.activity;

import android.view.View;

import com.zalvidex.fun.R;
import com.zalvidex.fun.util.ImageUtil;
import com.zalvidex.fun.util.PreferencesUtil;

class FoundGuidanceClickListener implements View.OnClickListener {

    final MainActivity.FoundGuidanceFragment owner;

    /**
     * Instantiates a new found guidance click listener.
     *
     * @param foundGuidanceFragment the found guidance fragment
     */
    FoundGuidanceClickListener(MainActivity.FoundGuidanceFragment foundGuidanceFragment) {
        owner = foundGuidanceFragment;
    }

    @Override
    public void onClick(View v) {
        // This is checked before the top-layout branch so that the click which reveals the bottom
        // layout does not also close the guidance in the same call.
        if (owner.bottomLayout.getVisibility() == View.VISIBLE) {
            PreferencesUtil.setNewGuidance(false);
            owner.mainActivity.removeCurrentFragment();
        }
        if (owner.topLayout.getVisibility() == View.VISIBLE) {
            owner.topLayout.setVisibility(View.INVISIBLE);
            owner.bottomLayout.setVisibility(View.VISIBLE);
            owner.guidanceImage.setImageBitmap(
                    ImageUtil.decodeResource(owner.getActivity(), R.drawable.icon_toast_three));
        }
    }
}
