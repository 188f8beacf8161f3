/*
 * Plain ListView; lacking an AttributeSet constructor, it can't be inflated from XML.
 */
package com.zalrara.base.activity.view.refresh;

import android.content.Context;
import android.widget.ListView;

public class ScrollOverListView extends ListView {

    public ScrollOverListView(Context context) {
        super(context);
    }
}
