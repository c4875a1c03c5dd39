/*
 * Renders each home group as a title, a "more" link to HomeListActivity that carries the group's
 * tag and title, and a banner pager of the group's items.
 */
package com.ixnotec.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixnotec.news.R;
import com.ixnotec.news.activity.HomeListActivity;
import com.ixnotec.news.entity.NewsEntity;
import com.ixnotec.news.util.Utility;

import java.util.List;

/**
 * 首页分组：标题、更多、组内条目的轮播
 */
public class NewsAdapter extends ArrayAdapter<NewsEntity> {
    public NewsAdapter(Context context, List<NewsEntity> list) {
        super(context, 0, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_news, null);
        }
        final NewsEntity entity = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(entity.getTitle());
        // Set on every bind, so a recycled row's "more" link opens its current group.
        convertView.findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), HomeListActivity.class);
                intent.putExtra("extra_list_tag", entity.getTag());
                intent.putExtra("extra_list_title", entity.getTitle());
                getContext().startActivity(intent);
            }
        });
        ViewPager viewPager = convertView.findViewById(R.id.view_pager);
        // The height is 5/9 of the window width in integer math: a width of 1080 pixels gives 600.
        viewPager.getLayoutParams().height = Utility.getWindowWidth(getContext()) * 5 / 9;
        // A new BannerPagerAdapter is built on every bind, so a recycled row never shows the
        // previous group's banners.
        viewPager.setAdapter(new BannerPagerAdapter(getContext(), entity.getItems()));
        return convertView;
    }
}
