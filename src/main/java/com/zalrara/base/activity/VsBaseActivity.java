/*
 * Base for the app's screens. After setContentView, a subclass calls initTitleNavBar to fetch the
 * title text view, then may call showLeftNavaBtn to show a left button that closes the screen.
 * mToast shows short messages using this activity as its context.
 */
package com.zalrara.base.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lxtdh.R;

public class VsBaseActivity extends Activity {

    /**
     * Holding this in a field initializer only stores the reference, so the context is not used
     * before the activity is attached.
     */
    protected Context mContext = this;
    protected TextView mTitleTextView;
    protected final ToastUtil mToast = new ToastUtil();

    protected void initTitleNavBar() {
        mTitleTextView = (TextView) findViewById(R.id.tv_title);
    }

    /**
     * Needs a content view that holds btn_nav_left, or findViewById gives null and the next line
     * throws.
     */
    protected void showLeftNavaBtn(int drawable) {
        View leftButton = findViewById(R.id.btn_nav_left);
        leftButton.setBackgroundResource(drawable);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public class ToastUtil {
        public void show(String text, int duration) {
            Toast.makeText(mContext, text, duration).show();
        }
    }
}
