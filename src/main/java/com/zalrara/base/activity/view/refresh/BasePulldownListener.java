/*
 * Callbacks for a pull-down list; PullDownView calls onMore with its list when the end nears.
 */
package com.zalrara.base.activity.view.refresh;

public abstract class BasePulldownListener {

    public abstract void onRefresh();

    public abstract void onMore(ScrollOverListView mListView);
}
