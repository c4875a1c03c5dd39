/*
 * Serializable response model that adds a list of channel items to the fields inherited from
 * BaseEntity.
 */
package com.ixnotec.news.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 说明：频道列表数据
 */

public class ChannelListEntity extends BaseEntity implements Serializable {
    private List<ChannelItem> items;

    public void setItems(List<ChannelItem> items) {
        this.items = items;
    }

    public List<ChannelItem> getItems() {
        return items;
    }
}
