/*
 * A small menu screen: the back icon closes it, and the modify text opens SetadActivity with a
 * fade transition, leaving this screen underneath on the back stack.
 */
package com.zalvidex.fun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvidex.fun.R;

public class SettagActivity extends Activity implements OnClickListener {

    private ImageView backView;
    private TextView modifyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settag);

        initViews();
    }

    private void initViews() {
        backView = (ImageView) findViewById(R.id.st_back);
        backView.setOnClickListener(this);

        modifyView = (TextView) findViewById(R.id.modify);
        modifyView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.st_back://返回键
                this.finish();
                break;

            case R.id.modify:

                // It starts without asking for a result, so nothing chosen on SetadActivity comes
                // back to this screen.
                startActivity(new Intent(this, SetadActivity.class));
                overridePendingTransition(R.anim.fade, R.anim.hold);

                break;
            default:
                break;
        }
    }
}
