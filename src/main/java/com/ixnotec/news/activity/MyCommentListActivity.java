/*
 * Lists the user's own comments from comment/mine, 20 per page, with pull-to-refresh and
 * load-more. The page field is shared by the listeners and loadData: refresh and the error-panel
 * retry reset it to 1, load-more increments it before the request, and the response handler uses
 * it to decide whether to replace or append.
 */
package com.ixnotec.news.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixnotec.news.R;
import com.ixnotec.news.entity.CommentItem;
import com.ixnotec.news.http.ApiManager;
import com.ixnotec.news.http.exception.ApiException;
import com.ixnotec.news.http.subscribers.SubscriberListener;
import com.ixnotec.news.view.SwipeListView;
import com.ixnotec.news.view.xlistview.XListView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的评论
 */
public class MyCommentListActivity extends BaseActivity {
    private static final int PAGE_SIZE = 20;
    @BindView(R.id.listView)
    SwipeListView listView;
    @BindView(R.id.rl_empty_view)
    RelativeLayout rl_empty_view;
    private ArrayAdapter<CommentItem> adapter;
    /**
     * 1-based index of the page most recently requested; rolled back after a failed load-more so
     * the same page is retried.
     */
    private int page = 1;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_home_list;
    }

    @Override
    protected void onChildCreate(Bundle extra) {
        initTitleBar(LEFT_BACK, R.string.text_title_my_comment, RIGHT_NONE);
        initLoadError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                loadData();
            }
        });
        // Uses the platform two-line item, with the comment content in the first line and its
        // title in the second.
        adapter = new ArrayAdapter<CommentItem>(this, android.R.layout.simple_list_item_2, android.R.id.text1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).getContent());
                ((TextView) view.findViewById(android.R.id.text2)).setText(getItem(position).getTitle());
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setEmptyView(rl_empty_view);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                page++;
                loadData();
            }
        });
        loadData();
    }

    private void loadData() {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("page_size", PAGE_SIZE);
        ApiManager.getInstance().requestGet(this, "comment/mine", CommentItem[].class, params, new SubscriberListener<CommentItem[]>() {
            @Override
            public void onNext(CommentItem[] t) {
                hideLoadError();
                // A first-page result replaces the list; later pages append to it.
                if (page == 1) {
                    adapter.clear();
                }
                adapter.addAll(Arrays.asList(t));
                // Load-more stays enabled only after a full page: 20 items keeps it on, while 7
                // turns it off since no further page is expected.
                listView.setPullLoadEnable(t.length == PAGE_SIZE);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // Undoes the increment from onLoadMore so the next attempt asks for the same page;
                // page 1 is never decremented.
                if (page > 1) {
                    page--;
                }
                // Stopped here as well as in onCompleted, because an Rx subscriber gets either
                // onError or onCompleted, never both.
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
