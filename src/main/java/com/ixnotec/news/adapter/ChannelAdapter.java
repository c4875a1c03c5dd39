package com.ixnotec.news.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnotec.news.R;
import com.ixnotec.news.entity.ChannelItem;
import com.ixnotec.news.util.ImageUtil;

import java.util.List;

public class ChannelAdapter extends BaseAdapter {
    private Context context;
    private List<ChannelItem> list;

    public ChannelAdapter(Context context, List<ChannelItem> list) {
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
            convertView = View.inflate(context, R.layout.item_channel, null);
        }
        ChannelItem item = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.tv_description)).setText(item.getDescription());
        ImageUtil.loadImage(context, item.getImage(), (ImageView) convertView.findViewById(R.id.iv_icon));
        return convertView;
    }
}
