/*
 * Serializable response model that adds a list of chat records to the fields inherited from
 * BaseEntity.
 */
package com.ixnotec.news.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 说明：聊天列表数据
 */

public class ChatListEntity extends BaseEntity implements Serializable {
    private List<ChatEntity> items;

    public List<ChatEntity> getItems() {
        return items;
    }

    public void setItems(List<ChatEntity> items) {
        this.items = items;
    }
}
