/*
 * XListView with no added behaviour; it brings the same pull-to-refresh and load-more handling.
 */
package com.ixnotec.news.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnotec.news.view.xlistview.XListView;

public class SwipeListView extends XListView {

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
