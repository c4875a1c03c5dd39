package com.ixnotec.news.view;

import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * A grid inside a ScrollView. Measured with an UNSPECIFIED height, the manager reports a height
 * of 0, which makes StaggeredGridLayoutManager lay out every item (its "infinite" layout) and so
 * RecyclerView's auto-measure takes the height of all rows.
 */
public class ExStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    public ExStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public int getHeight() {
        return getHeightMode() == View.MeasureSpec.UNSPECIFIED ? 0 : super.getHeight();
    }
}
