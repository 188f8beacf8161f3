/*
 * Joins the app name and share text with a full-width colon and sets that as the social service's
 * content, then opens its share panel. Call configPlatforms before initShare so the content is in
 * place. initShare casts the context, so it must be an Activity.
 */
package com.zalrara.base.activity.view.tools;

import android.app.Activity;
import android.content.Context;

import com.lxtdh.R;
import com.umeng.socialize.controller.UMSocialService;

public class ShareUtil {

    private final UMSocialService mController;
    private final Context mContext;

    public ShareUtil(UMSocialService controller, Context context) {
        mController = controller;
        mContext = context;
    }

    public void configPlatforms() {
        mController.setShareContent(mContext.getString(R.string.app_name) + "：" + mContext.getString(R.string.share_text));
    }

    public void initShare() {
        mController.openShare((Activity) mContext, false);
    }
}
