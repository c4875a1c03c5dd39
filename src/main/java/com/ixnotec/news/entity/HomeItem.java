/*
 * One feed entry with id, owner uid, type, title, image, link and jump_type, all read-only.
 */
package com.ixnotec.news.entity;

import java.io.Serializable;

public class HomeItem implements Serializable {
    private String id;
    private String uid;
    private String type;
    private String title;
    private String image;
    private String url;
    /**
     * Primitive, so a JSON reply that omits jump_type leaves it at 0 rather than null.
     */
    private int jump_type;

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public int getJump_type() {
        return jump_type;
    }
}
