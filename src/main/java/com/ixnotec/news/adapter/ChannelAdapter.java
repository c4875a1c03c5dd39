/*
 * Shows channel items in a plain list adapter, with a name, a description and an icon per row.
 */
package com.ixnotec.news.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixnotec.news.R;
import com.ixnotec.news.entity.ChannelItem;
import com.ixnotec.news.util.ImageUtil;

import java.util.List;

public class ChannelAdapter extends ArrayAdapter<ChannelItem> {
    public ChannelAdapter(Context context, List<ChannelItem> list) {
        // Resource 0 is never used, because getView inflates item_channel itself.
        super(context, 0, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows keep their inflated views, and every field is set again on each call.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_channel, null);
        }
        ChannelItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.tv_description)).setText(item.getDescription());
        ImageUtil.loadImage(getContext(), item.getImage(), convertView.findViewById(R.id.iv_icon));
        return convertView;
    }
}
