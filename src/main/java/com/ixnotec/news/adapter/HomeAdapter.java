package com.ixnotec.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnotec.news.R;
import com.ixnotec.news.activity.ArticledDetailActivity;
import com.ixnotec.news.entity.HomeItem;
import com.ixnotec.news.util.ImageUtil;

import java.util.List;

public class HomeAdapter extends BaseAdapter {
    private Context context;
    private List<HomeItem> list;

    public HomeAdapter(Context context, List<HomeItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_home, null);
        }
        final HomeItem item = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(item.getTitle());
        ImageUtil.loadImage(context, item.getImage(), (ImageView) convertView.findViewById(R.id.iv_icon));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ArticledDetailActivity.class);
                intent.putExtra("extra_list_id", item.getUid());
                intent.putExtra("extra_webview_url", item.getUrl());
                intent.putExtra("extra_webview_title", item.getTitle());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
