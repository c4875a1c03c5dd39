/*
 * Supplies banner pages to a ViewPager, each page being an inflated layout whose image is sized to
 * the full window width with a 5:9 height and loaded from the item's image address. Tapping an
 * image first logs the tap, then routes on the item's jump type to a list screen, the external
 * browser, an article detail screen or a web view screen, passing item fields as intent extras.
 * instantiateItem adds each page view to the container and returns that same view as the pager's
 * key object, and destroyItem removes it again.
 */
package com.ixnotec.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixnotec.news.R;
import com.ixnotec.news.activity.ArticledDetailActivity;
import com.ixnotec.news.activity.BaseActivity;
import com.ixnotec.news.activity.HomeListActivity;
import com.ixnotec.news.activity.X5WebViewActivity;
import com.ixnotec.news.entity.HomeItem;
import com.ixnotec.news.util.ImageUtil;
import com.ixnotec.news.util.Utility;

import java.util.List;

/**
 * 说明：View的适配器，用于ViewPager展示
 */

public class BannerPagerAdapter extends PagerAdapter {
    private List<HomeItem> list;
    private Context context;
    /**
     * Sent as "extra_list_type" only by the detail and web view branch; the two-argument
     * constructor leaves it at 0.
     */
    private int type;
    private int w;
    private int h;

    public BannerPagerAdapter(Context context, List<HomeItem> list, int type) {
        this.type = type;
        this.list = list;
        this.context = context;
        w = Utility.getWindowWidth(context);
        // Height is 5/9 of the window width in integer arithmetic, so a 1080 px wide window gives
        // 1080 * 5 / 9 = 600 px.
        h = w * 5 / 9;
    }

    /**
     * Same as the other constructor but without a type, so type keeps its default of 0.
     */
    public BannerPagerAdapter(Context context, List<HomeItem> list) {
        this.list = list;
        this.context = context;
        w = Utility.getWindowWidth(context);
        h = w * 5 / 9;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages, so the pager never asks for an item.
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself, so the key object and the view are
        // compared by identity.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(context, R.layout.item_banner_pager, null);
        ImageView imageView = view.findViewById(R.id.iv_icon);
        final HomeItem item = list.get(position);

        // The cast requires the image's parent in item_banner_pager to be a RelativeLayout,
        // otherwise it throws ClassCastException; the params are changed before the view is
        // attached, so they apply on the first layout.
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        param.width = w;
        param.height = h;

        ImageUtil.loadImage(context, item.getImage(), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int jump_type = item.getJump_type();
                // The log call runs for every jump type before any navigation starts.
                BaseActivity.postCommonLog(context, item.getUid(), jump_type);
                // 4: article list, 3: external browser, 1: article detail, otherwise web view
                if (jump_type == 4) {
                    Intent intent = new Intent();
                    intent.setClass(context, HomeListActivity.class);
                    // The list branch sends getId and passes getType as both tag and title;
                    // the other branches send getUid.
                    intent.putExtra("extra_list_id", item.getId());
                    intent.putExtra("extra_list_tag", item.getType());
                    intent.putExtra("extra_list_title", item.getType());
                    context.startActivity(intent);

                } else if (jump_type == 3) {
                    Utility.openExplore(context, item.getUrl());

                } else {
                    Intent intent = new Intent();
                    if (jump_type == 1) {
                        intent.setClass(context, ArticledDetailActivity.class);
                    } else {
                        intent.setClass(context, X5WebViewActivity.class);
                    }

                    intent.putExtra("extra_list_id", item.getUid());
                    intent.putExtra("extra_list_type", type);
                    intent.putExtra("extra_webview_url", item.getUrl());
                    intent.putExtra("extra_webview_title", item.getTitle());
                    intent.putExtra("extra_webview_show_receive_title", false);
                    context.startActivity(intent);
                }
            }
        });
        // The view must be added here because destroyItem removes this same object from the
        // container.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
