/*
 * Staggered grid manager that reports a height of 0 whenever it is measured with no height limit,
 * and its real height otherwise.
 */
package com.ixnotec.news.view;

import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * A grid inside a ScrollView: an UNSPECIFIED height lays out every item, so all rows show.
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
