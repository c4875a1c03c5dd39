/*
 * Lists home items with a title and an image; tapping a row opens ArticledDetailActivity with the
 * item's uid, url and title as extras.
 */
package com.ixnotec.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixnotec.news.R;
import com.ixnotec.news.activity.ArticledDetailActivity;
import com.ixnotec.news.entity.HomeItem;
import com.ixnotec.news.util.ImageUtil;

import java.util.List;

public class HomeAdapter extends ArrayAdapter<HomeItem> {
    public HomeAdapter(Context context, List<HomeItem> list) {
        super(context, 0, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_home, null);
        }
        final HomeItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(item.getTitle());
        ImageUtil.loadImage(getContext(), item.getImage(), convertView.findViewById(R.id.iv_icon));
        // The listener is replaced on every bind, so a recycled row opens the item it now shows,
        // not the one it first displayed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ArticledDetailActivity.class);
                intent.putExtra("extra_list_id", item.getUid());
                intent.putExtra("extra_webview_url", item.getUrl());
                intent.putExtra("extra_webview_title", item.getTitle());
                // Started from the adapter's context; the url and title extras are the keys
                // X5WebViewActivity reads.
                getContext().startActivity(intent);
            }
        });
        return convertView;
    }
}
