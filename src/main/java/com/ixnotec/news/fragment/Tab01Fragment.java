/*
 * Shows a three-column staggered grid of brand items that pages in 20 at a time from the
 * "category/list" endpoint. Pull-down and the load-error view call refresh, which resets the
 * paging state and reloads page 1; pull-up calls loadData for the next page while hasMore holds.
 * The page counter, the hasMore flag and the list are shared between these callbacks and the
 * response listener, which uses page to decide whether to replace or append. The adapter is
 * created from the list on the first response and is only notified after that.
 */
package com.ixnotec.news.fragment;

import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.ixnotec.news.R;
import com.ixnotec.news.adapter.StarAdapter;
import com.ixnotec.news.entity.BrandEntity;
import com.ixnotec.news.entity.BrandItem;
import com.ixnotec.news.http.ApiManager;
import com.ixnotec.news.http.exception.ApiException;
import com.ixnotec.news.http.subscribers.SubscriberListener;
import com.ixnotec.news.util.Utility;
import com.ixnotec.news.view.ExStaggeredGridLayoutManager;
import com.ixnotec.news.view.MyRecyclerView;
import com.ixnotec.news.view.xlistview.XScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 品牌页
 *
 */
public class Tab01Fragment extends BaseFragment {
    /**
     * Rows asked for per request; a page that returns fewer than this is taken as the last one.
     */
    private static final int PAGE_SIZE = 20;
    private StarAdapter adapter;
    private MyRecyclerView recyclerView;
    /**
     * Backing list for the adapter; responses change this same object in place rather than
     * replacing it.
     */
    private List<BrandItem> list = new ArrayList<>();

    /**
     * Set false when a page comes back short or empty, and at the same time pull-up is disabled;
     * only refresh turns both back on.
     */
    private boolean hasMore = true;
    /**
     * 1-based page to request next; raised before a load-more call and lowered again if that call
     * fails.
     */
    private int page = 1;

    @BindView(R.id.scroll_view)
    XScrollView scrollView;
    @BindView(R.id.rl_empty_view)
    RelativeLayout rl_empty_view;

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_tab_01;
    }

    @Override
    protected void onChildCreate(Bundle savedState) {
        initTitleBar(LEFT_NONE, R.string.tab_text_01, RIGHT_NONE);
        initLoadError(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refresh(false);
            }
        });


        // The grid lives inside the content view given to the pull-to-refresh scroll view, not in
        // the fragment's own layout, so it is found here rather than bound.
        View contentView = View.inflate(getContext(), R.layout.layout_content_fragment01, null);
        recyclerView = contentView.findViewById(R.id.recyclerView);

        scrollView.setView(contentView);
        scrollView.setPullLoadEnable(true);

        // 3 columns, vertical orientation
        ExStaggeredGridLayoutManager manager = new ExStaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        scrollView.setIXScrollViewListener(new XScrollView.IXScrollViewListener() {
            @Override
            public void onRefresh() {
                refresh(false);
            }

            @Override
            public void onLoadMore() {
                // Once hasMore is false, pull-up only ends its spinner and disables itself instead
                // of sending a request.
                if (hasMore) {
                    page++;
                    loadData(true);
                } else {
                    scrollView.stopLoadMore();
                    scrollView.setPullLoadEnable(false);
                }
            }
        });



        refresh(false);

    }

    private void refresh(boolean hideLoading) {
        hasMore = true;
        scrollView.setPullLoadEnable(true);
        page = 1;
        loadData(hideLoading);
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Reloads page 1 when the tab is first shown to the user, in addition to the load started
        // in onChildCreate.
        refresh(false);
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
    }

    /**
     * Posts page and page_size as request parameters; onNext merges the result into the list,
     * while onError and onCompleted both stop the refresh and load-more spinners.
     */
    private void loadData(boolean hideLoading) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("page_size", PAGE_SIZE);

        ApiManager.getInstance().requestPost(getContext(), hideLoading, "category/list", BrandEntity.class,
                params, new SubscriberListener<BrandEntity>() {
                    @Override
                    public void onNext(BrandEntity t) {
                        hideLoadError();

                        if (t != null) {
                            List<BrandItem> items = t.getItems();
                            // A later page never clears the list. Page 1 replaces what a previous
                            // refresh loaded, even when it is empty.
                            if (page == 1) {
                                list.clear();
                            }
                            if (items != null && items.size() > 0) {
                                list.addAll(items);
                                // Example: page 3 returning 12 items appends them and ends paging;
                                // a full 20 keeps pull-up on, and if the next page then comes back
                                // empty, paging ends with a toast.
                                if (items.size() < PAGE_SIZE) {
                                    hasMore = false;
                                    scrollView.setPullLoadEnable(false);
                                }
                            } else {
                                hasMore = false;
                                scrollView.setPullLoadEnable(false);
                                Utility.shortToast(getContext(), "已加载全部");
                            }
                        }

                        // A null body skips the list update above but still reaches this step, so
                        // the view is refreshed either way.
                        if (adapter == null) {
                            adapter = new StarAdapter(getContext(), list);
                            recyclerView.setAdapter(adapter);
                            // The empty view is attached only once, together with the adapter.
                            recyclerView.setEmptyView(rl_empty_view);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        // A failed page is asked for again.
                        if (page > 1) {
                            page--;
                        }
                        scrollView.stopRefresh();
                        scrollView.stopLoadMore();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        scrollView.stopRefresh();
                        scrollView.stopLoadMore();
                    }
                });
    }

}
