/*
 * Shows the shared title bar with a back button and the record title. The order matters: the bar's
 * views exist only after setContentView, and mTitleTextView is set only by initTitleNavBar.
 */
package com.zalrara.base.activity.me;

import android.os.Bundle;

import com.lxtdh.R;
import com.zalrara.base.activity.VsBaseActivity;

// 绑定微信界面
public class VsGetRecordActivity extends VsBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vs_title_bar);
        initTitleNavBar();
        showLeftNavaBtn(R.drawable.vs_title_back_selecter);
        mTitleTextView.setText(R.string.vs_get_record_title);
    }
}
