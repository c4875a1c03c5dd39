/*
 * Shows a paged article list for one tag, with pull-to-refresh and pull-up loading. The shared
 * page and hasMore fields drive loadData(): refresh and the error retry reset them to page 1,
 * load-more advances the page only while more data is expected. Each response appends into the one
 * list that the adapter wraps, clearing it first for page 1. The adapter is built on the first
 * successful response and only notified afterwards.
 */
package com.ixnotec.news.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.ixnotec.news.R;
import com.ixnotec.news.adapter.HomeAdapter;
import com.ixnotec.news.entity.ArticleDataEntity;
import com.ixnotec.news.entity.HomeItem;
import com.ixnotec.news.http.ApiManager;
import com.ixnotec.news.http.exception.ApiException;
import com.ixnotec.news.http.subscribers.SubscriberListener;
import com.ixnotec.news.view.SwipeListView;
import com.ixnotec.news.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeListActivity extends BaseActivity {
    @BindView(R.id.listView)
    SwipeListView listView;
    @BindView(R.id.rl_empty_view)
    RelativeLayout rl_empty_view;
    /**
     * Sent as the list's tag parameter; stays null when no extras arrive.
     */
    private String tag;
    private String title;
    /**
     * Owned by the activity and shared with the adapter, which is why it is cleared and refilled
     * in place rather than replaced.
     */
    private List<HomeItem> list = new ArrayList<>();
    private HomeAdapter adapter;
    /**
     * Turns false on an empty page, a missing body or an error; only refresh or retry sets it
     * back.
     */
    private boolean hasMore = true;
    private int page = 1;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_home_list;
    }

    @Override
    protected void onChildCreate(Bundle extra) {
        initLoadError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry starts over from page 1 and re-enables pull-up, which an earlier error
                // turned off.
                page = 1;
                hasMore = true;
                listView.setPullLoadEnable(true);
                loadData();
            }
        });
        if (extra != null) {
            tag = extra.getString("extra_list_tag");
            title = extra.getString("extra_list_title");
        }
        if (!TextUtils.isEmpty(title)) {
            initTitleBar(LEFT_BACK, title, RIGHT_NONE);
        } else {
            initTitleBar(LEFT_BACK, "列表", RIGHT_NONE);
        }
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                hasMore = true;
                listView.setPullLoadEnable(true);
                loadData();
            }

            @Override
            public void onLoadMore() {
                // With pages of 20, 20, 20 and then an empty fourth, hasMore becomes false, so the
                // next pull-up just stops loading and turns load-more off.
                if (hasMore) {
                    page++;
                    loadData();
                } else {
                    listView.stopLoadMore();
                    listView.setPullLoadEnable(false);
                }
            }
        });
        loadData();
    }

    private void loadData() {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("tag", tag);
        params.put("page_size", 20);
        ApiManager.getInstance().requestGet(this, "article/list", ArticleDataEntity.class, params, new SubscriberListener<ArticleDataEntity>() {
            @Override
            public void onNext(ArticleDataEntity t) {
                hideLoadError();
                if (t != null && t.getItems() != null) {
                    // Refresh replaces the list; later pages append to it.
                    if (page == 1) {
                        list.clear();
                    }
                    list.addAll(t.getItems());
                    if (t.getItems().isEmpty()) {
                        hasMore = false;
                    }
                } else {
                    hasMore = false;
                }
                // Creating the adapter only after the first response also attaches the empty view
                // at that point.
                if (adapter == null) {
                    adapter = new HomeAdapter(HomeListActivity.this, list);
                    listView.setAdapter(adapter);
                    listView.setEmptyView(rl_empty_view);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // Any failure stops paging until the user refreshes or retries.
                hasMore = false;
                listView.setPullLoadEnable(false);
                listView.stopRefresh();
                listView.stopLoadMore();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        });
    }
}
