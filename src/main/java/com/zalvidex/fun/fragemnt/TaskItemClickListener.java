/*
 * Opens a share task's detail only when the current user's company status is 1; any other status
 * shows the fragment's shareDialog instead. For status 1, the adapter item serves as an Integer
 * index into taskList, and InteractionDetailActivity receives that task's id with type 0, launched
 * with the fade/hold transition.
 */
package com.zalvidex.fun.fragemnt;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.zalvidex.fun.BaseApplication;
import com.zalvidex.fun.R;
import com.zalvidex.fun.activity.InteractionDetailActivity;
import com.zalvidex.fun.model.ShareTaskModel;

class TaskItemClickListener implements AdapterView.OnItemClickListener {

    final UserTaskShareFragment fragment;

    TaskItemClickListener(UserTaskShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Depends on BaseApplication.currentUser having been set, which requestTaskList does
        // before each request.
        if(BaseApplication.currentUser.getCompanyStatus() == 1) {
            int index = (Integer) ((Adapter)parent.getAdapter()).getItem(position);
            Intent intent = new Intent(fragment.getActivity(), InteractionDetailActivity.class);
            intent.putExtra("id", ((ShareTaskModel) fragment.taskList.get(index)).getTask_id());
            intent.putExtra("type", 0);
            fragment.startActivity(intent);
            fragment.getActivity().overridePendingTransition(R.anim.fade, R.anim.hold);
        }else{
            fragment.shareDialog.show();
        }
    }
}
