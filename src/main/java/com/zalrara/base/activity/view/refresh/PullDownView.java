/*
 * Puts a ScrollOverListView across the whole layout and acts as its scroll listener. When the last
 * visible row comes within mIndex rows of the end, it asks the BasePulldownListener for more.
 * mFetching blocks repeat requests until RefreshComplete or notifyDidMore clears it. Loading
 * triggers only while the footer is attached, so a caller removes the footer once there is nothing
 * left to fetch.
 */
package com.zalrara.base.activity.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

// 滑到末尾时自动加载更多
public class PullDownView extends LinearLayout implements AbsListView.OnScrollListener {

    private final ScrollOverListView mListView;
    private final TextView mFooter;
    private BasePulldownListener mListener;
    private boolean mAutoFetchMore;
    private int mIndex;
    private boolean mFetching;

    public PullDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mListView = new ScrollOverListView(context);
        mListView.setOnScrollListener(this);
        addView(mListView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mFooter = new TextView(context);
        mFooter.setText("正在加载...");
    }

    public ScrollOverListView getListView() {
        return mListView;
    }

    public void setOnPullDownListener(BasePulldownListener listener) {
        mListener = listener;
    }

    /**
     * index is how many rows before the end loading starts; 0 waits for the very last item,
     * counting the footer.
     */
    public void enableAutoFetchMore(boolean enable, int index) {
        mAutoFetchMore = enable;
        mIndex = index;
    }

    /**
     * Adding the footer also enables auto-loading, because onScroll requires at least one footer
     * view.
     */
    public void setShowFooter() {
        mListView.addFooterView(mFooter, null, false);
    }

    public void setHideFooter() {
        mListView.removeFooterView(mFooter);
    }

    // 没有头部
    public void setHideHeader() {
    }

    public void RefreshComplete() {
        mFetching = false;
    }

    public void notifyDidMore() {
        mFetching = false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount includes the footer. With 10 rows, a footer and mIndex 0, total is 11;
        // showing from item 2 with 9 visible gives 2 + 9 = 11 ≥ 11, so a fetch starts.
        if (mAutoFetchMore && !mFetching && mListView.getFooterViewsCount() > 0 && totalItemCount > 1
                && firstVisibleItem + visibleItemCount >= totalItemCount - mIndex) {
            mFetching = true;
            // setOnPullDownListener must come before auto-fetch can fire, or this throws
            // NullPointerException.
            mListener.onMore(mListView);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
