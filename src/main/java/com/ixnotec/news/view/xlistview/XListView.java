/*
 * ListView with pull-down refresh and load-more, driven by PullHelper. Its header and footer are
 * added as non-selectable rows. Every touch goes to the helper before normal dispatch, and
 * stopping a scroll with the last row visible asks for more.
 */
package com.ixnotec.news.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

public class XListView extends ListView {
    private final PullHelper helper;

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        helper = new PullHelper(context);
        addHeaderView(helper.header, null, false);
        addFooterView(helper.footer, null, false);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                // getCount includes the header and footer, so the last position is the footer row.
                if (state == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
                    helper.loadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
            }
        });
    }

    public void setXListViewListener(IXListViewListener listener) {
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
        // The header row is position 0, so the list counts as at the top while the header is
        // visible.
        helper.onTouch(ev, getFirstVisiblePosition() == 0);
        return super.dispatchTouchEvent(ev);
    }
}
