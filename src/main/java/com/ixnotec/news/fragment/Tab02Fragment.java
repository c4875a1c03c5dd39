/*
 * Shows a swipe list of talking channels fetched 20 per page from the "talking/channels" endpoint.
 * Nothing loads at creation: the first time the tab is shown it refreshes with the loading
 * indicator, and every later showing refreshes silently. Pull-down and the error view reload page
 * 1 through refresh, and pull-up asks loadData for the next page while hasMore holds. The response
 * listener appends to the shared list, clearing it first on page 1, and builds the adapter from
 * that list on the first response.
 */
package com.ixnotec.news.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.ixnotec.news.R;
import com.ixnotec.news.adapter.ChannelAdapter;
import com.ixnotec.news.entity.ChannelItem;
import com.ixnotec.news.entity.ChannelListEntity;
import com.ixnotec.news.http.ApiManager;
import com.ixnotec.news.http.exception.ApiException;
import com.ixnotec.news.http.subscribers.SubscriberListener;
import com.ixnotec.news.view.SwipeListView;
import com.ixnotec.news.view.xlistview.XListView;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tab02Fragment extends BaseFragment {
    private ChannelAdapter adapter;
    private List<ChannelItem> list = new ArrayList<>();
    /**
     * Set false only by an empty or null page; a page with fewer than 20 items still leaves
     * pull-up on.
     */
    private boolean hasMore = true;
    private int page = 1;


    @BindView(R.id.listView)
    SwipeListView listView;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.rl_empty_view)
    RelativeLayout rl_empty_view;

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_tab_02;
    }

    @Override
    protected void onChildCreate(Bundle savedState) {
        initTitleBar(LEFT_NONE, R.string.tab_text_02, RIGHT_NONE);

        initLoadError(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refresh(false);
            }
        });

        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Pull-down reloads page 1 without the loading dialog.
                refresh(true);
            }

            @Override
            public void onLoadMore() {
                // When paging has ended, pull-up only ends its spinner and disables itself.
                if (hasMore) {
                    page++;
                    loadData(true);
                } else {
                    listView.stopLoadMore();
                    listView.setPullLoadEnable(false);
                }
            }
        });
    }

    private void refresh(boolean hideLoading) {
        // The end of data turned these off.
        hasMore = true;
        listView.setPullLoadEnable(true);
        page = 1;
        loadData(hideLoading);
    }


    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        refresh(false);
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        // Each return to the tab reloads page 1, replacing the list, without showing the loading
        // dialog.
        refresh(true);
    }

    /**
     * Sends page and a fixed page_size of 20; the shared list is only changed inside onNext.
     */
    private void loadData(boolean hideLoading) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("page_size", 20);

        ApiManager.getInstance().requestPost(getContext(), hideLoading, "talking/channels", ChannelListEntity.class,
                params, new SubscriberListener<ChannelListEntity>() {
                    @Override
                    public void onNext(ChannelListEntity t) {
                        hideLoadError();
                        if (t != null && t.getItems() != null) {
                            List<ChannelItem> items = t.getItems();

                            // Example: page 1 with 20 items replaces the list, page 2 with 5 items
                            // appends them, and only an empty page 3 ends paging.
                            if (page <= 1) {
                                list.clear();
                            }
                            if (items != null && items.size() > 0) {
                                list.addAll(items);
                            } else {
                                hasMore = false;
                            }
                        } else {
                            // A null body or item list, like an empty one, ends the data.
                            hasMore = false;
                        }

                        // The adapter and the empty view are attached once; later responses only
                        // notify, since they change the same list the adapter was built from.
                        if (adapter == null) {
                            adapter = new ChannelAdapter(getContext(), list);
                            listView.setAdapter(adapter);
                            listView.setEmptyView(rl_empty_view);
                        } else {
                            adapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void onError(ApiException e) {
                        // Both spinners are stopped on failure as well as on completion, so
                        // neither keeps running.
                        super.onError(e);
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
