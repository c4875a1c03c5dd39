/*
 * Home tab that shows a paged news list inside a pull-to-refresh scroll view, plus a single
 * message shown in an overlay. loadData fetches api/index with the current page and 20 items per
 * page: page 1 replaces the list, later pages append, and an empty reply turns load-more off until
 * the next refresh. loadMessage fetches message/one, caches the reply through Utility and shows or
 * hides the message icon. Tapping the icon opens the cached message in the overlay, and a tap on
 * the overlay or its close icon hides it. Each time the tab becomes visible again, both the list
 * and the message are reloaded.
 */
package com.ixnotec.news.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixnotec.news.R;
import com.ixnotec.news.adapter.NewsAdapter;
import com.ixnotec.news.entity.MessageOneEntity;
import com.ixnotec.news.entity.NewsEntity;
import com.ixnotec.news.http.ApiManager;
import com.ixnotec.news.http.exception.ApiException;
import com.ixnotec.news.http.subscribers.SubscriberListener;
import com.ixnotec.news.util.ImageUtil;
import com.ixnotec.news.util.Utility;
import com.ixnotec.news.view.xlistview.XScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tab00Fragment extends BaseFragment {
    @BindView(R.id.scroll_view)
    XScrollView scrollView;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.iv_message)
    ImageView iv_message;
    @BindView(R.id.iv_close_message)
    ImageView iv_close_message;
    @BindView(R.id.rl_message)
    RelativeLayout rl_message;
    @BindView(R.id.iv_message_icon)
    ImageView iv_message_icon;

    private LinearLayout ll_recommend;
    private ListView listView;

    private NewsAdapter newsAdapter;
    private List<NewsEntity> list = new ArrayList<>();
    private int width;

    private boolean hasMore = true;
    private int page = 1;


    @Override
    protected int getContentLayout() {
        return R.layout.fragment_tab_00;
    }

    @Override
    protected void onChildCreate(Bundle savedInstanceState) {
        width = Utility.getWindowWidth(getContext());

        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) iv_message.getLayoutParams();
        // The popup image is the window width minus 110 dp, with height 10/7 of that width; for
        // example 1080 px at 3x density gives 1080 - 330 = 750 px wide and 750 * 10 / 7 = 1071 px
        // high.
        int size = width - Utility.dp2px(getContext(), 110);
        p.width = size;
        p.height = size * 10 / 7;

        // The list and the recommend header live in this separately inflated view, which the
        // scroll view hosts.
        View contentView = View.inflate(getContext(), R.layout.layout_content_fragment00, null);
        ll_recommend = contentView.findViewById(R.id.ll_recommend);
        listView = contentView.findViewById(R.id.listView);
        scrollView.setView(contentView);

        scrollView.setIXScrollViewListener(new XScrollView.IXScrollViewListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                if (hasMore) {
                    // The page is advanced before the request, and onError steps it back if the
                    // request fails.
                    page++;
                    loadData(true);
                } else {
                    scrollView.stopLoadMore();
                    scrollView.setPullLoadEnable(false);
                }
            }
        });
        // Only this first load passes false for hideLoading; refresh and load-more pass true.
        loadData(false);
        loadMessage();
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        refresh();
        loadMessage();
    }

    private void refresh() {
        // An empty page turned load-more off. Setting page back to 1 makes onNext replace the
        // list instead of appending to it.
        hasMore = true;
        scrollView.setPullLoadEnable(true);
        page = 1;
        loadData(true);
    }

    public void loadMessage() {
        Map<String, String> params = new HashMap<>();
        ApiManager.getInstance().requestPost(getContext(), true, "message/one", MessageOneEntity.class, params, new SubscriberListener<MessageOneEntity>() {
            @Override
            public void onNext(MessageOneEntity t) {
                if (t != null && !TextUtils.isEmpty(t.getContent())) {
                    Utility.saveMessageOne(getContext(), t);
                    iv_message_icon.setVisibility(View.VISIBLE);
                } else {
                    // Dropping the cached message makes an icon tap show nothing until a new
                    // message arrives.
                    Utility.remove(getContext(), "sp_message_one");
                    iv_message_icon.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                iv_message_icon.setVisibility(View.GONE);
            }
        });
    }

    private void loadData(boolean hideLoading) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("page_size", 20);

        ApiManager.getInstance().requestGet(getContext(), hideLoading, "api/index", NewsEntity[].class,
                params, new SubscriberListener<NewsEntity[]>() {
                    @Override
                    public void onNext(NewsEntity[] t) {
                        // A non-empty reply keeps hasMore true even if every entity is dropped
                        // below for having no items, so the list can stay unchanged while
                        // load-more remains on.
                        if (t != null && t.length > 0) {
                            // page is read when the reply arrives, so a refresh that has reset it
                            // to 1 clears the list before the new items are added.
                            if (page == 1) {
                                list.clear();
                            }
                            for (NewsEntity entity : t) {
                                if (entity.getItems() != null && entity.getItems().size() > 0) {
                                    list.add(entity);
                                }
                            }

                            // The adapter is created on the first non-empty reply and holds this
                            // same list, so later changes only need notifyDataSetChanged.
                            if (newsAdapter == null) {
                                newsAdapter = new NewsAdapter(getContext(), list);
                                listView.setAdapter(newsAdapter);
                            } else {
                                newsAdapter.notifyDataSetChanged();
                            }
                        } else {
                            hasMore = false;
                        }
                        // The recommend header is hidden whenever the list is empty, including
                        // after a failed first load.
                        if (list == null || list.size() == 0) {
                            ll_recommend.setVisibility(View.GONE);
                        } else {
                            ll_recommend.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // Both indicators are stopped whichever gesture started the request.
                        scrollView.stopRefresh();
                        scrollView.stopLoadMore();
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
                });
    }

    @OnClick({R.id.iv_message_icon, R.id.rl_message, R.id.iv_close_message})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_message_icon:
                // Uses the message cached by loadMessage rather than making a new request, and
                // opens it only when it has content.
                MessageOneEntity message = Utility.getMessageOne(getContext());
                if (message != null && !TextUtils.isEmpty(message.getContent())) {
                    showMessage(message);
                }
                break;

            case R.id.iv_close_message:
            case R.id.rl_message:
                rl_message.setVisibility(View.GONE);
                break;
        }
    }

    private void showMessage(MessageOneEntity message) {
        // The message content is HTML, rendered through Html.fromHtml.
        tv_content.setText(Html.fromHtml(message.getContent()));
        ImageUtil.loadImage(getContext(), message.getImage(), iv_message);

        rl_message.setVisibility(View.VISIBLE);
    }
}
