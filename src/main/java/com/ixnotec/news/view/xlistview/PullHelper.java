/*
 * Drives the pull-down header and load-more footer shared by XListView and XScrollView. The host
 * passes every touch to onTouch and calls loadMore at the end of its content. The listener's
 * onRefresh or onLoadMore then runs, and further refreshes or loads stay blocked until the host
 * calls stopRefresh or stopLoadMore.
 */
package com.ixnotec.news.view.xlistview;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Header and footer of XListView and XScrollView: pull-down refresh and load-more states.
 */
class PullHelper implements View.OnClickListener {
    final TextView header;
    final TextView footer;
    XListView.IXListViewListener listener;
    private final int threshold;
    private int pull;
    private float lastY;
    private boolean loadEnable = true, refreshing, loading;

    PullHelper(Context context) {
        // 60 dp in pixels, 120 at density 2: the footer height, and the pull a release must exceed
        // to refresh.
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        header = text(context, "下拉刷新", 0);
        footer = text(context, "加载更多", threshold);
        footer.setOnClickListener(this);
    }

    private static TextView text(Context context, String s, int height) {
        TextView v = new TextView(context);
        v.setGravity(Gravity.CENTER);
        v.setText(s);
        v.setHeight(height);
        return v;
    }

    private void setPull(int height) {
        pull = height;
        header.setHeight(height);
        header.setText(refreshing ? "正在刷新…" : height > threshold ? "松开刷新" : "下拉刷新");
    }

    void onTouch(MotionEvent ev, boolean atTop) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Only half of the finger's move applies: a 100 px drag grows the header by 50. An
                // open header also shrinks on upward moves, clamped at 0.
                if (atTop && !refreshing && (pull > 0 || dy > 0)) {
                    setPull(Math.max(0, pull + (int) (dy / 2)));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // During a refresh the header sits at exactly threshold and moves are ignored, so
                // another release cannot start a second refresh.
                if (pull > threshold && listener != null) {
                    refreshing = true;
                    setPull(threshold);
                    listener.onRefresh();
                } else if (!refreshing) {
                    setPull(0);
                }
                break;
        }
    }

    void loadMore() {
        // One load at a time and never during a refresh; without a listener nothing happens.
        if (loadEnable && !loading && !refreshing && listener != null) {
            loading = true;
            footer.setText("正在加载…");
            listener.onLoadMore();
        }
    }

    @Override
    public void onClick(View v) {
        loadMore();
    }

    void setLoadEnable(boolean enable) {
        loadEnable = enable;
        footer.setHeight(enable ? threshold : 0);
    }

    void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            setPull(0);
        }
    }

    void stopLoadMore() {
        loading = false;
        footer.setText("加载更多");
    }
}
