/*
 * ScrollView counterpart of XListView using the same PullHelper. setView wraps the content between
 * the helper's header and footer. Touches at scroll offset 0 can pull the header down, and
 * scrolling to the bottom asks for more.
 */
package com.ixnotec.news.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class XScrollView extends ScrollView {
    private final PullHelper helper;

    /**
     * Adds nothing to onRefresh and onLoadMore.
     */
    public interface IXScrollViewListener extends XListView.IXListViewListener {
    }

    public XScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        helper = new PullHelper(context);
    }

    /**
     * Must be called once, before scrolling, since a ScrollView takes a single child and
     * onScrollChanged reads it.
     */
    public void setView(View content) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(helper.header);
        layout.addView(content);
        layout.addView(helper.footer);
        addView(layout);
    }

    public void setIXScrollViewListener(IXScrollViewListener listener) {
        helper.listener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        helper.setLoadEnable(enable);
    }

    public void stopRefresh() {
        helper.stopRefresh();
    }

    public void stopLoadMore() {
        helper.stopLoadMore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        helper.onTouch(ev, getScrollY() == 0);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The bottom is reached when the offset plus the visible height covers the child: 1200 +
        // 800 against a 2000 px child calls loadMore.
        if (t + getHeight() >= getChildAt(0).getHeight()) {
            helper.loadMore();
        }
    }
}
