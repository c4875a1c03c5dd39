/*
 * RecyclerView adapter that shows each BrandItem as a name and an image; the ViewHolder finds both
 * views once, so binding only sets values.
 */
package com.ixnotec.news.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnotec.news.R;
import com.ixnotec.news.entity.BrandItem;
import com.ixnotec.news.util.ImageUtil;

import java.util.List;

public class StarAdapter extends RecyclerView.Adapter<StarAdapter.ViewHolder> {
    private Context context;
    /**
     * Held by reference, so the caller must notify the adapter after changing the list.
     */
    private List<BrandItem> list;

    public StarAdapter(Context context, List<BrandItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the item root's layout params from XML are not applied and
        // the layout manager supplies defaults.
        return new ViewHolder(View.inflate(context, R.layout.item_star, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BrandItem item = list.get(position);
        holder.tvName.setText(item.getName());
        ImageUtil.loadImage(context, item.getImage(), holder.ivIcon);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvName;

        ViewHolder(View view) {
            super(view);
            ivIcon = view.findViewById(R.id.iv_icon);
            tvName = view.findViewById(R.id.tv_name);
        }
    }
}
