/*
 * Mutable record of one chat message: who sent it, in which channel, its text and its creation
 * time. Unlike the read-only entities, it has setters and a full constructor, so code can build
 * one locally.
 */
package com.ixnotec.news.entity;

import java.io.Serializable;

/**
 * 说明：聊天记录
 */

public class ChatEntity implements Serializable {

    /**
     * Boxed so an entity without an id can hold null; created_at, a primitive long, starts at 0
     * instead.
     */
    private Long id;
    private String user_id;
    private String channel_id;
    private String content;
    private long created_at;

    public ChatEntity(Long id, String user_id, String channel_id, String content, long created_at) {
        this.id = id;
        this.user_id = user_id;
        this.channel_id = channel_id;
        this.content = content;
        this.created_at = created_at;
    }

    /**
     * Leaves every field unset: null for the references and 0 for created_at.
     */
    public ChatEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }
}
